/*
 * Renders the service-documents consent section as column content: a bold title, an explanatory
 * line chosen by isRegistration, then four ConsentCheckbox rows for terms, privacy, cookies and
 * acceptable use. The card keeps no state of its own. Each box reads its checked flag from the
 * shared AuthUiState and reports a toggle through its own no-argument callback, so the caller must
 * update the state for the box to change.
 */
package auth

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import localization.localize

/**
 * isRegistration only picks the explanatory sentence; it does not change which checkboxes appear.
 */
class AuthConsentsCard(
    val isRegistration: Boolean,
    val state: AuthUiState,
    val onTermsClick: () -> Unit,
    val onLinkClick: (String) -> Unit,
    val onPrivacyClick: () -> Unit,
    val onCookiesClick: () -> Unit,
    val onAupClick: () -> Unit,
) : ColumnContent {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Text(
            text = localize("Документы сервиса"),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        // The registration wording names Google as an extra sign-up method, and the other wording
        // does not.
        Text(
            text = if (isRegistration) {
                localize("Для регистрации через email, Google или Telegram примите документы один раз.")
            } else {
                localize("Для регистрации через email или Telegram примите документы один раз.")
            },
            modifier = Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Every checkbox shares onLinkClick and gets its own document URL, so one handler serves
        // all four links.
        ConsentCheckbox(
            checked = state.consentTerms,
            onCheckedChange = onTermsClick,
            label = localize("Пользовательское соглашение"),
            url = "https://service.example/terms.html",
            onLinkClick = onLinkClick,
        )
        ConsentCheckbox(
            checked = state.consentPrivacy,
            onCheckedChange = onPrivacyClick,
            label = localize("Политика конфиденциальности (ФЗ-152)"),
            url = "https://service.example/privacy.html",
            onLinkClick = onLinkClick,
        )
        ConsentCheckbox(
            checked = state.consentCookies,
            onCheckedChange = onCookiesClick,
            label = localize("Политика cookies"),
            url = "https://service.example/cookies.html",
            onLinkClick = onLinkClick,
        )
        ConsentCheckbox(
            checked = state.consentAup,
            onCheckedChange = onAupClick,
            label = localize("Правила допустимого использования"),
            url = "https://service.example/aup.html",
            onLinkClick = onLinkClick,
        )
    }
}
