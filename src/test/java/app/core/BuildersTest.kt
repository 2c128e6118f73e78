/*
 * Checks the builders reached through MultiTypeHolder: backend requests, scheduling windows, four
 * kinds of AES key with their output prefixes, message formatting from parts, and a toString over
 * linked values. Each test picks a holder's role through the arguments it passes to the
 * constructor.
 */
package app.core

import aead.AesEaxParameters
import aead.AesEaxVariant
import aead.AesGcmParameters
import aead.AesGcmSivParameters
import aead.AesGcmSivVariant
import aead.AesGcmVariant
import bytes.Bytes
import com.google.android.gms.internal.measurement.g2_2
import daead.AesSivParameters
import daead.AesSivVariant
import helper.ValueHolder
import helper.ValueHolderTag
import measurement.KeyBytes
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import transport.Priority

class BuildersTest {
    /**
     * Runs block and fails the test unless it throws an Exception; it returns that exception's
     * message for exact comparison.
     */
    private fun message(block: () -> Unit): String? = assertThrows(Exception::class.java) { block() }.message

    @Test
    fun backendRequestNamesMissingPropertiesAndRejectsNull() {
        val holder = MultiTypeHolder(5)
        // All missing fields are listed in one space-separated message, with backendName before
        // priority.
        assertEquals("Missing required properties: backendName priority", message { holder.build() })
        // Setters reject null at once and name the field.
        assertEquals("Null backendName", message { holder.setBackendName(null) })
        assertEquals("Null priority", message { holder.setPriority(null) })
        holder.setPriority(Priority.HIGHEST)
        assertEquals("Missing required properties: backendName", message { holder.build() })
        holder.setBackendName("cct")
        val payload = byteArrayOf(7)
        // The payload goes straight into secondary; the assertSame below shows that build passes
        // on this same array, not a copy.
        holder.secondary = payload
        val request = holder.build()
        assertEquals("cct", request.backendName)
        assertSame(payload, request.payload)
        assertEquals(Priority.HIGHEST, request.priority)
    }

    @Test
    fun buildWindowNamesMissingFieldsThenBuilds() {
        val holder = MultiTypeHolder(5)
        // buildWindow reads primary, secondary and tertiary as delta, maxAllowedDelay and flags.
        assertEquals("Missing required properties: delta maxAllowedDelay flags", message { holder.buildWindow() })
        holder.primary = 10L
        holder.secondary = 20L
        holder.tertiary = setOf("charging")
        val window = holder.buildWindow()
        assertEquals(10L, window.delta)
        assertEquals(20L, window.maxAllowedDelay)
        assertEquals(setOf("charging"), window.flags)
    }

    @Test
    fun keyBuilderRejectsBadInput() {
        val holder = MultiTypeHolder()
        fun rejection() = message { holder.buildAesEaxKey() }
        // The checks run in order: parameters and key material first, then size, then the ID
        // requirement, so each step below corrects one problem to reach the next check.
        assertEquals("Cannot build without parameters and/or key material", rejection())
        holder.primary = AesEaxParameters(16, AesEaxVariant.CRUNCHY)
        assertEquals("Cannot build without parameters and/or key material", rejection())
        holder.secondary = KeyBytes(ByteArray(32))
        // 32 key bytes against 16 in the parameters.
        assertEquals("Key size mismatch", rejection())
        holder.secondary = KeyBytes(ByteArray(16))
        // CRUNCHY needs an ID, but tertiary, which holds the ID, is still unset.
        assertEquals("Cannot create key without ID requirement with parameters with ID requirement", rejection())
        holder.primary = AesEaxParameters(16, AesEaxVariant.NO_PREFIX)
        holder.tertiary = 5
        // NO_PREFIX with ID 5 fails the other way round.
        assertEquals("Cannot create key with ID requirement with parameters without ID requirement", rejection())
    }

    @Test
    fun eachBuilderBuildsItsKeyAndPrefix() {
        val key = KeyBytes(ByteArray(32))
        val eax = MultiTypeHolder()
        eax.primary = AesEaxParameters(32, AesEaxVariant.NO_PREFIX)
        eax.secondary = key
        eax.buildAesEaxKey()
        // NO_PREFIX serializes to an empty prefix.
        assertEquals(0, eax.serializeParameters().toByteArray().size)

        val gcm = MultiTypeHolder(null as Any?)
        gcm.primary = AesGcmParameters(32, AesGcmVariant.CRUNCHY)
        gcm.secondary = key
        gcm.tertiary = 0x01020304
        gcm.buildAesGcmKey()
        // For CRUNCHY the prefix is byte 0 followed by the ID big-endian, so 0x01020304 gives 0,
        // 1, 2, 3, 4.
        assertArrayEquals(byteArrayOf(0, 1, 2, 3, 4), gcm.serializeParameters().toByteArray())

        val gcmSiv = MultiTypeHolder(g2_2())
        gcmSiv.primary = AesGcmSivParameters(32, AesGcmSivVariant.TINK)
        gcmSiv.secondary = key
        gcmSiv.tertiary = 0x0A0B0C0D
        gcmSiv.buildAesGcmSivKey()
        // For TINK the prefix is byte 1 followed by the ID big-endian; Bytes compares by content.
        assertEquals(Bytes.copyFrom(byteArrayOf(1, 10, 11, 12, 13)), gcmSiv.serializeParameters())

        val siv = MultiTypeHolder(BuilderTag())
        siv.primary = AesSivParameters(32, AesSivVariant.TINK)
        siv.secondary = key
        siv.tertiary = 7
        siv.buildAesSivKey()
        // AES-SIV with TINK turns ID 7 into 1, 0, 0, 0, 7.
        assertArrayEquals(byteArrayOf(1, 0, 0, 0, 7), siv.serializeParameters().toByteArray())
    }

    @Test
    fun formatMessageFillsEachKind() {
        // Literal parts interleave with the filled values: kind 1 takes the String and kind 3
        // takes the Int, formatted here with %d.
        val example = MultiTypeHolder(listOf("id=", ", n=", ""), listOf(1, 3), listOf(null, "%d"), 0)
        assertEquals("id=x, n=5", example.formatMessage("x", 0L, 5, 0L))
        // Kind 2 formats the first Long with %x, so 255 gives ff. Kind 4 formats the second Long
        // with %,d, so 1000 gives 1,000. Kind 7 has no format and adds nothing.
        val others = MultiTypeHolder(listOf("f=", " t=", " z=", "!"), listOf(2, 4, 7), listOf("%x", "%,d", null), 0)
        assertEquals("f=ff t=1,000 z=!", others.formatMessage(null, 255L, 0, 1000L))
    }

    @Test
    fun toStringPrintsLinkedValues() {
        val holder = MultiTypeHolder("Point")
        assertEquals("Point{}", holder.toString())
        // tertiary holds the tail node; each new node is linked after it and then becomes the
        // tail, so values print in insertion order.
        for (value in listOf("a", intArrayOf(1, 2), null)) {
            val node = ValueHolder(null as ValueHolderTag?)
            node.value = value
            (holder.tertiary as ValueHolder).next = node
            holder.tertiary = node
        }
        // Values are separated by commas, the int array prints its contents, and null prints as
        // null.
        assertEquals("Point{a, [1, 2], null}", holder.toString())
    }
}
