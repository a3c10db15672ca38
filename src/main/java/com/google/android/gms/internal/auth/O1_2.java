package com.google.android.gms.internal.auth;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.j_2;

public final class O1_2 extends w_2 implements L1_2 {
    public final j_2 d;

    public O1_2(j_2 taskCompletionSource) {
        super("com.google.android.gms.auth.account.data.IGetTokenWithDetailsCallback");
        this.d = taskCompletionSource;
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Only transaction code 2 is handled. Other codes return false and leave the task
        // untouched.
        if (i == 2) {
            // Status is read before Bundle. This order must match the order the caller wrote them.
            Status status = (Status) O_2.a(parcel, Status.CREATOR);
            Bundle bundle = (Bundle) O_2.a(parcel, Bundle.CREATOR);
            O_2.b(parcel);
            c_2.a(status, bundle, this.d);
            return true;
        }
        return false;
    }
}
