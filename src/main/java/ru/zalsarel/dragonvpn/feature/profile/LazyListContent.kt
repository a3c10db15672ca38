/*
 * Fills a lazy list in one of two ways chosen by screenMode, and reads the untyped constructor
 * arguments differently for each. In mode 0, apps is used as a String and the two callbacks as
 * no-argument functions. That mode adds a fixed title item and then one content item built from
 * those values. Any other mode treats apps as a list and emits one row per element. It hands keys,
 * content types and row drawing to helper objects, and the row helper runs in its split-tunnel
 * mode (0).
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.lazy.LazyListScope
import auth.AuthLambdaContent
import dashboard.ItemAccessor
import app.flow2.KeyFactory
import ru.zalsarel.dragonvpn.core.network.AppLambdaDispatcher

/**
 * LazyColumn content for two call sites, picked by [screenMode]:
 * - `0` adds a header item and a content item built from a text and two callbacks
 * - otherwise lists the given apps as split-tunnel rows
 */
class LazyListContent(
    private val apps: Any?,
    private val onSplitTunnelToggled: Any?,
    private val onServerSettings: Function<*>,
    private val screenMode: Int,
) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        when (screenMode) {
            0 -> {
                // The casts are unchecked, so the caller must pass a LazyListScope and arguments
                // of the types this mode expects, or a ClassCastException is thrown.
                val lazyListScope = scope as LazyListScope
                lazyListScope.item(content = ProfileCardLambdas.titleLambda)
                lazyListScope.item(
                    content = AuthLambdaContent(
                        title = apps as String,
                        content = onSplitTunnelToggled as Function0<*>,
                        profileState = onServerSettings as Function0<*>,
                    ),
                )
            }

            else -> {
                // The key and content-type helpers get the same list instance as the row content,
                // so the key, type and row for each index describe the same element.
                val keySelector = AppLambdaDispatcher(9)
                val serverItems = apps as List<*>
                (scope as LazyListScope).items(
                    count = serverItems.size,
                    key = KeyFactory(
                        index = 2,
                        header = keySelector,
                        section = serverItems,
                    ),
                    contentType = ItemAccessor(serverItems, 1),
                    itemContent = ProfileListItemContent(
                        items = serverItems,
                        onlyLtr = onSplitTunnelToggled,
                        onSplit = onServerSettings,
                        previousNavEntries = 0,
                    ),
                )
            }
        }
    }

}
