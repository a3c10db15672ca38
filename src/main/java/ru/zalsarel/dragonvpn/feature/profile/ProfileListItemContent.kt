/*
 * Draws one item for a lazy list or for an animated navigation host, and previousNavEntries
 * chooses how the untyped fields are read. Mode 0 looks up a split-tunnel app by index and marks
 * it selected when its package name is in the set held in onlyLtr. Mode 1 draws a server card from
 * the same kind of index lookup. Any other mode finds a back-stack entry and shows it inside that
 * entry's owners provider, using the saveable state holder held in items.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import app.servers2.ServersScreenComponents
import app.servers.ServerSelectionItem

/**
 * Item content shared by three call sites, picked by [previousNavEntries]:
 * - `0` for split-tunnel app rows
 * - `1` for server rows
 * - `2` for navigation destination rendering
 */
class ProfileListItemContent(
    private val items: Any?,
    private val onlyLtr: Any?,
    private val onSplit: Any?,
    private val previousNavEntries: Int,
) : @Composable (Any?, Any?) -> Unit {

    // Server rows: the first callback lands in onSplit, the second in onlyLtr.
    constructor(
        items: ArrayList<*>,
        onCurrentServerChange: Any?,
        onOpenServerSettings: Any?,
    ) : this(items, onOpenServerSettings, onCurrentServerChange, 1)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: Any?, argument: Any?) {
        when (previousNavEntries) {
            0 -> {
                val index = argument as Int
                val apps = items as List<SplitTunnelApp>
                // The index comes from the lazy list, so the count given there must match this
                // list's size or the lookup goes out of bounds.
                val app = apps[index]
                val selected = onlyLtr as Set<String>
                SplitTunnelAppRow(
                    app = app,
                    selected = app.packageName in selected,
                    onToggle = onSplit as (SplitTunnelApp) -> Unit,
                )
            }
            1 -> {
                val index1 = argument as Int
                val serverItems = items as ArrayList<ServerSelectionItem>
                ServersScreenComponents.serverCard(
                    item = serverItems[index1],
                    onCurrentServerChange = onSplit as (ServerSelectionItem) -> Unit,
                    onOpenServerSettings = onlyLtr as (ServerSelectionItem) -> Unit,
                )
            }
            else -> {
                val animatedScope = scope as AnimatedContentScope
                val animEntry = argument as NavBackStackEntry
                val isForward = onlyLtr as MutableState<Boolean>
                var targetEntry: NavBackStackEntry? = animEntry
                // Unless the flag is set, render the last visible entry equal to the animated one.
                if (!isForward.value) {
                    val entries = onSplit as State<List<NavBackStackEntry>>
                    // findLast returns the last entry equal to the animated one, or null when none
                    // matches. With entries [A, B, A] and animEntry A, the later A is chosen.
                    targetEntry = entries.value.findLast {
                        it == animEntry
                    }
                }
                // A null target draws nothing, so an entry that has left the entries list stops
                // rendering instead of failing.
                if (targetEntry != null) {
                    val content = rememberComposableLambda(-1263531443, true, z0.l(targetEntry, animatedScope))
                    targetEntry.LocalOwnersProvider(
                        items as SaveableStateHolder,
                        content as @Composable () -> Unit,
                    )
                }
            }
        }
    }

}
