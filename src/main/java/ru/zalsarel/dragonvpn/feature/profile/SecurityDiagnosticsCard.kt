/*
 * Shows a security diagnostics card whose heading is coloured by a device integrity check, plus a
 * reusable row that shows the status of one check. The card builds a DispatchHolder from the
 * current context and reads the hasRisks flag of the report. SecurityStatusRow takes its risk flag
 * and texts from the caller and runs no check itself.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import designsystem.AppCard
import designsystem.AppColors
import localization.StringResources
import app.state.DispatchHolder

@Composable
fun SecurityDiagnosticsCard() {
    // checkDeviceIntegrity() is called directly during composition, so it runs again every time
    // this card recomposes.
    val report = DispatchHolder(LocalContext.current).checkDeviceIntegrity()
    // Any risk in the report turns the heading to the error colour, and otherwise it uses the
    // success colour.
    val statusColor = if (report.hasRisks) AppColors.error else AppColors.success
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = StringResources.localize("Диагностика безопасности"),
            style = MaterialTheme.typography.titleMedium,
            color = statusColor
        )
    }
}

@Composable
fun SecurityStatusRow(
    title: String,
    atRisk: Boolean,
    notAtRisk: String
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween keeps the title at the start and the status badge at the far end of the
        // row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                title,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            val statusColor = if (atRisk) AppColors.error else AppColors.success
            Text(
                text = if (atRisk) StringResources.localize("Риск") else "OK",
                color = statusColor,
                fontWeight = FontWeight.Bold
            )
        }
        // This description is shown whether or not atRisk is true.
        Text(
            text = notAtRisk,
            modifier = Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
