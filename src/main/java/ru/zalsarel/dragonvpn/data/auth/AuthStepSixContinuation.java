/*
 * Resumes AuthRepositoryImpl.register after a suspension by calling it again with this object as
 * its continuation.
 */
package ru.zalsarel.dragonvpn.data.auth;

public final class AuthStepSixContinuation extends suspend.ContinuationImpl {

    public Object firstValue;
    public Object result;
    public int label;

    public final AuthRepositoryImpl owner;

    public AuthStepSixContinuation(AuthRepositoryImpl owner, suspend.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE is ORed in before the call, so the original low bits of label are
        // kept.
        this.label |= Integer.MIN_VALUE;
        return owner.register(null, null, null, this);
    }
}
