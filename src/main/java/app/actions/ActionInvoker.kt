/*
 * Dispatches one stored action chosen by an integer kind, casting the held target and argument to
 * the types that kind expects. Kinds 0, 1 and 5 forward to factory helpers. Kinds 2, 3, 4, 6 and 9
 * hand values to handlers or executors and return Unit. Kinds 7 and 8 build serialization
 * metadata, kind 10 copies text to the clipboard, and any other kind navigates. A target or
 * argument of the wrong type fails with a ClassCastException at its cast.
 */
package app.actions

import app.tasks.TaskRequest
import app.tasks.TaskRunnable

import app.functions.ChangeHandler
import app.functions.Function0

import app.work.PendingWork

import app.runnables.WorkRunnable

import app.executors.ExecutorHolder
import app.workers.WorkerExecutorHolder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri

import java.util.Locale
import java.util.concurrent.Executor

import kotlin.collections.B
import kotlin.jvm.internal.H_2
import kotlin.reflect.c_2
import kotlin.text.q_2

import app.descriptors.Descriptor
import app.descriptors.DescriptorKinds

import org.koin.core.instance.ResolutionContext
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.viewmodel.factory.AndroidParametersHolder

import app.coroutines2.Unit

import app.serialization.EnumValuesDescriptor
import app.serialization.GeneratedDescriptor
import app.serialization.UpdateStatus

import app.json.AlternativeNames
import app.json.JsonContext

import app.jsonnames.JsonNameIndex

import app.navigation.Navigator

import ru.zalsarel.dragonvpn.core.network.AppLambdaDispatcher
import ru.zalsarel.dragonvpn.feature.profile.SplitTunnelApp

/** Runs one of several bound actions, selected by [kind], on [target] and [argument]. */
class ActionInvoker(
  val kind: Int,
  val target: Any?,
  val argument: Any?,
) : Function0<Any?> {

  override fun invoke(): Any? {
    // Every branch casts without checking, so pairing each kind with matching target and argument
    // types at construction is a precondition; a kind below 0 or above 10 takes the navigation
    // branch.
    return when (kind) {
      0 -> ScopedInstanceFactory.a(target as ScopedInstanceFactory<*>, argument as ResolutionContext)
      1 -> SingleInstanceFactory.a(target as SingleInstanceFactory<*>, argument as ResolutionContext)
      2 -> {
        val value = (argument as H_2<*>).d
        (target as ChangeHandler).invoke(value)
        Unit
      }
      3 -> {
        val work = argument as PendingWork
        // The work is only wrapped and submitted here; when it runs is up to the executor.
        val runnable = WorkRunnable(work, 7)
        (target as Executor).execute(runnable)
        Unit
      }
      4 -> {
        val holder = target as ExecutorHolder
        // The executor is fetched from the holder on each call, and the holder itself travels into
        // the runnable together with the request.
        val executor = holder.executor()
        val request = argument as TaskRequest
        executor.execute(TaskRunnable(7, holder, request))
        Unit
      }
      5 -> AndroidParametersHolder.a(target as AndroidParametersHolder, argument as c_2<*>)
      6 -> {
        // Same steps as kind 4, but with a worker holder and a different runnable tag.
        val holder = target as WorkerExecutorHolder
        val executor = holder.executor()
        val request = argument as TaskRequest
        executor.execute(TaskRunnable(11, holder, request))
        Unit
      }
      7 -> {
        val serializer = target as UpdateStatus
        val values = serializer.values
        val length = values.size
        val serialName = argument as String
        // The descriptor is sized from the value count before any element is added, so three enum
        // values give length 3 followed by three addElement calls in declaration order.
        val descriptor: GeneratedDescriptor = EnumValuesDescriptor(serialName, length)
        for (value in values) {
          descriptor.addElement(value.name, false)
        }
        // A new descriptor is built on every invoke; nothing is cached here.
        descriptor
      }
      8 -> {
        // Maps every element name and alternative name to its element index.
        val map = LinkedHashMap<String, Int>()
        val json = argument as JsonContext
        val caseInsensitive = json.configuration.caseInsensitiveEnums
        val descriptor = target as Descriptor
        // Lowercasing is used only when the configuration enables case-insensitive enums and the
        // descriptor is an enum; Locale.ROOT keeps keys independent of the device locale.
        val lowercase = caseInsensitive && descriptor.kind() == DescriptorKinds.ENUM
        val strategy = JsonNameIndex.namingStrategy(descriptor, json)
        val count = descriptor.elementsCount()
        for (index in 0 until count) {
          // An element with no AlternativeNames annotation, or with more than one, contributes no
          // aliases.
          val alternative = descriptor.elementAnnotations(index)
            .filterIsInstance<AlternativeNames>()
            .singleOrNull()
          var name: String? = null
          val names = alternative?.names
          if (names != null) {
            // Aliases are registered before the element's own name, and all of them map to the
            // same index.
            for (alias in names) {
              var key = alias
              if (lowercase) {
                key = key.lowercase(Locale.ROOT)
              }
              JsonNameIndex.putName(map, descriptor, key, index)
            }
          }
          // Lowercasing takes precedence over the naming strategy; when neither applies, name
          // stays null and the element name itself is not put into this map.
          if (lowercase) {
            name = descriptor.elementName(index).lowercase(Locale.ROOT)
          } else if (strategy != null) {
            name = strategy.transformedName(descriptor, index, descriptor.elementName(index))
          }
          if (name != null) {
            JsonNameIndex.putName(map, descriptor, name, index)
          }
        }
        // If nothing was registered, the new map is not returned.
        if (map.isEmpty()) B.d else map
      }
      9 -> {
        // Only the package name of the selected app reaches the handler.
        val packageName = (argument as SplitTunnelApp).packageName
        (target as ChangeHandler).invoke(packageName)
        Unit
      }
      10 -> {
        val link = target as String?
        if (link != null && !q_2.u0(link)) {
          // The clipboard service is looked up by name on the context passed as the argument.
          val clipboard = (argument as Context).getSystemService("clipboard") as ClipboardManager
          clipboard.setPrimaryClip(ClipData.newPlainText("Acme Tunnel subscription", link))
        }
        Unit
      }
      else -> {
        val paymentId = argument as String
        // The payment id is URI-encoded so that characters such as '/' cannot change the route's
        // shape; for example "a/b" becomes "a%2Fb".
        val route = androidx.compose.foundation.layout.a_2.A("payment_success/", Uri.encode(paymentId))
        val options = AppLambdaDispatcher(23)
        (target as Navigator).navigate(route, options)
        Unit
      }
    }
  }
}
