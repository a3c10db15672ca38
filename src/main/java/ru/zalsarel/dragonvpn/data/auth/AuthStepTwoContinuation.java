/*
 * Resumes AuthRepositoryImpl.pollTelegramLogin after a suspension by calling it again with this
 * object as its continuation.
 */
package ru.zalsarel.dragonvpn.data.auth;

public final class AuthStepTwoContinuation extends suspend.ContinuationImpl {

    public Object firstValue;
    public Object result;
    public int label;

    public final AuthRepositoryImpl owner;

    public AuthStepTwoContinuation(AuthRepositoryImpl owner, suspend.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets the top bit of label, so a label of 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return owner.pollTelegramLogin(null, this);
    }
}
