/*
 * Client builder that creates an I1_2 from the given context, looper, settings and callbacks plus
 * the fixed value 224; the options object is only cast, not used further.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class N1_2 extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        Api.ApiOptions.NoOptions noOptions;
        // Options of any type other than NoOptions fail here with a ClassCastException.
        noOptions = (Api.ApiOptions.NoOptions) obj;
        return new I1_2(context, looper, 224, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
