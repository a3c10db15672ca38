/*
 * Resumption state for the suspending ProfileRepository.connect. invokeSuspend records the resume
 * result, flags the label as resumed and re-enters connect with this continuation.
 */
package app.home;

import coroutineimpl.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final ProfileRepository owner;
    public Object result;
    public Object state;
    public int signBits;

    public SuspendContinuation(ProfileRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit marks a resumption, following the Kotlin coroutine label convention.
        this.signBits |= Integer.MIN_VALUE;
        return ProfileRepository.connect(owner, this);
    }
}
