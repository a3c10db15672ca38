/*
 * Combines X0_2 factories and delegates each class to the first factory whose b(cls) returns true.
 */
package com.google.android.gms.internal.auth;

public final class R0_2 implements X0_2 {
    public final X0_2[] a;

    public R0_2(X0_2... messageInfoFactories) {
        this.a = messageInfoFactories;
    }

    @Override
    public final W0_2 a(Class cls) {
        X0_2[] messageInfoFactoryArr = this.a;
        // Only the first two entries are checked, so the array needs at least two. If neither
        // matches, an UnsupportedOperationException naming the class is thrown.
        for (int i = 0; i < 2; i++) {
            X0_2 messageInfoFactory = messageInfoFactoryArr[i];
            if (messageInfoFactory.b(cls)) {
                return messageInfoFactory.a(cls);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
    }

    @Override
    public final boolean b(Class cls) {
        for (int i = 0; i < 2; i++) {
            if (this.a[i].b(cls)) {
                return true;
            }
        }
        return false;
    }
}
