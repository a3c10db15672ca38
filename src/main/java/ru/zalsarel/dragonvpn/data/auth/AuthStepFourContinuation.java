/*
 * Resumes AuthRepositoryImpl.loginWithPassword after a suspension by calling it again with this
 * object as its continuation.
 */
package ru.zalsarel.dragonvpn.data.auth;

public final class AuthStepFourContinuation extends suspend.ContinuationImpl {

    public Object firstValue;
    public Object result;
    public int label;

    public final AuthRepositoryImpl owner;

    public AuthStepFourContinuation(AuthRepositoryImpl owner, suspend.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Both ordinary arguments are null here, so the call hands the method only this
        // continuation, which carries result and label.
        return owner.loginWithPassword(null, null, this);
    }
}
