/*
 * Coroutine block that calls HomeViewModel.reconnectIfNeeded once when run and then finishes. Its
 * create method gives each start a fresh instance bound to the same view model.
 */
package app.home;

public final class ServerRefreshAction extends D2.k_2 implements O2.p_2 {
    public final HomeViewModel this$0;

    public ServerRefreshAction(HomeViewModel homeViewModel, B2.e_2 completion) {
        super(2, completion);
        this.this$0 = homeViewModel;
    }

    @Override // D2.k_2
    public final B2.e_2 create(Object obj, B2.e_2 completion) {
        return new ServerRefreshAction(this.this$0, completion);
    }

    @Override // O2.p_2
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for the given completion and runs its body right away with
        // app.coroutines2.V_2.a as the input.
        return ((ServerRefreshAction) create((app.coroutines.I_2) obj, (B2.e_2) obj2)).invokeSuspend(app.coroutines2.V_2.a);
    }

    @Override // D2.k_2
    public final Object invokeSuspend(Object obj) {
        z1.f_2.C(obj);
        this.this$0.reconnectIfNeeded();
        return app.coroutines2.V_2.a;
    }
}
