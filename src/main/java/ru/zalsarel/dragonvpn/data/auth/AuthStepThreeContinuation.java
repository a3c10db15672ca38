/*
 * Resumes AuthRepositoryImpl.requestTelegramLoginCode after a suspension, and keeps no values of
 * its own beyond result and label.
 */
package ru.zalsarel.dragonvpn.data.auth;

public final class AuthStepThreeContinuation extends suspend.ContinuationImpl {

    public Object result;
    public int label;

    public final AuthRepositoryImpl owner;

    public AuthStepThreeContinuation(AuthRepositoryImpl owner, suspend.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The method takes only a continuation, so no other arguments are passed.
        return owner.requestTelegramLoginCode(this);
    }
}
