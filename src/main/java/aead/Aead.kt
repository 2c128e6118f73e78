/*
 * For three AES modes, a parameters class pairs a key size in bytes with a prefix variant; the key
 * classes beside them carry no state.
 */
package aead

enum class AesEaxVariant { NO_PREFIX, CRUNCHY, TINK }

enum class AesGcmVariant { NO_PREFIX, CRUNCHY, TINK }

enum class AesGcmSivVariant { NO_PREFIX, CRUNCHY, TINK }

class AesEaxParameters(@JvmField val keySizeBytes: Int, @JvmField val variant: AesEaxVariant)

class AesGcmParameters(@JvmField val keySizeBytes: Int, @JvmField val variant: AesGcmVariant)

class AesGcmSivParameters(@JvmField val keySizeBytes: Int, @JvmField val variant: AesGcmSivVariant)

class AesEaxKey

class AesGcmKey

class AesGcmSivKey
