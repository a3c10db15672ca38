/*
 * Bundles an app's display label, package name and icon into one value.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.graphics.drawable.Drawable

data class SplitTunnelApp(
    val label: String,
    val packageName: String,
    val icon: Drawable
)
