package delivery

/** The transformer kept by the type-16 holder. */
interface Transformer
