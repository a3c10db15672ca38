package ru.zalsarel.dragonvpn.feature.profile

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import localization.localize
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** The consent dialog's view of ProfileData: the pending choices and the documents they link to. */
data class PolicyConsentData(
    val termsAccepted: Boolean,
    val privacyAccepted: Boolean,
    val cookiesAccepted: Boolean,
    val aupAccepted: Boolean,
    val termsUrl: String = "https://service.example/terms.html",
    val privacyUrl: String = "https://service.example/privacy.html",
    val cookiesUrl: String = "https://service.example/cookies.html",
    val aupUrl: String = "https://service.example/aup.html",
) {
    val allAccepted: Boolean get() = termsAccepted && privacyAccepted && cookiesAccepted && aupAccepted
}

/** A button label that turns into a small progress indicator while its request runs. */
@Composable
fun ButtonLabel(text: String, loading: Boolean) {
    if (loading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text(text)
}

/** The merge dialog's confirm button: disabled, with the indicator, while the merge runs. */
@Composable
fun DialogButtonContent(text: String, onClick: () -> Unit, isBusy: Boolean) {
    Button(onClick = onClick, enabled = !isBusy) { ButtonLabel(localize(text), isBusy) }
}
