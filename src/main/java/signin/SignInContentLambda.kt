/*
 * Packs several unrelated callbacks into one function object: invoke switches on the integer
 * cancellationSignal, and the four untyped fields mapper, builder, extra and uniqueCode are cast
 * to different types in each branch. Value 0 launches HiddenActivity for a sign-in request, 1 adds
 * two profile items to a LazyListScope, and any other value fills a LazyListScope with the VPN
 * screen. A caller must pair each selector with fields of the matching types, since a mismatch
 * fails with ClassCastException at invoke time; every branch returns Unit.
 */
package signin

import D1.m_2
import Q.h_2
import V.b_2
import V.j_2
import W.c_2
import android.content.Intent
import android.os.CancellationSignal
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import dashboard.ItemAccessor
import dashboard.ListItemLambda
import java.util.concurrent.Executor
import ru.zalsarel.dragonvpn.domain.models.TrialStatus
import ru.zalsarel.dragonvpn.feature.profile.ProfileHeaderItem
import ru.zalsarel.dragonvpn.feature.profile.ProfileItemContent
import vpn.content.ActivateTrialButtonItem
import vpn.content.ExpiryCardItem
import vpn.content.StepsCardItem
import vpn.content.VpnIcons
import vpn.content.VpnState
import vpn.content.VpnStatusHeaderItem
import vpn.content.VpnViewModel
import vpn.content.ViewModelButtonItem

/**
 * Shared body of several callbacks; [cancellationSignal] selects the one that runs.
 */
class SignInContentLambda(
    val mapper: Any?,
    val builder: Any?,
    val extra: Any?,
    val uniqueCode: Any?,
    val cancellationSignal: Int
) : (Any?) -> Any? {
    /**
     * The argument's type also depends on the selector: an m_2 for 0 and a LazyListScope for every
     * other value.
     */
    override fun invoke(argument: Any?): Any? {
        when (cancellationSignal) {
            0 -> {
                val result = argument as m_2
                val signal = mapper as CancellationSignal
                // Returns before any intent is built when j_2.a(signal) is true, so nothing is
                // started in that case.
                if (j_2.a(signal)) {
                    return Unit
                }
                val request = builder as PlayServicesSignInRequest
                // The intent targets HiddenActivity and carries result.d under
                // EXTRA_FLOW_PENDING_INTENT; c_2.a receives the request's resultHandler, the
                // intent and the BEGIN_SIGN_IN tag before the intent is sent.
                val playServicesSignInIntent =
                    Intent(request.context, HiddenActivity::class.java).apply {
                        c_2.a(request.resultHandler, this, "BEGIN_SIGN_IN")
                        putExtra(
                            "EXTRA_FLOW_PENDING_INTENT",
                            result.d
                        )
                    }
                // A failed launch is not rethrown: if j_2.a(signal) is still false, a b_2 wrapping
                // uniqueCode is handed to the extra executor, otherwise nothing further happens.
                try {
                    request.context.startActivity(playServicesSignInIntent)
                } catch (e: Exception) {
                    if (!j_2.a(signal)) {
                        (extra as Executor).execute(
                            b_2(uniqueCode as h_2, 8)
                        )
                    }
                }
                return Unit
            }

            1 -> {
                // Profile branch: adds exactly two items in order, a ProfileHeaderItem built from
                // mapper as a callback with builder and extra as strings, then ProfileItemContent
                // wrapping uniqueCode.
                val context = argument as LazyListScope
                context.item(
                    content = composableLambdaInstance(
                        -1334711243,
                        true,
                        ProfileHeaderItem(
                            mapper as () -> Unit,
                            builder as String,
                            extra as String
                        )
                    ) as @Composable LazyItemScope.() -> Unit
                )
                context.item(
                    content = composableLambdaInstance(
                        470937950,
                        true,
                        ProfileItemContent(uniqueCode as ComposableLambda, 0)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                return Unit
            }

            else -> {
                // Default branch: mapper must be a VpnState, builder a List of entries, extra a
                // VpnViewModel and uniqueCode a List, and items are added in a fixed order that is
                // also their order in the list.
                val context = argument as LazyListScope
                context.item(
                    content = composableLambdaInstance(
                        -81853866,
                        true,
                        VpnStatusHeaderItem(mapper as VpnState)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                val trialStatus: TrialStatus? = (mapper as VpnState).trialStatus
                val viewModel = extra as VpnViewModel
                // The trial button is the only conditional item and needs a non-null trialStatus
                // with eligible set; with an eligible trial and 3 entries the list gets 10 items,
                // without one 9.
                if (trialStatus != null && trialStatus.eligible) {
                    context.item(
                        content = composableLambdaInstance(
                            -469963621,
                            true,
                            ActivateTrialButtonItem(viewModel)
                        ) as @Composable LazyItemScope.() -> Unit
                    )
                }
                context.item(
                    content = composableLambdaInstance(
                        -884132033,
                        true,
                        ExpiryCardItem(mapper as VpnState)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                context.item(
                    content = composableLambdaInstance(
                        -1229047778,
                        true,
                        ViewModelButtonItem(viewModel)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                context.item(
                    content = VpnIcons.sectionDividerItem
                )
                context.item(
                    content = VpnIcons.sectionTitleItem
                )
                val entries = builder as List<*>
                // One item per entry, with contentType from ItemAccessor and content from
                // ListItemLambda, both given the same list; key = null makes Compose key these
                // items by position, so item state follows the index rather than the entry when
                // the list changes.
                context.items(
                    count = entries.size,
                    key = null,
                    contentType = ItemAccessor(entries, 4),
                    itemContent = composableLambdaInstance(
                        -632812321,
                        true,
                        ListItemLambda(entries, 2)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                // uniqueCode is cast to a List here, unlike branch 1 where it must be a
                // ComposableLambda.
                context.item(
                    content = composableLambdaInstance(
                        2031172283,
                        true,
                        StepsCardItem(uniqueCode as List<*>)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                return Unit
            }
        }
    }
}
