package app.core

/** The tag type of the constructor that sets up the AES-SIV key builder (type 29). */
class BuilderTag
