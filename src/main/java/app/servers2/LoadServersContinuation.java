/*
 * Resume point for a suspended ServersViewModel.loadServers call, holding its label, latest result
 * and saved values between suspensions.
 */
package app.servers2;

import java.util.List;

import app.coroutineimpl.ContinuationImpl;

public final class LoadServersContinuation extends ContinuationImpl {
    public int labelState;
    public Object result;
    public final ServersViewModel viewModel;
    public List items;
    public ServersViewModel model;

    public LoadServersContinuation(ServersViewModel servers, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = servers;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of labelState on every resume, then re-enters loadServers with this
        // same object so that it continues from the stored state.
        this.labelState |= Integer.MIN_VALUE;
        return ServersViewModel.loadServers(this.viewModel, null, this);
    }
}
