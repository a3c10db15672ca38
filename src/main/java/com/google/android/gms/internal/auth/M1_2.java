/*
 * Subclass of a_2 that only forwards the binder and string to it.
 */
package com.google.android.gms.internal.auth;

import android.os.IBinder;

public final class M1_2 extends a_2 {
    public M1_2(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
