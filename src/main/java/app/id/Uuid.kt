/*
 * Immutable 128-bit identifier held as two signed longs, ordered by unsigned comparison and
 * rendered as a 36-character hex string.
 */
package app.id

import format.DateFormatter
import java.io.Serializable

class Uuid(
    val mostSigBits: Long,
    val leastSigBits: Long
) : Comparable<Uuid>, Serializable {

    companion object {
        @JvmField
        val NIL: Uuid = Uuid(0L, 0L)
    }

    /**
     * Compares the high halves first and falls to the low halves only on a tie, both as unsigned,
     * so a half of -1L sorts after 1L.
     */
    override fun compareTo(other: Uuid): Int {
        return if (mostSigBits != other.mostSigBits) {
            mostSigBits.toULong().compareTo(other.mostSigBits.toULong())
        } else {
            leastSigBits.toULong().compareTo(other.leastSigBits.toULong())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Uuid) return false
        return mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits
    }

    /**
     * Consistent with equals, since equal pairs always xor to the same long.
     */
    override fun hashCode(): Int = (mostSigBits xor leastSigBits).hashCode()

    override fun toString(): String {
        // 36 chars: hex groups of 8-4-4-4-12 separated by '-'
        val buffer = ByteArray(36)
        DateFormatter.writeHexBytes(mostSigBits, buffer, 0, 0, 4)
        buffer[8] = 45.toByte()
        DateFormatter.writeHexBytes(mostSigBits, buffer, 9, 4, 6)
        buffer[13] = 45.toByte()
        DateFormatter.writeHexBytes(mostSigBits, buffer, 14, 6, 8)
        buffer[18] = 45.toByte()
        DateFormatter.writeHexBytes(leastSigBits, buffer, 19, 0, 2)
        buffer[23] = 45.toByte()
        DateFormatter.writeHexBytes(leastSigBits, buffer, 24, 2, 8)
        return String(buffer, Charsets.US_ASCII)
    }
}
