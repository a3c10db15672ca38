/*
 * Works on a List-valued field of a message object, read with y1_2.d and written back with y1_2.m
 * at j. a replaces the field with a fixed form: zze() for an N0_2, zzb() in place for an h1_2/I0_2
 * whose zzc() is true, and an unmodifiable wrapper for other lists; lists that are already of
 * class c are left alone. b appends the list from obj2 to the list in obj. It first swaps the
 * destination for a list it can grow when that list is empty, a wrapper of class c, a t1_2, or an
 * I0_2 whose zzc() is false.
 */
package com.google.android.gms.internal.auth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class O0_2 extends Q0_2 {
    /**
     * Runtime class that Collections.unmodifiableList returns for a RandomAccess list;
     * isAssignableFrom checks against it mark lists as already wrapped.
     */
    public static final Class c = Collections.unmodifiableList(Collections.emptyList()).getClass();

    @Override
    public final void a(long j, Object obj) {
        List list = (List) y1_2.d(j, obj);
        List immutable;
        if (list instanceof N0_2) {
            immutable = ((N0_2) list).zze();
        } else {
            if (c.isAssignableFrom(list.getClass())) {
                return;
            }
            if ((list instanceof h1_2) && (list instanceof I0_2)) {
                I0_2 protobufList = (I0_2) list;
                if (protobufList.zzc()) {
                    protobufList.zzb();
                }
                return;
            }
            // Any other list is replaced by a view that rejects writes.
            immutable = Collections.unmodifiableList(list);
        }
        y1_2.m(obj, immutable, j);
    }

    @Override
    public final void b(Object obj, Object obj2, long j) {
        List list;
        List list2 = (List) y1_2.d(j, obj2);
        int size = list2.size();
        List list3 = (List) y1_2.d(j, obj);
        // An empty destination is replaced by a fresh list of the same kind, sized for the
        // incoming elements.
        if (list3.isEmpty()) {
            if (list3 instanceof N0_2) {
                list3 = new M0_2(size);
            } else if ((list3 instanceof h1_2) && (list3 instanceof I0_2)) {
                list3 = ((I0_2) list3).d(size);
            } else {
                list3 = new ArrayList(size);
            }
            y1_2.m(obj, list3, j);
        } else {
            if (c.isAssignableFrom(list3.getClass())) {
                // Example: a wrapped list of 2 and an incoming list of 3 become an ArrayList of
                // capacity 5 holding the 2, then all 5 after addAll below.
                ArrayList arrayList = new ArrayList(list3.size() + size);
                arrayList.addAll(list3);
                y1_2.m(obj, arrayList, j);
                list3 = arrayList;
            } else if (list3 instanceof t1_2) {
                M0_2 lazyStringList = new M0_2(list3.size() + size);
                lazyStringList.addAll(lazyStringList.e.size(), (t1_2) list3);
                y1_2.m(obj, lazyStringList, j);
                list3 = lazyStringList;
            } else if ((list3 instanceof h1_2) && (list3 instanceof I0_2)) {
                I0_2 protobufList = (I0_2) list3;
                if (!protobufList.zzc()) {
                    list3 = protobufList.d(list3.size() + size);
                    y1_2.m(obj, list3, j);
                }
            }
        }
        int size2 = list3.size();
        int size3 = list2.size();
        if (size2 > 0 && size3 > 0) {
            list3.addAll(list2);
        }
        // When the destination was empty, the field ends up holding obj2's own list object rather
        // than a copy, so both objects share it.
        if (size2 <= 0) {
            list = list2;
        } else {
            list = list3;
        }
        y1_2.m(obj, list, j);
    }
}
