/*
 * Writes byte, int, long and short values as unsigned decimal text, sending each string to j when
 * quoted is true and to h otherwise.
 */
package json;

import com.android.billingclient.api.j0_2;

public final class UnsignedNumberWriter extends K1.o_2 {
    public final boolean quoted;

    public UnsignedNumberWriter(j0_2 writer, boolean quoted) {
        super(writer);
        this.quoted = quoted;
    }

    @Override // K1.o_2
    public final void d(byte b) {
        if (this.quoted) {
            // The mask widens the byte without sign extension, so -1 becomes 255; shorts are
            // masked with 65535 the same way, and an int of -1 prints as 4294967295.
            j(String.valueOf(b & 255));
        } else {
            h(String.valueOf(b & 255));
        }
    }

    @Override // K1.o_2
    public final void f(int i) {
        if (this.quoted) {
            j(Integer.toUnsignedString(i));
        } else {
            h(Integer.toUnsignedString(i));
        }
    }

    @Override // K1.o_2
    public final void g(long j) {
        if (this.quoted) {
            j(Long.toUnsignedString(j));
        } else {
            h(Long.toUnsignedString(j));
        }
    }

    @Override // K1.o_2
    public final void i(short s) {
        if (this.quoted) {
            j(String.valueOf(s & 65535));
        } else {
            h(String.valueOf(s & 65535));
        }
    }
}
