package encoding

/** The encoding kept by the type-16 holder. */
interface Encoding
