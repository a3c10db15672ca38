/*
 * Builds the body of the account merge dialog. It shows an explanatory prompt and then one block
 * for each of the two accounts in the preview, so the user can choose which account stays primary.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import localization.localize
import ru.zalsarel.dragonvpn.domain.models.AccountMergePreview

@Composable
fun AccountMergeDialogContent(preview: AccountMergePreview) = Column {
    Text(
        text = localize(
            "Найдены два разных аккаунта. Выберите, какой аккаунт оставить основным. Подписка и доступ будут объединены.",
        ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    // The 16dp gap separates the prompt from the account blocks. The smaller 12dp gap below groups
    // the two blocks together.
    Spacer(Modifier.height(16.dp))
    // The current account is always listed first and the found account second, matching the
    // preview's two fields.
    MergeAccountBlock(localize("Текущий аккаунт"), preview.currentAccount)
    Spacer(Modifier.height(12.dp))
    MergeAccountBlock(
        localize("Найденный аккаунт"),
        preview.otherAccount,
    )
}
