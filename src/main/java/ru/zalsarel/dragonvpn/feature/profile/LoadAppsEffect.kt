/*
 * Loads the launchable apps on the device, except this app itself, into a Compose state for the
 * profile screen, or sets the state to Hidden when loading is disabled. It first asks LauncherApps
 * for the current user's activities. If that gives nothing, it queries the PackageManager for
 * ACTION_MAIN/CATEGORY_LAUNCHER activities instead. The lookups run on Dispatchers.IO, and the
 * state moves from Loading to a ReadyState holding one entry per package, sorted with
 * CaseInsensitiveNameComparator.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAppsEffect(
    enabled: Boolean,
    state: MutableState<ProfileUiState>,
    context: Context,
) {
    // When disabled, nothing is queried and any earlier list in the state is replaced by Hidden.
    if (!enabled) {
        state.value = Hidden
        return
    }

    // Loading is set before the switch to IO, so it shows while the query runs; the ReadyState is
    // assigned only after withContext returns.
    state.value = Loading
    state.value = withContext(Dispatchers.IO) {
        val appContext = context.applicationContext
        val pm = appContext.packageManager
        // If getting the service throws, the result is null and only the PackageManager path below
        // runs.
        val launcherApps = runCatching { appContext.getSystemService(LauncherApps::class.java) }.getOrNull()
        val selfPackage = appContext.packageName
        var targets: List<SplitTunnelApp> = emptyList()

        if (launcherApps != null) {
            // Any exception while listing or mapping activities gives an empty list, which sends
            // control into the fallback query.
            targets = runCatching {
                launcherApps.getActivityList(null, Process.myUserHandle())
                    .mapNotNull { activity ->
                        val info = activity.applicationInfo ?: return@mapNotNull null
                        val packageName = info.packageName
                        // An app with several launcher activities yields several entries here;
                        // distinctBy below merges them.
                        if (packageName == selfPackage || packageName.isNullOrBlank()) {
                            null
                        } else {
                            // A null or blank label falls back to the package name, and a null
                            // activity icon falls back to the application icon.
                            SplitTunnelApp(
                                label = activity.label?.toString().orEmpty().ifBlank { packageName },
                                packageName = packageName,
                                icon = activity.getIcon(0) ?: info.loadIcon(pm),
                            )
                        }
                    }
            }.getOrDefault(emptyList())
        }

        // Fall back to querying launcher activities through the package manager.
        if (targets.isEmpty()) {
            val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // ResolveInfoFlags overloads exist only from API 33, so older releases use the
            // int-flag overload.
            val activities = if (Build.VERSION.SDK_INT >= 33) {
                pm.queryIntentActivities(launcherIntent, PackageManager.ResolveInfoFlags.of(0L))
            } else {
                pm.queryIntentActivities(launcherIntent, 0)
            }
            targets = activities.mapNotNull { resolveInfo ->
                val activityInfo = resolveInfo.activityInfo
                val packageName = activityInfo?.packageName
                // Entries without activityInfo or applicationInfo are dropped, as are this app and
                // blank package names.
                if (activityInfo == null || activityInfo.applicationInfo == null ||
                    packageName == selfPackage || packageName.isNullOrBlank()
                ) {
                    null
                } else {
                    SplitTunnelApp(
                        label = resolveInfo.loadLabel(pm)?.toString().orEmpty().ifBlank { packageName },
                        packageName = packageName,
                        icon = resolveInfo.loadIcon(pm),
                    )
                }
            }
        }

        // distinctBy keeps the first entry per package, so two launcher activities of one app
        // become one row with the first activity's label and icon.
        ReadyState(
            targets
                .distinctBy { item -> item.packageName }
                .sortedWith(CaseInsensitiveNameComparator()),
        )
    }
}
