/*
 * Builds the support screen from Compose pieces: SupportScreen puts a lazy list on a gradient
 * background, and the Support*Card functions wrap content objects in the design system's
 * full-width card. Cards that need Android resources read the Context from LocalContext and pass
 * it to that content.
 */
package app.support.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import localization.StringResources
import designsystem.Components

@Composable
fun SupportContactCard(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The check runs on a fixed non-blank literal, so the flag is true on every composition.
    val telegramAvailable = "examplehelpdesk".isNotBlank()

    Components.card(modifier = modifier.fillMaxWidth()) {
        // The call takes a Context and a Boolean, so it resolves to another SupportContactCard and
        // not to this composable; that object renders into the card's receiver scope.
        SupportContactCard(context, telegramAvailable).content(this)
    }
}

@Composable
fun SupportDebugInfoCard(modifier: Modifier = Modifier) {
    val context = LocalContext.current

    Components.card(modifier = modifier.fillMaxWidth()) {
        with(DebugInfoCardContent(context)) { Content() }
    }
}

@Composable
fun SupportFactBlock(
    title: String,
    subtitle: String,
    topPadding: Dp = 12.dp
) {
    Text(
        modifier = Modifier.padding(top = topPadding),
        text = title,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.Bold
    )
    Text(
        modifier = Modifier.padding(top = 4.dp),
        text = subtitle,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

@Composable
fun SupportFaqCard(modifier: Modifier = Modifier) {
    Components.card(modifier = modifier.fillMaxWidth()) {
        FaqCardContent(this)
    }
}

@Composable
fun SupportLegalButton(
    text: String,
    topPadding: Dp = 12.dp,
    onClick: () -> Unit
) {
    // Padding comes after fillMaxWidth, so the button stays full width and the gap opens above it.
    OutlinedButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topPadding),
        onClick = onClick
    ) {
        LegalButtonContent(text = text)
    }
}

@Composable
fun SupportLegalLinksCard(modifier: Modifier = Modifier) {
    val context = LocalContext.current

    Components.card(modifier = modifier.fillMaxWidth()) {
        with(LegalLinksCardContent(context)) { Content() }
    }
}

@Composable
fun SupportScreen() {
    Components.gradientBackground {
        SupportScreenLazyList()
    }
}

@Composable
fun SupportTrustCenterCard(modifier: Modifier = Modifier) {
    Components.card(modifier = modifier.fillMaxWidth()) {
        SupportTrustContent.content(this)
    }
}

/**
 * Lets any Context report a link that failed to open; the text goes through
 * StringResources.localize and is shown as a short toast.
 */
fun Context.showErrorToast() {
    Toast.makeText(this, StringResources.localize("Не удалось открыть ссылку"), Toast.LENGTH_SHORT).show()
}
