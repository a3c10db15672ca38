/*
 * Reports a finished download with its verified file; equality and hash code depend only on that
 * file, and toString prints Done(file=...).
 */
package app.transfer

import java.io.File

class UpdateDone(val file: File) : UpdateStatus {

    override fun toString(): String {
        return "Done(${"file"}=${this.file})"
    }

    override fun hashCode(): Int {
        return this.file.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateDone) return false

        if (this.file != other.file) return false

        return true
    }
}
