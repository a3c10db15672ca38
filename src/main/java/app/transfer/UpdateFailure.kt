/*
 * Reports a failed update with a reason text; equality and hash code use only that text, so
 * failures with equal messages compare equal.
 */
package app.transfer

class UpdateFailure(val reason: String) : UpdateStatus {

    override fun toString(): String {
        return "Failure(${"reason"}=${this.reason})"
    }

    override fun hashCode(): Int {
        return this.reason.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateFailure) return false

        if (this.reason != other.reason) return false

        return true
    }
}
