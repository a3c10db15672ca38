/*
 * A single Function1 that picks one of nine behaviours by `kind`, treating `captured` as the value
 * bound to that behaviour and `arg` as its input. The behaviours are cancelling a future once
 * something completes, appending to a collection, forwarding a converted timestamp, finishing a
 * persistent store, printing list or set elements without self-reference, two string checks,
 * rebuilding a navigation controller from a saved Bundle, and choosing a size transform for
 * animated content. The function keeps no state of its own beyond the two fields. A case that has
 * no value to give returns Unit. Each kind must be paired with a captured value of the type its
 * branch casts to, or the cast throws ClassCastException.
 */
package app.internal

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.core.view.f0_2
import androidx.lifecycle.K_2
import androidx.work.impl.utils.PreferenceUtils
import app.collection.ElementList
import app.collection.ElementSet
import app.concurrent.CancellableFuture
import app.flow2.FinalState
import app.flow2.PersistentStore
import app.lifecycle.LiveDataTransform
import app.navcompose.ComposeDestination
import app.navigation.BackStackEntry
import app.navigation.BackStackEntryState
import app.navigation.Destinations
import app.payment.util.PaymentSupport

class CallbackFunction(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    // The transform is not kept; only the result holder is captured.
    constructor(result: K_2, transform: LiveDataTransform) : this(result, 2)

    /**
     * Any kind outside 0..8 falls to the final else branch, so such an instance must capture a
     * nullable size-transform factory.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                arg as Throwable?
                val future = captured as CancellableFuture<*>
                // The throwable is cast but never read, so cancel(false) runs whether the
                // completion was normal or failed.
                future.cancel(false)
            }
            1 -> {
                val state = arg as Map.Entry<*, *>
                @Suppress("UNCHECKED_CAST")
                val result = captured as Collection<Any?>
                // The plus operator returns a new list with the element appended, leaving the
                // captured collection unchanged, so the caller has to keep the returned value.
                return result + f0_2.e(state.value as View)
            }
            2 -> {
                // A null Long is handed straight to PreferenceUtils.a, and whatever it returns is
                // passed to the captured holder's k.
                val timestamp = PreferenceUtils.a(arg as Long?)
                (captured as K_2).k(timestamp)
            }
            3 -> {
                arg as Throwable?
                @Suppress("UNCHECKED_CAST")
                val task = captured as PersistentStore<Any?>
                // A null throwable leaves the cache as it is, while a non-null one is stored as a
                // FinalState. The connection is closed in both cases, but only if the lazy
                // delegate was already initialized, so a connection is never opened just to be
                // closed.
                if (arg != null) task.cache.update(FinalState(arg))
                if (task.connectionDelegate.isInitialized()) {
                    task.connectionDelegate.value.close()
                }
            }
            4 -> {
                // Identity (!==) is checked rather than equality, so a list that contains itself
                // prints "(this)" instead of recursing. An equal but distinct list still prints
                // through toString.
                return if (arg !== (captured as ElementList)) arg.toString() else "(this)"
            }
            5 -> {
                return if (arg !== (captured as ElementSet)) arg.toString() else "(this)"
            }
            6 -> {
                // Null equals null here, so a null argument matches a null captured string.
                return (arg as String?) == (captured as String?)
            }
            7 -> {
                val key = arg as String
                // Returns true when the key is absent, and also whenever the bundle is null; for
                // example, a null bundle yields true for every key.
                val bundle = (captured as kotlin.jvm.internal.H_2).d as Bundle?
                return !(bundle != null && bundle.containsKey(key))
            }
            8 -> {
                val savedState = arg as Bundle?
                val context = captured as Context
                // A fresh instance is always created. Saved fields are copied onto it only when a
                // bundle is given; with a null bundle it is returned as created.
                return PaymentSupport.create(context).apply {
                    if (savedState != null) {
                        // The class loader is set before any parcelable is read, so those values
                        // are unmarshalled with the context's loader.
                        savedState.classLoader = this.context.classLoader
                        navigatorStateToRestore = savedState.getBundle("android-support-nav:controller:navigatorState")
                        backStackToRestore = savedState.getParcelableArray("android-support-nav:controller:backStack")
                        val stateMap = savedBackStacks
                        // savedBackStacks is emptied before refilling, so entries left from an
                        // earlier restore cannot mix with the restored ones.
                        stateMap.clear()
                        val backStackDestIds = savedState.getIntArray("android-support-nav:controller:backStackDestIds")
                        val backStackIds = savedState.getStringArrayList("android-support-nav:controller:backStackIds")
                        // Destination ids and string ids are paired by index into backStackMap, so
                        // the string list must be at least as long as the int array. If either one
                        // is missing, no pairs are added.
                        backStackDestIds?.let { backStackDestIds ->
                            backStackIds?.let { backStackIds ->
                                backStackDestIds.indices.forEach {
                                    backStackMap.put(backStackDestIds[it], backStackIds[it])
                                }
                            }
                        }
                        val backStackStates = savedState.getStringArrayList("android-support-nav:controller:backStackStates")
                        backStackStates?.forEach { id ->
                            savedState.getParcelableArray("android-support-nav:controller:backStackStates:$id")?.let {
                                val state = ArrayDeque<BackStackEntryState>(it.size)
                                for (parcelable in it) {
                                    // Appending at the end keeps the saved order, and every
                                    // element must be a BackStackEntryState.
                                    state.addLast(parcelable as BackStackEntryState)
                                }
                                stateMap[id] = state
                            }
                        }
                        // An absent key reads as false.
                        deepLinkHandled = savedState.getBoolean("android-support-nav:controller:deepLinkHandled")
                    }
                }
            }
            else -> {
                arg as AnimatedContentTransitionScope<Any?>
                @Suppress("UNCHECKED_CAST")
                val transitionFactory = captured as Function1<
                        AnimatedContentTransitionScope<Any?>,
                        @JvmSuppressWildcards SizeTransform?>?
                val destination = (arg.targetState as BackStackEntry).destination as ComposeDestination
                // The first size transform found up the destination hierarchy wins.
                var transform: SizeTransform? = null
                // The walk starts at the target destination and goes up through its parents,
                // skipping any node that is not a ComposeDestination. For example, if the
                // destination itself yields null but its parent yields a transform, the parent's
                // transform is used.
                for (node in Destinations.hierarchy(destination)) {
                    if (node is ComposeDestination) {
                        transform = node.sizeTransform?.invoke(arg)
                        if (transform != null) break
                    }
                }
                // The captured factory is consulted only when no destination gave a transform. If
                // the factory is null as well, the result is null.
                return transform ?: transitionFactory?.invoke(arg)
            }
        }
        return Unit
    }
}
