/*
 * Runs one of thirteen actions picked by method, casting first, second and the call argument to
 * the types that branch expects, so a mismatched value throws ClassCastException. The actions
 * cover Koin start-up, handing sign-in results to HiddenActivity, cleanup on a thrown cause, VPN
 * permission results, server switching, split-tunnel toggles, building a lazy list, buying a plan
 * and opening a payment link. Branches 0 and 5 return the result of their call, and all others
 * return Unit.
 */
package app.vpn.actions

import account.AccountMergeKeepCurrentContent
import app.ui.account.ResultDispatcher
import autherrors.AuthButtonContent
import callbacks.ButtonActions
import cancellation.AccountMergeKeepOtherContent
import coroutines.Launcher
import dashboard.ItemAccessor
import dashboard.ListItemLambda
import errors.ErrorMessages
import handlers.HandlerHolder
import app.home.EmitConnectFirstMessage
import app.home.EmitServerAlreadySelected
import app.home.HomeViewModel
import app.home.SwitchServerJob
import locking.MutexOwner
import locking.OwnedLock
import navigation.NavigationController
import payment.PaymentHistoryRetryButton
import plans.ui.PaymentViewModel
import plans.ui.PurchasePlanCoroutine
import app.internal.RunnableTask
import app.servers.SelectionSuccess
import app.servers.UrlRouter
import signin.AccountMergeDismissAction
import localization.StringResources
import task.DashboardState
import task.FlowRunnable
import app.vpn2.Failed
import app.vpn2.ServiceLauncher
import app.vpn2.VpnState
import ru.zalsarel.dragonvpn.R
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService
import ru.zalsarel.dragonvpn.domain.models.PaymentSession
import ru.zalsarel.dragonvpn.domain.models.Plan
import ru.zalsarel.dragonvpn.domain.models.VpnServer
import ru.zalsarel.dragonvpn.feature.profile.SplitTunnelApp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import androidx.lifecycle.l0_2

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.CancellationSignal
import android.widget.Toast

import com.google.android.gms.auth.api.identity.BeginSignInResult

import java.util.concurrent.Executor

import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.mp.KoinPlatform

