/*
 * Shows a centred, stateless result screen: an icon, a title, a message, a full-width primary
 * button and an optional secondary button. Every click is passed straight to the caller's
 * callbacks.
 */
package payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import auth.TitleText
import designsystem.AppColors

@Composable
fun PaymentResultContent(
    isSuccess: Boolean,
    title: String,
    message: String,
    onPrimaryClick: () -> Unit,
    secondaryLabel: String?,
    onSecondaryClick: () -> Unit,
    primaryLabel: String
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // isSuccess picks both the icon and its tint, so a check icon is always green-toned
        // success and an error icon always uses the error colour. The null description leaves the
        // title to carry the meaning.
        Icon(
            imageVector = if (isSuccess) Icons.Outlined.CheckCircle else Icons.Outlined.ErrorOutline,
            contentDescription = null,
            tint = if (isSuccess) AppColors.success else AppColors.error
        )
        // The gaps grow from 16dp above the title to 8dp above the message and 22dp above the
        // primary button, which groups the text away from the actions.
        Text(
            text = title,
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            text = message,
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The primary button is always shown, whatever isSuccess is.
        Button(onClick = onPrimaryClick, modifier = Modifier.fillMaxWidth().padding(top = 22.dp)) {
            TitleText(primaryLabel)
        }
        if (secondaryLabel != null) {
            Button(
                onClick = onSecondaryClick,
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp)
            ) {
                TitleText(secondaryLabel)
            }
        }
    }
}
