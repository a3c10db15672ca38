/*
 * Does several jobs chosen by d, with e holding the input for that job. As a RemoteCall, accept
 * writes a callback tied to the task completion source, plus the request in e, into a parcel from
 * the client's service, then passes it to zzc with a code set per case. zza either reads a
 * two-column cursor into a map (d = 2) or, for any other d, builds a k0_2 from an overrides file
 * for a Context and caches it in b0_2.a, reading the file only on debug builds. The no-argument
 * constructor instead stores a composite X0_2 factory in e.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.api.proxy.ProxyRequest;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.j_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class S0_2 implements m1_2, RemoteCall, Y_2, m0_2 {
    /**
     * Fallback factory, used when the reflective lookup in the no-argument constructor fails.
     */
    public static final E0_2 f;
    public final int d;
    public final Object e;

    static {
        E0_2 messageInfoFactoryDefault = new E0_2(1);
        f = messageInfoFactoryDefault;
    }

    /**
     * d picks the branch in accept or zza, and e must have the type that branch casts it to.
     */
    public S0_2(GoogleApi googleApi, Object obj, int i) {
        this.d = i;
        this.e = obj;
    }

    public S0_2(Object obj, int i) {
        this.d = i;
        this.e = obj;
    }

    public S0_2() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        this.d = 0;
        X0_2 messageInfoFactory;
        try {
            // The class is looked up by name at runtime. Any failure, such as a missing class,
            // missing method or a result that is not an X0_2, falls back to f.
            Class<?> cls = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
            Method declaredMethod = cls.getDeclaredMethod("getInstance", (Class[]) null);
            messageInfoFactory = (X0_2) declaredMethod.invoke((Object) null, (Object[]) null);
        } catch (Exception ex) {
            messageInfoFactory = f;
        }
        // E0_2.b comes first, so it is asked before the reflective or fallback factory.
        X0_2[] messageInfoFactoryArr = {E0_2.b, messageInfoFactory};
        R0_2 compositeMessageInfoFactory = new R0_2(messageInfoFactoryArr);
        Charset charset = K0_2.a;
        this.e = compositeMessageInfoFactory;
    }

    @Override
    public final void accept(Object obj, Object objectTaskCompletionSource) throws RemoteException {
        // In every case the callback binder is written before the request, and the parcel layout
        // follows that write order.
        switch (this.d) {
            // Here obj must be a z_2 and e a ProxyRequest; E_2 receives the outcome for the task,
            // and the call uses code 1.
            case 1: {
                BaseGmsClient baseGmsClient = (z_2) obj;
                j_2 taskCompletionSource = (j_2) objectTaskCompletionSource;
                E_2 proxyCallback = new E_2(taskCompletionSource, 0);
                a_2 abstractServiceProxy = (B) baseGmsClient.getService();
                Parcel parcelZza = abstractServiceProxy.zza();
                O_2.d(parcelZza, proxyCallback);
                O_2.c(parcelZza, (ProxyRequest) this.e);
                abstractServiceProxy.zzc(1, parcelZza);
                return;
            }
            // e is a String written directly with writeString; b_2 gets 1 as its first argument,
            // and the call uses code 3.
            case 4: {
                BaseGmsClient baseGmsClient = (I1_2) obj;
                j_2 taskCompletionSource = (j_2) objectTaskCompletionSource;
                a_2 abstractServiceProxy = (M1_2) baseGmsClient.getService();
                b_2 accountCallback1 = new b_2(1, taskCompletionSource);
                Parcel parcelZza = abstractServiceProxy.zza();
                O_2.d(parcelZza, accountCallback1);
                parcelZza.writeString((String) this.e);
                abstractServiceProxy.zzc(3, parcelZza);
                return;
            }
            // e is an Account; b_2 gets 0 as its first argument, and the call uses code 6.
            case 5: {
                BaseGmsClient baseGmsClient = (I1_2) obj;
                j_2 taskCompletionSource = (j_2) objectTaskCompletionSource;
                a_2 abstractServiceProxy = (M1_2) baseGmsClient.getService();
                b_2 accountCallback1 = new b_2(0, taskCompletionSource);
                Parcel parcelZza = abstractServiceProxy.zza();
                O_2.d(parcelZza, accountCallback1);
                O_2.c(parcelZza, (Account) this.e);
                abstractServiceProxy.zzc(6, parcelZza);
                return;
            }
            // e is an M_2; P1_2 completes the task through onResult, and the call uses code 2.
            case 6: {
                BaseGmsClient baseGmsClient = (I1_2) obj;
                j_2 taskCompletionSource = (j_2) objectTaskCompletionSource;
                a_2 abstractServiceProxy = (M1_2) baseGmsClient.getService();
                P1_2 statusCallbackFuture = new P1_2(taskCompletionSource);
                Parcel parcelZza = abstractServiceProxy.zza();
                O_2.d(parcelZza, statusCallbackFuture);
                O_2.c(parcelZza, (M_2) this.e);
                abstractServiceProxy.zzc(2, parcelZza);
                return;
            }
            // Every value of d not listed above, including 0 and 2, lands here, so e must then be
            // an AccountChangeEventsRequest; results come back through Q1_2 on code 4.
            default: {
                BaseGmsClient baseGmsClient = (I1_2) obj;
                j_2 taskCompletionSource = (j_2) objectTaskCompletionSource;
                Q1_2 getAccountChangeEventsFuture = new Q1_2(taskCompletionSource);
                a_2 abstractServiceProxy = (M1_2) baseGmsClient.getService();
                Parcel parcelZza = abstractServiceProxy.zza();
                O_2.d(parcelZza, getAccountChangeEventsFuture);
                O_2.c(parcelZza, (AccountChangeEventsRequest) this.e);
                abstractServiceProxy.zzc(4, parcelZza);
            }
        }
    }

    @Override
    public final Object zza() {
        // Case 2 reads from a V_2; any other d treats e as a Context.
        switch (this.d) {
            case 2: {
                String[] PROJECTION = V_2.k;
                V_2 accountQuery = (V_2) this.e;
                // Queries V_2's d with its e and the projection V_2.k, with no selection or sort
                // order; a null cursor gives an empty map.
                Cursor cursor = accountQuery.d.query(accountQuery.e, PROJECTION, null, null, null);
                if (cursor == null) {
                    return Collections.emptyMap();
                }
                try {
                    int count = cursor.getCount();
                    if (count == 0) {
                        return Collections.emptyMap();
                    }
                    Map map;
                    // Up to 256 rows go into a t.e_2 sized to the row count. Larger results use a
                    // HashMap with load factor 1.0, which holds every row without resizing: 300
                    // rows give a 512-slot table with threshold 512.
                    if (count <= 256) {
                        map = new t.e_2(count);
                    } else {
                        map = new HashMap(count, 1.0f);
                    }
                    // Column 0 is the key and column 1 the value; a repeated key keeps the value
                    // from the later row.
                    while (cursor.moveToNext()) {
                        map.put(cursor.getString(0), cursor.getString(1));
                    }
                    return map;
                } finally {
                    // Closes the cursor on every exit from the try, including the zero-count
                    // return and any exception.
                    cursor.close();
                }
            }
            default: {
                Context context = (Context) this.e;
                k0_2 flagOverrides;
                Object counterState = f0_2.g;
                // Locking on b0_2.class makes the null check and the store into b0_2.a one step
                // for callers of this method, so the result is built once and then returned from
                // the cache.
                synchronized (b0_2.class) {
                    flagOverrides = b0_2.a;
                    if (flagOverrides == null) {
                        String str = Build.TYPE;
                        String str2 = Build.TAGS;
                        // Override files are only read on debug builds signed with dev or test keys
                        if ((str.equals("eng") || str.equals("userdebug")) && (str2.contains("dev-keys") || str2.contains("test-keys"))) {
                            // Reads go through device-protected storage, which is available before
                            // the user unlocks the device.
                            if (!context.isDeviceProtectedStorage()) {
                                context = context.createDeviceProtectedStorageContext();
                            }
                            // Disk reads and writes are allowed on this thread only for this
                            // block; the policy saved before both changes is restored in the
                            // finally.
                            StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
                            try {
                                StrictMode.allowThreadDiskWrites();
                                File file = null;
                                try {
                                    // getDir creates the directory if it is missing; a
                                    // RuntimeException from it is logged and leaves file null,
                                    // which selects i0_2.d.
                                    file = new File(context.getDir("phenotype_hermetic", 0), "overrides.txt");
                                } catch (RuntimeException e) {
                                    Log.e("HermeticFileOverrides", "no data dir", e);
                                }
                                k0_2 flagOverridesFirtParty;
                                if (file != null && file.exists()) {
                                    flagOverridesFirtParty = new l0_2(file);
                                } else {
                                    flagOverridesFirtParty = i0_2.d;
                                }
                                // When b() is false, i0_2.d becomes the result; otherwise a()
                                // supplies the File to parse.
                                if (!flagOverridesFirtParty.b()) {
                                    flagOverrides = i0_2.d;
                                } else {
                                    File file2 = (File) flagOverridesFirtParty.a();
                                    try {
                                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file2)));
                                        X_2 overridesSnapshot;
                                        try {
                                            t.Z_2 nestedMap = new t.Z_2(0);
                                            HashMap hashMap = new HashMap();
                                            while (true) {
                                                String line = bufferedReader.readLine();
                                                if (line == null) {
                                                    break;
                                                }
                                                // Each line splits at its first two spaces into
                                                // outer key, name and value, so the value may
                                                // contain spaces: "p f%20x a b" gives "p", "f x" and
                                                // "a b". Lines with fewer than three parts are
                                                // logged and skipped.
                                                String[] strArs = line.split(" ", 3);
                                                if (strArs.length != 3) {
                                                    Log.e("HermeticFileOverrides", "Invalid: ".concat(line));
                                                } else {
                                                    String string = new String(strArs[0]);
                                                    String decode = Uri.decode(new String(strArs[1]));
                                                    // Decoded values are cached by their raw text, so a
                                                    // repeated value is decoded once and shares one
                                                    // String. A value is cached only if it is shorter
                                                    // than 1024 characters or Uri.decode returned the
                                                    // very object it was given.
                                                    String str3 = (String) hashMap.get(strArs[2]);
                                                    if (str3 == null) {
                                                        str3 = strArs[2];
                                                        String str4 = new String(str3);
                                                        str3 = Uri.decode(str4);
                                                        if (str3.length() < 1024 || str3 == str4) {
                                                            hashMap.put(str4, str3);
                                                        }
                                                    }
                                                    // An inner map is created the first time an outer
                                                    // key appears; a repeated name under the same key
                                                    // keeps the later line's value.
                                                    if (!nestedMap.containsKey(string)) {
                                                        nestedMap.put(string, new t.Z_2(0));
                                                    }
                                                    ((t.Z_2) nestedMap.get(string)).put(decode, str3);
                                                }
                                            }
                                            Log.w("HermeticFileOverrides", "Parsed " + file2.toString() + " for Android package " + context.getPackageName());
                                            overridesSnapshot = new X_2(nestedMap);
                                        } catch (Throwable th) {
                                            try {
                                                bufferedReader.close();
                                            } catch (Throwable suppressed) {
                                                th.addSuppressed(suppressed);
                                            }
                                            throw th;
                                        }
                                        bufferedReader.close();
                                        flagOverrides = new l0_2(overridesSnapshot);
                                    } catch (IOException ioException) {
                                        throw new RuntimeException(ioException);
                                    }
                                }
                            } finally {
                                StrictMode.setThreadPolicy(threadPolicy);
                            }
                        } else {
                            flagOverrides = i0_2.d;
                        }
                        // Stored even when it is i0_2.d, so later calls skip the build checks and
                        // the file parse.
                        b0_2.a = flagOverrides;
                    }
                }
                return flagOverrides;
            }
        }
    }

}