/** One-argument callback whose action is chosen by [method] and works on the two captured values. */
class MultiActionCallback(
  @JvmField val method: Int,
  @JvmField val first: Any?,
  @JvmField val second: Any?,
) : Function1<Any?, Any?> {

  /**
   * Any method value outside 0 to 11 goes to the payment-session branch in else.
   */
  override fun invoke(p1: Any?): Any? = when (method) {
    0 -> {
      val koinLevel = first as Level
      @Suppress("UNCHECKED_CAST")
      val koinModules = second as List<org.koin.core.module.Module>
      // The call's result is returned unchanged as this callback's result.
      KoinPlatform.a(koinLevel, koinModules, p1 as KoinApplication)
    }
    1 -> {
      val buttonContent = p1 as AuthButtonContent
      // The content and actions are wrapped in a ResultDispatcher and run on the captured
      // executor, not on the calling thread.
      val task = ResultDispatcher(second as ButtonActions, buttonContent, 0)
      (first as Executor).execute(task)
      Unit
    }
    2 -> {
      val result = p1 as BeginSignInResult
      val signal = first as CancellationSignal
      // Cancellation is checked both before launching and again in the catch, so a flow cancelled
      // while startActivity was failing gets no failure runnable.
      if (!AccountMergeKeepOtherContent.isCancelled(signal)) {
        val dashboardState = second as DashboardState
        val intent = Intent(dashboardState.context, HiddenActivity::class.java)
        AccountMergeKeepCurrentContent.addFlowExtras(dashboardState.flowExtras, intent, "BEGIN_SIGN_IN")
        // The pending intent from the sign-in result goes to HiddenActivity under
        // EXTRA_FLOW_PENDING_INTENT, next to the flow extras tagged BEGIN_SIGN_IN.
        intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.pendingIntent)
        try {
          dashboardState.context.startActivity(intent)
        } catch (e: Exception) {
          if (!AccountMergeKeepOtherContent.isCancelled(signal)) {
            // A failed launch posts FlowRunnable with 0 on the state's executor. Branch 3 passes 1
            // here, and that is the only difference between the two failure posts.
            dashboardState.executor().execute(FlowRunnable(dashboardState, 0))
          }
        }
      }
      Unit
    }
    // This matches branch 2, except the argument is already a PendingIntent and the extras are
    // tagged SIGN_IN_INTENT.
    3 -> {
      val pending = p1 as PendingIntent
      val signal = first as CancellationSignal
      if (!AccountMergeKeepOtherContent.isCancelled(signal)) {
        val signInFlow = second as AccountMergeDismissAction
        val intent = Intent(signInFlow.context, HiddenActivity::class.java)
        AccountMergeKeepCurrentContent.addFlowExtras(signInFlow.flowExtras, intent, "SIGN_IN_INTENT")
        intent.putExtra("EXTRA_FLOW_PENDING_INTENT", pending)
        try {
          signInFlow.context.startActivity(intent)
        } catch (e: Exception) {
          if (!AccountMergeKeepOtherContent.isCancelled(signal)) {
            signInFlow.executor().execute(FlowRunnable(signInFlow, 1))
          }
        }
      }
      Unit
    }
    4 -> {
      val hookHolder   = first as HandlerHolder
      val scheduledTask = second as RunnableTask
      val cause = p1 as Throwable
      // The scheduled task is removed from the holder's handler whatever the throwable is, so a
      // pending run is dropped. Removing a task that was never posted does nothing.
      hookHolder.handler.removeCallbacks(scheduledTask)
      Unit
    }
    5 -> {
      val vpnService = first as DragonVpnService
      val cm = second as ConnectivityManager
      val net = p1 as Network
      // The lookup result is returned directly as this callback's result.
      DragonVpnService.lookupLinkProperties(vpnService, cm, net)
    }
    6 -> {
      val cause = p1 as Throwable
      val mutexReference = first as OwnedLock
      val owner = second as MutexOwner
      // The lock is released for the captured owner token whatever the throwable is.
      mutexReference.unlock(owner.owner)
      Unit
    }
    7 -> {
      val result = p1 as androidx.activity.result.a_2
      val serviceLauncher = second as ServiceLauncher
      @Suppress("UNCHECKED_CAST")
      val pendingConfigRef = first as MutableState<String?>
      // The pending config is read and cleared before the result is checked. Both the granted and
      // the denied path leave it null, so a later delivery cannot start the same JSON again.
      val configJson = pendingConfigRef.value
      pendingConfigRef.value = null
      // The service starts only if the result is RESULT_OK and a config was pending. An OK result
      // with a null config still reports the permission failure.
      if (result.d == Activity.RESULT_OK && configJson != null) {
        try {
          serviceLauncher.start(configJson)
        } catch (e: Throwable) {
          // Any throwable from start becomes a Failed status with a user message instead of
          // propagating.
          VpnState.updateStatus(Failed(ErrorMessages.userMessage(e)))
        }
      } else {
        VpnState.updateStatus(
          Failed(StringResources.localize("Разрешение VPN не выдано"))
        )
      }
      Unit
    }
    8 -> {
      val server = p1 as VpnServer
      @Suppress("UNCHECKED_CAST")
      val state = second as MutableState<Boolean>
      // The flag is set to false before any check, so it is cleared even when the server is
      // inactive and nothing else runs.
      state.value = false
      val viewModel = first as HomeViewModel

      if (server.isActive) {
        val connected = VpnState.revokedShared.connected.value

        if (!connected) {
          // Not connected yet — ask the user to connect first
          Launcher.launch(l0_2.f(viewModel), null, null, EmitConnectFirstMessage(viewModel, null), 3)
        } else {
          val current = viewModel.mutableState.value
          val lastSelection = current.servers
          // This is true if a listed server with the same id is marked selected, or if the
          // snapshot's server has that id. For example, if list entry 7 is unselected but the
          // snapshot server is 7, the server counts as already selected. A null snapshot only
          // matches through the list.
          val alreadySelected = run {
            var found = false
            for (s in lastSelection) {
              if (s.id == server.id && s.selected) { found = true; break }
            }
            found
          } || current.snapshot?.server?.id == server.id
          if (alreadySelected) {
            Launcher.launch(l0_2.f(viewModel), null, null, EmitServerAlreadySelected(viewModel, null), 3)
          } else {
            // The job receives the state captured above, not a fresh read.
            Launcher.launch(l0_2.f(viewModel), null, null, SwitchServerJob(viewModel, server, current, null), 3)
          }
        }
      }
      Unit
    }
    9 -> {
      @Suppress("UNCHECKED_CAST")
      val onToggle     = first as (String) -> Any?
      val toggler      = second as SplitTunnelApp
      val isChecked    = p1 as Boolean
      val packageName: String = toggler.packageName
      // Only the app's package name is forwarded to onToggle.
      onToggle(packageName)
      Unit
    }
    10 -> {
      val lazyListScope = p1 as LazyListScope
      @Suppress("UNCHECKED_CAST")
      val onRetry = second as Function0<Unit>
      // The success data must be a List, or the cast throws.
      val communityApps = (first as SelectionSuccess).data as List<*>
      // The retry button is added before the rows, so it sits above every app item.
      lazyListScope.item(content = composableLambdaInstance(
        -275134822,
        true,
        PaymentHistoryRetryButton(onRetry),
      ) as @Composable LazyItemScope.() -> Unit)
      val indexedItemsCount = communityApps.size
      // One row is added per app with no keys, so rows are identified by position. ItemAccessor
      // supplies each row's content type.
      lazyListScope.items(
        count = indexedItemsCount,
        key = null,
        contentType = ItemAccessor(communityApps, 2),
        itemContent = composableLambdaInstance(
          -632812321,
          true,
          ListItemLambda(communityApps, 1),
        ) as @Composable LazyItemScope.(Int) -> Unit,
      )
      Unit
    }
    11 -> {
      val plan = p1 as Plan
      // Walk the wrapped contexts to find the hosting activity, if any
      val activity = run {
        // Each ContextWrapper is unwrapped through baseContext until an Activity turns up. For
        // example, a wrapper around an Activity is resolved on the second step. If second is not a
        // ContextWrapper at all, the loop ends with null.
        var ctx = second
        var act: Activity? = null
        while (ctx is ContextWrapper) {
          if (ctx is Activity) { act = ctx; break }
          ctx = ctx.baseContext
        }
        act
      }
      // The activity may be null when no Activity is in the chain, and the purchase coroutine
      // receives it either way.
      Launcher.launch(l0_2.f(first as PaymentViewModel), null, null, PurchasePlanCoroutine(first as PaymentViewModel, plan, activity, null), 3)
      Unit
    }
    else -> {
      val session      = p1 as PaymentSession
      val contextRef   = first
      // A blank URL, whether empty or whitespace only, shows the no-link toast and skips
      // navigation.
      if (session.checkoutUrl.isBlank()) {
        val context = contextRef as Context
        Toast.makeText(context, context.getString(R.string.toast_no_payment_link), Toast.LENGTH_LONG).show()
      } else {
        val context = contextRef as Context
        // Navigation happens only when openPayment returns true. A false result shows the same
        // toast as a blank URL.
        if (UrlRouter.openPayment(context, session.checkoutUrl)) {
          val navigator = second as NavigationController
          // The payment id is Uri-encoded so characters such as / stay in one route segment. For
          // example, "a/b" becomes "a%2Fb".
          val destination = "payment_processing/${Uri.encode(session.paymentId)}"
          navigator.navigate(destination)
        } else {
          Toast.makeText(context, context.getString(R.string.toast_no_payment_link), Toast.LENGTH_LONG).show()
        }
      }
      Unit
    }
  }
}
