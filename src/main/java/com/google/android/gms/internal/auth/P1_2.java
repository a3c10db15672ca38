/*
 * Status callback that passes each result to c_2.a, with null as the second argument and the
 * stored j_2.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.tasks.j_2;

public final class P1_2 extends IStatusCallback.Stub {
    public final j_2 d;

    public P1_2(j_2 taskCompletionSource) {
        this.d = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        c_2.a(status, null, this.d);
    }
}
