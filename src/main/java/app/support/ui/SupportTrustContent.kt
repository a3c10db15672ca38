/*
 * Supplies the trust-center card body as one composable lambda held by an object, for a caller to
 * run in a column. A header row with an icon and a bold title comes first. It is followed by four
 * SupportFactBlock calls, each given a heading and a body text passed through
 * StringResources.localize. Only the first block passes an extra 10 dp argument; the other three
 * leave it out.
 */
package app.support.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import localization.StringResources

/**
 * Trust-center card content: what the VPN does and which data the app does or does not collect.
 */
internal object SupportTrustContent {

    /**
     * Being a property of an object, this lambda is created once and shared by every caller. It
     * captures no state.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // With top alignment, the icon's top edge stays level with the title's first line if
            // the title wraps. A null contentDescription marks the icon as decorative.
            Icon(Icons.Outlined.VerifiedUser,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.tertiary
            )
            // The two leading spaces are the only gap between the icon and the title, because the
            // row sets no spacing. They are added after localize runs, so localize receives the
            // bare title.
            Text(
                text = "  ".plus(StringResources.localize("Центр доверия")),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
        SupportFactBlock(
            StringResources.localize("Что делает VPN в приложении"),
            StringResources.localize("Приложение запускает системную VPN-службу Android, шифрует трафик на устройстве и направляет его через выбранный сервер."),
            10.dp
        )
        SupportFactBlock(
            StringResources.localize("Что приложение собирает"),
            StringResources.localize("Данные аккаунта, статус подписки, выбранный сервер и диагностику только тогда, когда вы сами копируете или отправляете её в поддержку.")
        )
        SupportFactBlock(
            StringResources.localize("Что приложение не собирает автоматически"),
            StringResources.localize("Пароли от других сервисов, данные банковской карты, содержимое сообщений и диагностику, пока вы сами не решите ей поделиться.")
        )
        SupportFactBlock(
            StringResources.localize("Как трактовать no-log"),
            StringResources.localize("Проверяйте политику конфиденциальности и правила сервиса: именно они описывают хранение данных. Приложение не выдаёт неподтверждённый \"no logs\" за абсолютную гарантию."),
        )
    }

}
