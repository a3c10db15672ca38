/*
 * ContentObserver whose a selects what onChange does, called through the given Handler: 0 sets
 * Q_2.d to true, and any other value increments f0_2.i.
 */
package com.google.android.gms.internal.auth;

import android.database.ContentObserver;
import android.os.Handler;

public final class P_2 extends ContentObserver {
    public final int a;

    public P_2(int i, Handler handler) {
        super(handler);
        this.a = i;
    }

    @Override
    public final void onChange(boolean z) {
        switch (this.a) {
            case 0:
                Q_2.d.set(true);
                return;
            default:
                f0_2.i.incrementAndGet();
                return;
        }
    }
}
