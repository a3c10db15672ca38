/*
 * Sorts split-tunnel apps alphabetically by label, lowercasing both labels with the root locale so
 * letter case never changes their order.
 */
package ru.zalsarel.dragonvpn.feature.profile

import java.util.Comparator
import java.util.Locale

/**
 * Orders split-tunnel apps by label, ignoring case.
 */
class CaseInsensitiveNameComparator : Comparator<SplitTunnelApp> {
    override fun compare(left: SplitTunnelApp, right: SplitTunnelApp): Int =
        compareValues(left.label.lowercase(Locale.ROOT), right.label.lowercase(Locale.ROOT))

}
