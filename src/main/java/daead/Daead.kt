/*
 * Declares the AES-SIV prefix variants, parameters that pair key size with a variant, and a key
 * class.
 */
package daead

enum class AesSivVariant { NO_PREFIX, CRUNCHY, TINK }

class AesSivParameters(@JvmField val keySizeBytes: Int, @JvmField val variant: AesSivVariant)

class AesSivKey
