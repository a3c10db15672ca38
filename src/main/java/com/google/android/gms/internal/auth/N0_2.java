/*
 * A List that can also produce a plain List through zzg and another N0_2 through zze.
 */
package com.google.android.gms.internal.auth;

import java.util.List;

public interface N0_2 extends List {
    List zzg();

    N0_2 zze();
}
