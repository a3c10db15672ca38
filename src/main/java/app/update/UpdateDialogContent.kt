/*
 * Renders the body of an app update dialog as one scrollable column: a header with an icon, the
 * title and a version line, an optional changelog, notices for mandatory updates and a missing
 * install permission, a status area, and a right-aligned button row. The status area and the
 * button row are both picked from the ordinal of state.phase. The caller owns all state; this code
 * only reads versionInfo, mandatory and state, and reports taps through four callbacks. When
 * mandatory is true, every onLater button is hidden, the icon takes the warning tint, a notice
 * appears and some button labels change.
 */
package app.update

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Update
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.payment.util.PaymentSupport
import designsystem.AppColors
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.AppVersionInfo
import errors.ErrorMessages

/**
 * versionInfo may be null, which hides the version line and changelog and disables the download
 * button in the fallback branch. The title is shown exactly as passed and is not localized here.
 */
@Composable
fun UpdateDialogContent(
    versionInfo: AppVersionInfo?,
    mandatory: Boolean,
    state: UpdateUiState,
    title: String,
    onCancel: () -> Unit,
    onLater: () -> Unit,
    onPrimary: () -> Unit,
    onRetry: () -> Unit,
) {
    // verticalScroll keeps a long changelog and status text reachable when the content is taller
    // than the dialog; spacedBy puts 12dp between every child.
    Column(
        modifier = Modifier
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the title next to it carries the
            // meaning; its tint switches to the warning color for mandatory updates.
            Icon(
                Icons.Outlined.Update,
                contentDescription = null,
                tint = if (mandatory) AppColors.warning else AppColors.accent,
            )
            // weight(1f) gives the title column all the width left beside the icon, so long titles
            // wrap instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    title,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.titleLarge,
                )
                if (versionInfo != null) {
                    val latestVersionName = versionInfo.latestVersionName
                    // The format takes the current code first, then either the new name or, when
                    // that name is blank, "#" plus the new code. For example, a blank name with
                    // latestVersionCode 42 shows "#42".
                    Text(
                        PaymentSupport.formatLocalized(
                            "\u0422\u0435\u043a\u0443\u0449\u0430\u044f \u0432\u0435\u0440\u0441\u0438\u044f: #%s  \u041d\u043e\u0432\u0430\u044f \u0432\u0435\u0440\u0441\u0438\u044f: %s",
                            versionInfo.currentVersionCode,
                            if (latestVersionName.isBlank()) "#${versionInfo.latestVersionCode}" else latestVersionName,
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        // The section header appears only when there is at least one entry, so an empty changelog
        // leaves no dangling heading.
        if (versionInfo != null && versionInfo.changelog.isNotEmpty()) {
            Text(
                StringResources.localize("\u0427\u0442\u043e \u043d\u043e\u0432\u043e\u0433\u043e"),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
            )
            // At most eight changelog entries are listed
            for (entry in versionInfo.changelog.take(8)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The bullet is its own Text in a top-aligned Row, so a wrapped entry keeps
                    // its lines beside the bullet rather than under it.
                    Text("\u2022", color = AppColors.highlight, fontWeight = FontWeight.Bold)
                    Text(entry, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

        if (mandatory) {
            Surface(
                shape = MaterialTheme.shapes.medium,
                color = AppColors.warning.copy(alpha = 0.1f),
                border = BorderStroke(1.dp, AppColors.warning.copy(alpha = 0.4f)),
            ) {
                Text(
                    StringResources.localize(
                        "\u042d\u0442\u043e \u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u043e\u0435 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435.",
                    ),
                    modifier = Modifier.padding(12.dp),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The permission hint does not depend on the phase. In ordinals 4 and 5 the same flag also
        // disables the install button.
        if (state.needsInstallPermission) {
            Surface(
                shape = MaterialTheme.shapes.medium,
                color = AppColors.warning.copy(alpha = 0.1f),
                border = BorderStroke(1.dp, AppColors.warning.copy(alpha = 0.45f)),
            ) {
                // The hint's settings button is wired to the caller's onCancel.
                PermissionHintContent(onCancel)
            }
        }

        // The phase enum is matched by ordinal
        val phase = state.phase.ordinal
        // Any ordinal without a branch here, such as 0 or 2, shows no status line at all.
        when (phase) {
            1 -> {
                // Ordinal 1 has no byte counts, so it shows an indeterminate bar.
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth().height(6.dp))
            }

            3 -> {
                // A total of zero or below counts as unknown. This prevents a division by zero on
                // the next line and drops the "of total" suffix.
                val totalBytes = state.totalBytes.takeIf { it > 0L }
                val downloadedBytes = state.downloadedBytes
                // For example, 5,000,000 bytes downloaded of 10,000,000 gives 0.5. With an unknown
                // total the fraction is null and the bar falls back to indeterminate.
                val fraction = if (totalBytes != null) downloadedBytes.toFloat() / totalBytes else null
                if (fraction != null) {
                    LinearProgressIndicator(
                        progress = { fraction },
                        modifier = Modifier.fillMaxWidth().height(6.dp),
                    )
                } else {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth().height(6.dp))
                }
                // The downloaded amount always appears. The total is appended as a second
                // formatted fragment only when it is known.
                val downloaded = PaymentSupport.formatLocalized(
                    "\u0421\u043a\u0430\u0447\u0430\u043d\u043e %s",
                    ErrorMessages.formatBytes(downloadedBytes),
                ) + (
                    if (totalBytes != null) {
                        PaymentSupport.formatLocalized(
                            " \u0438\u0437 %s",
                            ErrorMessages.formatBytes(totalBytes),
                        )
                    } else {
                        ""
                    }
                    )
                Text(
                    downloaded,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            4 -> {
                Text(
                    StringResources.localize(
                        "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0430. \u041d\u0430\u0436\u043c\u0438\u0442\u0435 \"\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c\" \u2014 Android \u043e\u0442\u043a\u0440\u043e\u0435\u0442 \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u0439 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0449\u0438\u043a.",
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            5 -> {
                Text(
                    StringResources.localize(
                        "\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u0437\u0430\u043f\u0443\u0449\u0435\u043d\u0430. \u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u0435 \u0435\u0451 \u0432 \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u043e\u043c \u043e\u043a\u043d\u0435.",
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            6 -> {
                Text(
                    StringResources.localize("\u0421\u0435\u0439\u0447\u0430\u0441 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u043d\u0435 \u0442\u0440\u0435\u0431\u0443\u0435\u0442\u0441\u044f."),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            7 -> {
                // An error text supplied by the state wins; otherwise a generic localized message
                // is shown in the error color.
                val errorText = state.errorText
                    ?: StringResources.localize(
                        "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u0440\u043e\u0432\u0435\u0440\u0438\u0442\u044c \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f. \u041f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u043e\u0437\u0436\u0435.",
                    )
                Text(
                    errorText,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            else -> {}
        }

        // Together with the column's 12dp spacing, this puts 16dp between the status area and the
        // buttons.
        Spacer(Modifier.height(4.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // The buttons are matched on the same ordinal as the status area, so the two always
            // describe the same phase.
            when (phase) {
                1 -> {
                    // In ordinal 1 a mandatory update shows no button at all, so the dialog cannot
                    // be left from this row.
                    if (!mandatory) {
                        TextButton(onClick = onLater) {
                            Text(StringResources.localize("\u041e\u0442\u043c\u0435\u043d\u0430"))
                        }
                    }
                }

                // Ordinal 3 shows no buttons in either mode.
                3 -> {}

                4, 5 -> {
                    if (!mandatory) {
                        TextButton(onClick = onLater) {
                            Text(StringResources.localize("\u041f\u043e\u0437\u0436\u0435"))
                        }
                    }
                    // The install button calls onRetry, not onPrimary, and stays disabled while
                    // state.needsInstallPermission is true.
                    Button(
                        onClick = onRetry,
                        enabled = !state.needsInstallPermission,
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
                    ) {
                        Text(StringResources.localize("\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c"))
                    }
                }

                6 -> {
                    if (!mandatory) {
                        TextButton(onClick = onLater) {
                            Text(StringResources.localize("\u0417\u0430\u043a\u0440\u044b\u0442\u044c"))
                        }
                    }
                }

                7 -> {
                    // Without versionInfo there is nothing to download, so only a close button is
                    // offered. If the update is also mandatory, the row stays empty.
                    if (versionInfo == null) {
                        if (!mandatory) {
                            TextButton(onClick = onLater) {
                                Text(StringResources.localize("\u0417\u0430\u043a\u0440\u044b\u0442\u044c"))
                            }
                        }
                    } else {
                        if (!mandatory) {
                            TextButton(onClick = onLater) {
                                Text(StringResources.localize("\u041f\u043e\u0437\u0436\u0435"))
                            }
                        }
                        // With versionInfo present, the error branch reuses onPrimary under a
                        // retry label.
                        Button(
                            onClick = onPrimary,
                            colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
                        ) {
                            RetryButtonContent(mandatory)
                        }
                    }
                }

                else -> {
                    if (!mandatory) {
                        TextButton(onClick = onLater) {
                            Text(StringResources.localize("\u041f\u043e\u0437\u0436\u0435"))
                        }
                    }
                    // This fallback covers every ordinal not listed above, such as 0 or 2. The
                    // button stays disabled until versionInfo is non-null.
                    Button(
                        onClick = onPrimary,
                        enabled = versionInfo != null,
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
                    ) {
                        DownloadButtonContent(mandatory, versionInfo)
                    }
                }
            }
        }
    }
}

/**
 * Shows the localized permission request with a settings button that invokes whatever callback the
 * caller passes in.
 */
@Composable
private fun PermissionHintContent(onOpenSettings: () -> Unit) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            StringResources.localize("\u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0443 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0439."),
            style = MaterialTheme.typography.bodySmall,
        )
        TextButton(onClick = onOpenSettings) {
            Text(StringResources.localize("\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438"))
        }
    }
}

/**
 * Shows the localized retry label, bold only for mandatory updates. With null the Text keeps its
 * default weight.
 */
@Composable
private fun RetryButtonContent(mandatory: Boolean) {
    Text(
        StringResources.localize("\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c"),
        fontWeight = if (mandatory) FontWeight.Bold else null,
    )
}

/**
 * Chooses one of two labels by mandatory, localizes it, then appends the latest version name after
 * a space when that name is non-blank. For example, a name of "2.1" yields the localized label
 * followed by " 2.1". A blank or missing name yields the label alone. The version name itself is
 * never localized.
 */
@Composable
private fun DownloadButtonContent(mandatory: Boolean, versionInfo: AppVersionInfo?) {
    val label = if (mandatory) "\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c" else "\u0421\u043a\u0430\u0447\u0430\u0442\u044c"
    val versionName = versionInfo?.latestVersionName?.takeIf { it.isNotBlank() }
    Text(StringResources.localize(label) + (if (versionName != null) " $versionName" else ""))
}
