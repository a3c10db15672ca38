/*
 * Packs a small UI or callback action into an Action with three object slots, target, source and
 * payload, whose meaning depends on kind. Kinds 0 to 2 post a callback task to an Executor held in
 * target. Kind 3 starts sign-in or sets a consent error on an AuthViewModel, kind 4 handles a
 * password-recovery click and kind 5 launches an onboarding coroutine. Any other kind builds a
 * subscription-management address for a plan list and hands it to a ChangeHandler, and every
 * branch returns UnitValue.INSTANCE.
 */
package app.ui.account;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.l0_2;

import app.flow.internal.UiStateFlow;

import authorization.AuthState;
import authorization.AuthViewModel;
import auth.GoogleSignInCoroutine;

import billing.GoogleBillingProduct;

import callbacks.ResultCallback;

import concurrent.ExecutorTask;
import concurrent.TaskPayload;

import core.UnitValue;

import functions.Action;
import functions.ChangeHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import jobs.JobScope;
import jobs.Jobs;

import kotlin.text.q_2;

import app.log.AppLogHolder;

import app.onboarding.ui.ActionRunner;
import onboarding.OnboardingActionCoroutine;
import app.onboarding.ui.OnboardingViewModel;

import results.LoadResult;

import ru.zalsarel.dragonvpn.domain.models.Plan;

import app.auth.GoogleSignInFlow;

import localization.StringResources;

// Several unrelated actions share this class; kind selects which one runs.
public final class AccountMergeDismissAction implements Action {
    public final int kind;
    public final Object target;
    public final Object source;
    public final Object payload;

    public AccountMergeDismissAction(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.source = obj2;
        this.payload = obj3;
    }

    /**
     * Fixes kind 3 and stores the view model as target, the job scope as source and the mutable
     * state as payload.
     */
    public AccountMergeDismissAction(AuthViewModel authViewModel, Context context, JobScope jobScope, MutableState mutableState, GoogleSignInFlow googleSignInFlow) {
        this.kind = 3;
        this.target = authViewModel;
        this.source = jobScope;
        this.payload = mutableState;
    }

    @Override // functions.Action
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.source;
        Object obj3 = this.target;
        switch (i) {
            case 0:
                ((Executor) obj3).execute(new ExecutorTask(4, (ResultCallback) obj2, obj));
                return UnitValue.INSTANCE;
            // Kinds 0 and 1 wrap the callback and payload in an ExecutorTask, with first arguments
            // 4 and 5 respectively, and run it on the executor.
            case 1:
                ((Executor) obj3).execute(new ExecutorTask(5, (ResultCallback) obj2, (TaskPayload) obj));
                return UnitValue.INSTANCE;
            // Kind 2 uses ResultDispatcher kind 1, so a null result reaches the callback as an
            // ErrorResult rather than null.
            case 2:
                ((Executor) obj3).execute(new ResultDispatcher((ResultCallback) obj2, (LoadResult) obj, 1));
                return UnitValue.INSTANCE;
            case 3:
                AuthViewModel authViewModel = (AuthViewModel) obj3;
                authViewModel.getClass();
                AuthState authState = (AuthState) authViewModel.state.flow.getValue();
                // Sign-in is launched only after consents are accepted; otherwise a copy of the
                // state carrying a localized message is passed to the ui state flow.
                boolean areConsentsAccepted = authState.areConsentsAccepted();
                UiStateFlow uiStateFlow = authViewModel.uiState;
                if (areConsentsAccepted) {
                    Jobs.launch(l0_2.f(authViewModel), null, null, new GoogleSignInCoroutine(authViewModel, null), 3);
                } else {
                    AuthState copy = AuthState.copy(authState, false, null, null, null, false, null, StringResources.INSTANCE.localize("\u041f\u0435\u0440\u0435\u0434 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u0435\u0439 \u0438\u043b\u0438 \u0432\u0445\u043e\u0434\u043e\u043c \u043f\u0440\u0438\u043c\u0438\u0442\u0435 \u0432\u0441\u0435 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0441\u0435\u0440\u0432\u0438\u0441\u0430"), null, null, false, false, false, false, false, null, false, null, null, 262079);
                    uiStateFlow.getClass();
                    uiStateFlow.compareAndSet(null, copy);
                }
                return UnitValue.INSTANCE;
            case 4:
                AppLogHolder.INSTANCE.info("Password recovery button clicked");
                State state = (State) obj2;
                // The email, passed through q_2.O0, goes into setInput only when q_2.u0 holds for
                // recoveryEmail and fails for email.
                if (q_2.u0(((AuthState) state.getValue()).recoveryEmail) && !q_2.u0(((AuthState) state.getValue()).email)) {
                    String obj4 = q_2.O0(((AuthState) state.getValue()).email).toString();
                    ((AuthViewModel) obj3).setInput(obj4);
                }
                ((MutableState) obj).setValue(Boolean.TRUE);
                return UnitValue.INSTANCE;
            case 5:
                // The Boolean state in source is read once here and passed into the coroutine, so
                // the coroutine does not see later changes to it.
                boolean booleanValue = ((Boolean) ((MutableState) obj2).getValue()).booleanValue();
                OnboardingViewModel onboardingViewModel = (OnboardingViewModel) obj3;
                onboardingViewModel.getClass();
                // The Action in payload is wrapped in an ActionRunner of kind 0 and handed to the
                // coroutine.
                Jobs.launch(l0_2.f(onboardingViewModel), null, null, new OnboardingActionCoroutine(booleanValue, onboardingViewModel, new ActionRunner(0, (Action) obj), null), 3);
                return UnitValue.INSTANCE;
            default:
                // First plan that has a known billing product decides the sku.
                Iterator it = ((List) obj3).iterator();
                String str = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    // Plans are matched to products by plan id, and a plan with no entry leaves
                    // str null so the loop moves on. For example, plans A and B with only B in the
                    // map give B's productId.
                    GoogleBillingProduct googleBillingProduct = (GoogleBillingProduct) ((Map) obj).get(((Plan) it.next()).getId());
                    if (googleBillingProduct != null) {
                        str = googleBillingProduct.productId;
                    }
                    if (str != null) {
                        break;
                    }
                }
                String str2 = "https://play.google.com/store/account/subscriptions?package=com.example.app";
                // Without a match the base address is sent unchanged; with productId p it gains
                // the query parameter sku=p.
                if (str != null) {
                    str2 = str2 + "&sku=" + str;
                }
                ((ChangeHandler) obj2).invoke(str2);
                return UnitValue.INSTANCE;
        }
    }
}
