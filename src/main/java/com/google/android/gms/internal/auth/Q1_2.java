/*
 * Binder callback stub registered under the IGetAccountChangeEventsCallback descriptor; it reports
 * results through c_2.a to the j_2 given at construction.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.j_2;

public final class Q1_2 extends w_2 implements K1_2 {
    public final j_2 d;

    public Q1_2(j_2 taskCompletionSource) {
        super("com.google.android.gms.auth.account.data.IGetAccountChangeEventsCallback");
        this.d = taskCompletionSource;
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Only transaction code 2 is handled. A Status and then an AccountChangeEventsResponse are
        // read in that order, and O_2.b runs on the parcel before the hand-off. Other codes return
        // false.
        if (i == 2) {
            Status status = (Status) O_2.a(parcel, Status.CREATOR);
            AccountChangeEventsResponse accountChangeEventsResponse = (AccountChangeEventsResponse) O_2.a(parcel, AccountChangeEventsResponse.CREATOR);
            O_2.b(parcel);
            c_2.a(status, accountChangeEventsResponse, this.d);
            return true;
        }
        return false;
    }
}
