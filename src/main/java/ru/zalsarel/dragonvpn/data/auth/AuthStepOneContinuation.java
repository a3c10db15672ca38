/*
 * Resumes AuthRepositoryImpl.completeGoogleBrowserLogin after a suspension by calling it again
 * with this object as its continuation.
 */
package ru.zalsarel.dragonvpn.data.auth;

import app.sync.SemaphoreOps;

public final class AuthStepOneContinuation extends suspend.ContinuationImpl {

    /**
     * This field is typed as SemaphoreOps, unlike the three Object fields below, and none of the
     * four is read or written in this class.
     */
    public SemaphoreOps fourthValue;
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public Object result;
    public int label;

    public final AuthRepositoryImpl owner;

    public AuthStepOneContinuation(AuthRepositoryImpl owner, suspend.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.completeGoogleBrowserLogin(null, null, this);
    }
}
