/*
 * Renders the FAQ card body as a bold heading followed by three question-and-answer blocks in a
 * fixed order. Each string passes through localize before it is shown.
 */
package app.support.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object FaqCardContent {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The heading uses the theme's titleMedium style with bold weight applied on top of it.
        Text(localization.StringResources.localize("FAQ"), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // Only this first block passes an explicit 10.dp third argument; the two blocks after it
        // omit it.
        SupportFactBlock(
            localization.StringResources.localize("Как понять, что VPN активен?"),
            localization.StringResources.localize("Проверьте статус подключения и блок диагностики. Если внешняя проверка IP недоступна, приложение должно писать именно это, а не маскировать ситуацию под ошибку подключения."),
            10.dp,
        )
        SupportFactBlock(
            localization.StringResources.localize("Что отправить в поддержку?"),
            localization.StringResources.localize("Укажите email, логин или Telegram ID, выбранный сервер, примерное время проблемы и приложите диагностику из этого экрана."),
        )
        // The question strings are also the keys handed to localize, so editing their wording
        // changes the lookup.
        SupportFactBlock(
            localization.StringResources.localize("Где посмотреть правила сервиса?"),
            localization.StringResources.localize("Ниже доступны политика конфиденциальности, пользовательское соглашение, cookies и правила допустимого использования на доверенном домене сервиса."),
        )
    }
}
