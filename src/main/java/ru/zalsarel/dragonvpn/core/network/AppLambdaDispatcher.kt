/*
 * Runs one of many small jobs on a single untyped argument, chosen by the caseIndex fixed at
 * construction. Each branch casts the argument to the type it expects, so an index given a
 * mismatched value throws ClassCastException. Builder branches change the receiver in place and
 * return Unit. ProfileData branches return a changed copy and leave the input as it was. Two
 * branches return one field of the item.
 */
package ru.zalsarel.dragonvpn.core.network

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import kotlinx.serialization.json.JsonBuilder
import ru.zalsarel.dragonvpn.feature.profile.ProfileData
import ru.zalsarel.dragonvpn.feature.profile.SplitTunnelApp
import app.servers.ServerSelectionItem
import app.support.ui.SupportScreenLambdas

// Shared callback selected by index: JSON setup, profile state updates, list keys and content, navigation options.
class AppLambdaDispatcher(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Indexes 0 to 21 have their own branches; any other value, including negatives and 22
        // upward, reaches a branch that does the same as 22 and pops back to the plans route.
        return when (caseIndex) {
            0 -> {
                val builder = value as JsonBuilder
                // Unknown JSON keys are skipped instead of failing decoding.
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                // A null or unknown enum value for a non-nullable property that has a default
                // falls back to that default.
                builder.coerceInputValues = true
                Unit
            }
            1 -> {
                val data = value as ProfileData
                // Each call flips one consent flag, so applying the same index twice restores the
                // original value; indexes 3, 6 and 8 do the same for the other flags.
                data.copy(pendingConsentTerms = !data.pendingConsentTerms)
            }
            2 -> {
                val data = value as ProfileData
                data.copy(consentDialogOpen = false)
            }
            3 -> {
                val data = value as ProfileData
                data.copy(pendingConsentPrivacy = !data.pendingConsentPrivacy)
            }
            4 -> {
                val data = value as ProfileData
                // While deletion is in progress, the same instance comes back, so the delete
                // dialog stays open until that flag clears.
                if (data.deleteAccountInProgress) data else data.copy(deleteAccountDialogOpen = false)
            }
            5 -> {
                val data = value as ProfileData
                data.copy(consentDialogOpen = true)
            }
            6 -> {
                val data = value as ProfileData
                data.copy(pendingConsentAup = !data.pendingConsentAup)
            }
            7 -> {
                val data = value as ProfileData
                data.copy(deleteAccountDialogOpen = true)
            }
            8 -> {
                val data = value as ProfileData
                data.copy(pendingConsentCookies = !data.pendingConsentCookies)
            }
            9 -> {
                val app = value as SplitTunnelApp
                // Indexes 9 and 10 return an identifying field of the item instead of a modified
                // value.
                app.packageName
            }
            10 -> {
                val item = value as ServerSelectionItem
                item.server.id
            }
            11 -> {
                val listScope = value as LazyListScope
                // Adds six items in a fixed order, so reordering these calls reorders the rows.
                listScope.item { SupportScreenLambdas.titleItem(this) }
                listScope.item { SupportScreenLambdas.firstActionItem(this) }
                listScope.item { SupportScreenLambdas.secondActionItem(this) }
                listScope.item { SupportScreenLambdas.thirdActionItem(this) }
                listScope.item { SupportScreenLambdas.fourthActionItem(this) }
                listScope.item { SupportScreenLambdas.fifthActionItem(this) }
                Unit
            }
            12 -> {
                val builder = value as PopUpToBuilder
                // Saving the popped destinations' state lets a later navigation with restoreState
                // bring them back.
                builder.saveState = true
                Unit
            }
            13 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                Unit
            }
            14 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                // The empty default lets the route be opened without this argument.
                builder.defaultValue = ""
                Unit
            }
            15 -> {
                val builder = value as NavOptionsBuilder
                // Pops up to and including destination id 0; launchSingleTop stops a second copy
                // of the target stacking on top, and restoreState false opens it without saved
                // state.
                builder.popUpTo(0) { inclusive = true }
                builder.launchSingleTop = true
                builder.restoreState = false
                Unit
            }
            16 -> {
                val builder = value as NavOptionsBuilder
                // Removes the onboarding route and everything above it, so Back cannot return
                // there.
                builder.popUpTo("onboarding") { inclusive = true }
                builder.launchSingleTop = true
                Unit
            }
            17 -> {
                val builder = value as PopUpToBuilder
                // Used inside a popUpTo block so that the named destination is removed too; index
                // 19 does the same.
                builder.inclusive = true
                Unit
            }
            18 -> {
                val builder = value as NavOptionsBuilder
                // Same pattern as index 16 for the auth route, but without single-top.
                builder.popUpTo("auth") { inclusive = true }
                Unit
            }
            19 -> {
                val builder = value as PopUpToBuilder
                builder.inclusive = true
                Unit
            }
            20 -> {
                val builder = value as NavOptionsBuilder
                builder.popUpTo("plans") { inclusive = true }
                Unit
            }
            21 -> {
                val builder = value as NavOptionsBuilder
                builder.popUpTo(0) { inclusive = true }
                Unit
            }
            22 -> {
                val builder = value as NavOptionsBuilder
                builder.popUpTo("plans") { inclusive = true }
                Unit
            }
            else -> {
                val builder = value as NavOptionsBuilder
                builder.popUpTo("plans") { inclusive = true }
                Unit
            }
        }
    }
}
