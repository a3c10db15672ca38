package ru.zalsarel.dragonvpn.feature.profile;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.auth.GoogleAuthManager;
import app.auth.GoogleSignInFlow;
import app.coroutines2.Unit;
import app.coroutines.BuildersKt;
import app.coroutines.CoroutineScope;
import localization.StringResources;
import errors.ErrorMessages;

/**
 * Click handler that starts Google account linking; inProgress guards against launching a second
 * sign-in while one runs.
 */
public final class GoogleSignInAction implements functions.Function0 {

    public final GoogleAuthManager authProvider;
    public final ProfileViewModel errorHandler;
    public final CoroutineScope coroutineScope;
    public final MutableState inProgress;
    public final Context context;
    public final GoogleSignInFlow accountRepository;

    public GoogleSignInAction(Context context, ProfileViewModel profileViewModel, CoroutineScope coroutineScope, MutableState mutableState, GoogleAuthManager googleAuthManager, GoogleSignInFlow googleSignInFlow) {
        this.context = context;
        this.errorHandler = profileViewModel;
        this.coroutineScope = coroutineScope;
        this.inProgress = mutableState;
        this.authProvider = googleAuthManager;
        this.accountRepository = googleSignInFlow;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.inProgress;
        // While a sign-in is running, repeated clicks do nothing.
        if (!((Boolean) mutableState.getValue()).booleanValue()) {
            Activity activity = ErrorMessages.findActivity(this.context);
            // Sign-in needs an Activity; without one the user gets an error and inProgress stays
            // false, so a retry is allowed.
            if (activity == null) {
                this.errorHandler.requestCode(StringResources.INSTANCE.localize("Не удалось открыть Google-вход. Попробуйте ещё раз."));
            } else {
                // Set before launch so a click arriving before the coroutine starts is already
                // ignored.
                mutableState.setValue(Boolean.TRUE);
                // The same inProgress state goes to the coroutine, so the flag can be cleared from
                // there.
                BuildersKt.launch$default(this.coroutineScope, null, null, new GoogleLinkCoroutine(this.authProvider, activity, this.errorHandler, this.accountRepository, this.inProgress, null), 3);
            }
        }
        return Unit.INSTANCE;
    }
}
