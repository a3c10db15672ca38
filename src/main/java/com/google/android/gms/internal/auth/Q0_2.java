/*
 * Base for list-field strategies, with shared instances: b for I0_2 fields, a for general lists.
 */
package com.google.android.gms.internal.auth;

public abstract class Q0_2 {
    public static final P0_2 b = new P0_2();
    public static final O0_2 a = new O0_2();

    public abstract void a(long j, Object obj);

    public abstract void b(Object obj, Object obj2, long j);
}
