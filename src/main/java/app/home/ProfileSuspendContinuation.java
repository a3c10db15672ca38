/*
 * Resumption state for the suspending ProfileRepository.updateServerPings. When the coroutine
 * resumes, invokeSuspend stores the result and re-enters that function with this continuation so
 * it can carry on from where it stopped.
 */
package app.home;

import coroutineimpl.ContinuationImpl;
import java.util.List;

public final class ProfileSuspendContinuation extends ContinuationImpl {
    public final ProfileRepository repository;
    public ProfileRepository owner;
    public Object value;
    public List result;
    public int signBits;

    public ProfileSuspendContinuation(ProfileRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Setting the top bit marks the call as a resumption rather than a fresh start, following
        // the usual Kotlin coroutine convention for a state label.
        this.signBits |= Integer.MIN_VALUE;
        return ProfileRepository.updateServerPings(repository, null, this);
    }
}
