/*
 * Resumes AuthRepositoryImpl.startGoogleBrowserLogin after a suspension by calling it again with
 * this object as its continuation.
 */
package ru.zalsarel.dragonvpn.data.auth;

import java.security.NoSuchAlgorithmException;

public final class DigestContinuation extends suspend.ContinuationImpl {

    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public Object result;
    public int label;

    public final AuthRepositoryImpl owner;

    public DigestContinuation(AuthRepositoryImpl owner, suspend.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) throws NoSuchAlgorithmException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.startGoogleBrowserLogin(null, this);
    }
}
