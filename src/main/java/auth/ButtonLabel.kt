package auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** The button labels of ButtonLabels.kt by their number, in the order the file declares them. */
fun ButtonLabel(loading: Boolean, variant: Int): @Composable RowScope.() -> Unit = when (variant) {
    0 -> passwordRecoverySendLabel(loading)
    1 -> dashboardSubscriptionButtonLabel(loading)
    2 -> deleteAccountConfirmLabel(loading)
    3 -> accountMergeCancelLabel(loading)
    5 -> selectAppsButtonLabel(loading)
    6 -> onboardingNextButtonLabel(loading)
    else -> restorePurchasesButtonLabel(loading)
}
