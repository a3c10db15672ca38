/*
 * Bundles a dashboard snapshot with the payments the dashboard lists.
 */
package dashboard

import ru.zalsarel.dragonvpn.domain.models.DashboardSnapshot
import ru.zalsarel.dragonvpn.domain.models.Payment

data class DashboardData(
    val snapshot: DashboardSnapshot,
    val payments: List<Payment>,
)
