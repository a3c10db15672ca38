/*
 * Resumes AuthRepositoryImpl.logout after a suspension by calling it again with this object as its
 * continuation.
 */
package ru.zalsarel.dragonvpn.data.auth;

public final class AuthStepFiveContinuation extends suspend.ContinuationImpl {

    public AuthRepositoryImpl firstOwner;
    public Object result;
    public int label;

    public final AuthRepositoryImpl owner;

    public AuthStepFiveContinuation(AuthRepositoryImpl owner, suspend.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set, so the lower bits of label keep their value.
        this.label |= Integer.MIN_VALUE;
        return owner.logout(this);
    }
}
