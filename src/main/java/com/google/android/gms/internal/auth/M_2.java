/*
 * Parcelable holding an int d (1 by default) and a String e, written through SafeParcelWriter as
 * fields 1 and 2 inside one object header.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class M_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<M_2> CREATOR;
    public final int d;
    public String e;

    static {
        CREATOR = new p_2(5);
    }

    public M_2() {
        this.d = 1;
    }

    public M_2(int i, String str) {
        this.d = i;
        this.e = str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.d);
        // With writeNull set to false, a null e is left out of the parcel instead of being written
        // as null.
        SafeParcelWriter.writeString(parcel, 2, this.e, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

}
