/*
 * Builds composable content lambdas for buttons and a navigation item, each closing over one
 * Boolean captured when the factory function is called. Each label factory picks one of two fixed
 * strings by its flag, passes it through localize, and shows the result in a Text inside a
 * RowScope. profileItemBadge targets a BoxScope instead and emits a Badge only when its flag is
 * true. A lambda never sees later changes to the flag, so the caller has to call the factory again
 * with the current state.
 */
package auth

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.localize

// Button contents whose label switches while the related action is in progress.

fun passwordRecoverySendLabel(isSending: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        localize(
            if (isSending) "\u041e\u0442\u043f\u0440\u0430\u0432\u043b\u044f\u0435\u043c..."
            else "\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u043f\u0438\u0441\u044c\u043c\u043e"
        )
    )
}

/**
 * hasSubscription true selects the first string, and false the second; localize runs each time the
 * lambda composes, not when the factory is called.
 */
fun dashboardSubscriptionButtonLabel(hasSubscription: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        localize(
            if (hasSubscription) "\u041f\u0440\u043e\u0434\u043b\u0438\u0442\u044c \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0443"
            else "\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0442\u0430\u0440\u0438\u0444"
        )
    )
}

/**
 * While isDeleting is true the first string is shown, otherwise the second.
 */
fun deleteAccountConfirmLabel(isDeleting: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        localize(
            if (isDeleting) "\u0423\u0434\u0430\u043b\u044f\u0435\u043c..."
            else "\u0423\u0434\u0430\u043b\u0438\u0442\u044c"
        )
    )
}

/**
 * The first string replaces the second only while isMerging is true.
 */
fun accountMergeCancelLabel(isMerging: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        localize(
            if (isMerging) "\u041e\u0431\u044a\u0435\u0434\u0438\u043d\u044f\u0435\u043c..."
            else "\u041e\u0442\u043c\u0435\u043d\u0430"
        )
    )
}

// Badge shown on a profile navigation item only when requested.
fun profileItemBadge(showBadge: Boolean): @Composable BoxScope.() -> Unit = {
    if (showBadge) {
        // Badge is given no content; when showBadge is false the lambda emits nothing, so the box
        // slot stays empty.
        Badge()
    }
}

/**
 * isLoading true shows the first string, and false the second.
 */
fun selectAppsButtonLabel(isLoading: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        localize(
            if (isLoading) "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430..."
            else "\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f"
        )
    )
}

/**
 * Only the last page gets the first string; every earlier page shows the second.
 */
fun onboardingNextButtonLabel(isLastPage: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        localize(
            if (isLastPage) "\u041d\u0430\u0447\u0430\u0442\u044c \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c\u0441\u044f"
            else "\u0414\u0430\u043b\u0435\u0435"
        )
    )
}

/**
 * isChecking true selects the first string, and false the second.
 */
fun restorePurchasesButtonLabel(isChecking: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        localize(
            if (isChecking) "\u041f\u0440\u043e\u0432\u0435\u0440\u044f\u0435\u043c \u043f\u043e\u043a\u0443\u043f\u043a\u0438..."
            else "\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u043f\u043e\u043a\u0443\u043f\u043a\u0438"
        )
    )
}
