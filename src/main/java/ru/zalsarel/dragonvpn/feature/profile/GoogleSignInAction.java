/*
 * Handles a Google sign-in request. While the shared inProgress flag is true, the call does
 * nothing. Otherwise it looks up the Activity behind the Context. If there is no Activity, it
 * reports a localized error through ProfileViewModel.requestCode. If there is one, it sets the
 * flag and hands the scope, auth manager, view model, flow and flag to launchGoogleLink.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.auth.GoogleAuthManager;
import app.auth.GoogleSignInFlow;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import localization.StringResources;

public final class GoogleSignInAction implements kotlin.jvm.functions.Function0<Unit> {

    public final GoogleAuthManager authProvider;
    public final ProfileViewModel errorHandler;
    public final CoroutineScope coroutineScope;
    /**
     * The same MutableState object is passed to launchGoogleLink, and nothing in this class sets
     * it back to false.
     */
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
    public final Unit invoke() {
        MutableState mutableState = this.inProgress;
        // A repeated call while the flag is true returns Unit and has no effect.
        if (!((Boolean) mutableState.getValue()).booleanValue()) {
            Activity activity = GoogleLinkCoroutineKt.findActivity(this.context);
            if (activity == null) {
                this.errorHandler.requestCode(StringResources.INSTANCE.localize("Не удалось открыть Google-вход. Попробуйте ещё раз."));
            } else {
                // The flag is set before launching, so a repeated invoke during the launch is
                // turned away by the check above.
                mutableState.setValue(Boolean.TRUE);
                GoogleLinkCoroutineKt.launchGoogleLink(this.coroutineScope, this.authProvider, activity, this.errorHandler, this.accountRepository, this.inProgress);
            }
        }
        return Unit.INSTANCE;
    }
}
