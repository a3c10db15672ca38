/*
 * Merge logic for fields that hold an I0_2. a calls zzb() on the field. b appends obj2's list,
 * first copying the destination through d(size + size2) when zzc() is false. For example, sizes 2
 * and 3 give a copy sized 5. An empty destination is replaced by obj2's list itself.
 */
package com.google.android.gms.internal.auth;

public final class P0_2 extends Q0_2 {
    @Override
    public final void a(long j, Object obj) {
        ((I0_2) y1_2.d(j, obj)).zzb();
    }

    @Override
    public final void b(Object obj, Object obj2, long j) {
        I0_2 protobufList = (I0_2) y1_2.d(j, obj);
        I0_2 protobufList2 = (I0_2) y1_2.d(j, obj2);
        int size = protobufList.size();
        int size2 = protobufList2.size();
        if (size > 0 && size2 > 0) {
            if (!protobufList.zzc()) {
                protobufList = protobufList.d(size + size2);
            }
            protobufList.addAll(protobufList2);
        }
        if (size > 0) {
            protobufList2 = protobufList;
        }
        y1_2.m(obj, protobufList2, j);
    }
}
