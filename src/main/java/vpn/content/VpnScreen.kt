/*
 * Builds the VPN tab. VpnScreen collects the view model's state, starts one load and passes the
 * state to VpnContentReady inside the themed background. VpnContent lays out a scrolling list of
 * status, expiry, action buttons, instruction sections and a troubleshooting card, using built-in
 * localized defaults when the loaded instructions have nothing usable left.
 */
package vpn.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.DragonBackground
import localization.StringResources

@Composable
fun VpnContent(
    state: VpnState,
    viewModel: VpnViewModel
) {
    // Each instruction section becomes a (title, bullets) pair. A section whose steps are all
    // blank is dropped, and a blank client name falls back to a localized title. Example: sections
    // with steps ["", " "] and ["a"] give one pair.
    val sections = state.instructions.instructions
        .mapNotNull { section ->
            val body = section.steps.filter(String::isNotBlank)
            if (body.isEmpty()) null else
                section.client.ifBlank { StringResources.localize("Подсказки") } to body
        }
        .ifEmpty {
            listOf(
                StringResources.localize("Подключение") to listOf(
                    StringResources.localize("Нажмите большой логотип на главном экране, чтобы запустить защищённое соединение."),
                    StringResources.localize("Android покажет системное окно разрешения VPN только при первом запуске.")
                ),
                StringResources.localize("Серверы") to listOf(
                    StringResources.localize("Откройте вкладку серверов, чтобы обновить список стран, посмотреть ping и выбрать нужный сервер."),
                    StringResources.localize("Если вы только что добавили сервер на backend, нажмите обновление в списке серверов — приложение заново получит список и перемерит ping.")
                ),
                StringResources.localize("Подписка") to listOf(
                    StringResources.localize("После оплаты Nimbus Guard сам подтягивает доступ из личного кабинета."),
                    StringResources.localize("Если срок продлился, нажмите синхронизацию, чтобы обновить профиль и VPN-доступ.")
                )
            )
        }
    // Tips follow the same rule: blank entries are removed, and the three default tips appear only
    // when none remain.
    val tips = state.instructions.troubleshooting
        .filter(String::isNotBlank)
        .ifEmpty {
            listOf(
                StringResources.localize("Если профиль пустой, проверьте оплату и дождитесь активации заказа."),
                StringResources.localize("Если сервер не выбирается, сначала подключите VPN на главном экране."),
                StringResources.localize("Если срок указан неверно, нажмите синхронизацию VPN.")
            )
        }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The header, expiry card and action button always appear, in this order, ahead of the
        // optional trial button.
        item { with(VpnStatusHeaderItem(state)) { Content() } }
        item { with(ExpiryCardItem(state)) { Content() } }
        item { with(ViewModelButtonItem(viewModel)) { Content() } }
        // The trial button is offered only while the trial can still be activated.
        if (state.trialStatus?.eligible == true) {
            item { with(ActivateTrialButtonItem(viewModel)) { Content() } }
        }
        // Sections are drawn by position; each becomes a card with its title and one bullet line
        // per non-blank step.
        items(sections.size) { index ->
            val (title, bullets) = sections[index]
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(18.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(title, style = MaterialTheme.typography.titleMedium)
                    bullets.forEach { bullet ->
                        Text("• $bullet", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }

        item {
            // The card is invoked as a function and receives this item's LazyItemScope.
            StepsCardItem(tips)(this)
        }
    }
}

@Composable 
fun VpnScreen(viewModel: VpnViewModel) {
    val state by viewModel.state.collectAsState()
    // Keyed on Unit, the load starts when VpnScreen enters composition and is not rerun on
    // recomposition; leaving and re-entering the screen starts it again.
    LaunchedEffect(Unit) { viewModel.load() }
    DragonBackground {
        VpnContentReady(viewModel, state)
    }
}
