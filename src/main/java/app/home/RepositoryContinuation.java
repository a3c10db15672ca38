/*
 * Continuation object for VpnConfigCollector.handleEvent. Its invokeSuspend stores the resumed
 * value, sets the sign bit of label and calls handleEvent again with this object and a null event.
 */
package app.home;

public final class RepositoryContinuation extends D2.c_2 {
    public VpnConfigCollector L$0;
    public HomeEvent L$1;
    public int label;
    public Object result;
    public final VpnConfigCollector this$0;

    public RepositoryContinuation(VpnConfigCollector vpnConfigCollector, B2.e_2 completion) {
        super(completion);
        this.this$0 = vpnConfigCollector;
    }

    @Override // D2.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleEvent(null, this);
    }
}
