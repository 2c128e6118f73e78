package host

/** The host's callback, kept by the type-1 holder. */
interface HostCallback
