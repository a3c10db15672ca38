/*
 * Keeps a list of strings in which each element may be stored as a String, a z0_2 or a byte[], and
 * hands out String values on reads. get decodes byte-backed elements with K0_2.a and writes the
 * String back into the backing list when o0_2.a accepts the bytes, so later reads skip decoding.
 * remove and set decode the old element but store nothing. Mutators call c() before touching the
 * list and bump modCount after. d copies the list into a larger one, zzg exposes the raw elements
 * read-only, and zze returns either this list or a t1_2 built over it.
 */
package com.google.android.gms.internal.auth;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class M0_2 extends s0_2 implements RandomAccess, N0_2 {

    /**
     * Backing list; String, z0_2 and byte[] elements can sit side by side, since addAll copies raw
     * elements out of another N0_2.
     */
    public final List e;

    static {
        new M0_2();
    }

    public M0_2(int capacity) {
        super(true);
        List list2 = new ArrayList(capacity);
        this.e = list2;
    }

    public M0_2(ArrayList list2) {
        super(true);
        this.e = list2;
    }

    /**
     * Passes false to the superclass, unlike the other two constructors, and uses the immutable
     * Collections.emptyList() as the backing list.
     */
    public M0_2() {
        super(false);
        this.e = Collections.emptyList();
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        c();
        // Unwrapping another N0_2 through zzg copies its stored objects as they are, so
        // byte-backed elements arrive here still undecoded.
        if (collection instanceof N0_2) {
            collection = ((N0_2) collection).zzg();
        }
        boolean addAll = this.e.addAll(i, collection);
        modCount++;
        return addAll;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(this.e.size(), collection);
    }

    @Override
    public final void add(int i, Object obj) {
        // Because of this cast, only String values can be inserted; any other type throws
        // ClassCastException before the list changes.
        String str = (String) obj;
        c();
        this.e.add(i, str);
        modCount++;
    }

    @Override
    public final void clear() {
        c();
        this.e.clear();
        modCount++;
    }

    /**
     * Returns a new list holding the same element objects with capacity i, which must be at least
     * the current size: with size 3, d(5) gives a copy sized 5, while d(2) throws
     * IllegalArgumentException.
     */
    @Override
    public final I0_2 d(int i) {
        List list2 = this.e;
        if (i >= list2.size()) {
            ArrayList arrayList = new ArrayList(i);
            arrayList.addAll(list2);
            return new M0_2(arrayList);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final String get(int i) {
        List list2 = this.e;
        Object obj = list2.get(i);
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof z0_2) {
            z0_2 byteString = (z0_2) obj;
            Charset charset = K0_2.a;
            // An empty z0_2 yields "" without building a String; otherwise only the first k()
            // bytes of its array are decoded.
            String decoded = byteString.k() == 0 ? "" : new String(byteString.e, 0, byteString.k(), charset);
            int k = byteString.k();
            o0_2 utf8Validator = z1_2.a;
            byte[] bArr = byteString.e;
            // Cache the decoded string only when the bytes are valid UTF-8
            if (o0_2.a(bArr, 0, k)) {
                list2.set(i, decoded);
            }
            return decoded;
        }
        // An element that is neither a String nor a z0_2 is taken to be a byte[]; any other type
        // throws ClassCastException here.
        byte[] bArr2 = (byte[]) obj;
        Charset charset2 = K0_2.a;
        String str = new String(bArr2, charset2);
        o0_2 utf8Validator2 = z1_2.a;
        int length = bArr2.length;
        o0_2 utf8Validator3 = z1_2.a;
        if (o0_2.a(bArr2, 0, length)) {
            list2.set(i, str);
        }
        return str;
    }

    @Override
    public final Object remove(int i) {
        c();
        Object remove = this.e.remove(i);
        modCount++;
        if (remove instanceof String) {
            return (String) remove;
        }
        if (remove instanceof z0_2) {
            z0_2 byteString = (z0_2) remove;
            Charset charset = K0_2.a;
            return byteString.k() == 0 ? "" : new String(byteString.e, 0, byteString.k(), charset);
        }
        byte[] bArr = (byte[]) remove;
        Charset charset2 = K0_2.a;
        return new String(bArr, charset2);
    }

    @Override
    public final Object set(int i, Object obj) {
        String str = (String) obj;
        c();
        // The previous element is returned as a String, decoded the same way as in get.
        Object obj2 = this.e.set(i, str);
        if (obj2 instanceof String) {
            return (String) obj2;
        }
        if (obj2 instanceof z0_2) {
            z0_2 byteString = (z0_2) obj2;
            Charset charset = K0_2.a;
            return byteString.k() == 0 ? "" : new String(byteString.e, 0, byteString.k(), charset);
        }
        byte[] bArr = (byte[]) obj2;
        Charset charset2 = K0_2.a;
        return new String(bArr, charset2);
    }

    @Override
    public final int size() {
        return this.e.size();
    }

    @Override
    public final N0_2 zze() {
        // The flag d comes from the superclass; while it is false this list is returned itself,
        // otherwise a t1_2 wrapping it.
        if (!d) {
            return this;
        }
        return new t1_2(this);
    }

    @Override
    public final List zzg() {
        // A read-only view backed by e, so later changes to this list show through it.
        return Collections.unmodifiableList(this.e);
    }

}
