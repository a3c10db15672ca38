/*
 * Compose UI for choosing a server. ServersScreen collects the view model's server list, loading
 * flag and selection prefs as state, requests a refresh on entry, shows queued messages as
 * snackbars and hands everything to ServersContent. ServersContent keeps a saved search query,
 * filters the list through ServerSearch and renders each match as a ServerCard, or a placeholder
 * with a refresh action when nothing matches. Card taps select a server and the heart button
 * toggles its favorite flag, both through view model callbacks. SmartServerCard is a separately
 * styled card whose body comes from SmartServerCardContent.
 */
package app.servers2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.zalsarel.dragonvpn.domain.models.VpnServer
import app.servers.ServerSelectionItem
import app.servers.ServerSelectionPrefs
import app.servers.PingState
import search.ServerSearch
import localization.StringResources
import designsystem.AppColors
import designsystem.AppVpnPremiumCard
import app.payment.util.ServerListUtils
import app.payment.util.countryCode

/**
 * The background reuses the text color at 12% alpha, so the badge tint always matches its label.
 */
@Composable
fun ServerBadge(text: String, color: Color) {
  Surface(
    shape = MaterialTheme.shapes.small,
    color = color.copy(alpha = 0.12f),
  ) {
    Text(text = text, color = color, style = MaterialTheme.typography.labelSmall)
  }
}

@Composable
fun ServerCard(item: ServerSelectionItem, onClick: (VpnServer) -> Unit, onLongClick: (VpnServer) -> Unit) {
  val server = item.server
  val region = ServerListUtils.regionName(server)
  val city = ServerListUtils.cityName(server, region)
  val ping = server.pingMs
  // A null ping shows a dash; otherwise the unit is "ms" only when the current language is "en",
  // and the Cyrillic unit for any other language.
  val pingText = if (ping != null) {
    "$ping ${if (StringResources.currentLanguage.value == "en") "ms" else "мс"}"
  } else "—"
  // Checked top to bottom: 80 falls in 0..120 and gets the accent, 150 gets tertiary, and anything
  // above 220 or below 0 gets the error color.
  val pingColor = when {
    ping == null -> MaterialTheme.colorScheme.onSurfaceVariant
    ping in 0..120 -> AppColors.accent
    ping in 121..220 -> MaterialTheme.colorScheme.tertiary
    else -> MaterialTheme.colorScheme.error
  }
  // Selection wins over activity, so a selected inactive server still gets the accent border; only
  // unselected inactive servers get the faded error border.
  val borderColor = when {
    server.selected -> AppColors.accent
    server.isActive -> MaterialTheme.colorScheme.outlineVariant
    else -> MaterialTheme.colorScheme.error.copy(alpha = 0.4f)
  }

  // Disabled when the server is inactive, so taps on it never reach onClick; selection also
  // thickens the border to 1.5dp and tints the container.
  OutlinedCard(
    onClick = { onClick(server) },
    enabled = server.isActive,
    modifier = Modifier.fillMaxWidth(),
    colors = CardDefaults.outlinedCardColors(
      containerColor = if (server.selected) AppColors.accent.copy(alpha = 0.07f)
      else MaterialTheme.colorScheme.surface.copy(alpha = 0.75f)
    ),
    border = BorderStroke(
      width = if (server.selected) 1.5.dp else 1.dp,
      color = borderColor
    )
  ) {
    Row(
      modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Box(
        modifier = Modifier
          .padding(horizontal = 4.dp)
          .padding(end = 10.dp)
          .size(36.dp)
          .clip(CircleShape)
          .background(AppColors.accent.copy(alpha = 0.15f)),
        contentAlignment = Alignment.Center
      ) {
        // countryCode is the extension imported from the payment utilities, shown uppercased
        // inside the circle.
        Text(server.countryCode.uppercase(), style = MaterialTheme.typography.labelMedium)
      }

      // The weight makes this column take all leftover width, pushing the ping and icons to the
      // right edge.
      Column(modifier = Modifier.weight(1f)) {
        Text(
          text = region,
          style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
        )
        Text(
          city, style = MaterialTheme.typography.bodySmall,
          color = MaterialTheme.colorScheme.onSurfaceVariant
        )
      }

      Column(horizontalAlignment = Alignment.End) {
        Text(
          pingText,
          style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
          color = pingColor
        )
      }

      Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp)
      ) {
        // The heart is an ordinary tap that calls onLongClick; ServersScreen wires that callback
        // to toggleFavorite.
        IconButton(onClick = { onLongClick(server) }) {
          Icon(
            if (item.favorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
            contentDescription = null,
            tint = if (item.favorite) AppColors.accent else MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.size(18.dp)
          )
        }
        // The selection mark only reflects state and has no click of its own; the card's onClick
        // does the selecting.
        Icon(
          if (server.selected) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
          contentDescription = null,
          tint = if (server.selected) AppColors.accent else MaterialTheme.colorScheme.outline,
          modifier = Modifier.padding(end = 8.dp).size(20.dp)
        )
      }
    }
  }
}

@Composable
fun ServersContent(
  list: List<VpnServer>,
  loading: Boolean,
  prefs: ServerSelectionPrefs,
  onRefresh: () -> Unit,
  onServerClick: (VpnServer) -> Unit,
  onServerLongClick: (VpnServer) -> Unit,
) {
  // rememberSaveable keeps the query across configuration changes such as rotation.
  val filter = rememberSaveable { mutableStateOf("") }

  // Recomputed on every recomposition from the current list, prefs and query, so a new list or
  // query refilters at once.
  val items = ServerSearch.filter(list, prefs, filter.value)

  LazyColumn(
    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
    contentPadding = PaddingValues(top = 20.dp, bottom = 96.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    // The search field is the first lazy item, so it scrolls away with the list rather than
    // staying pinned.
    item {
      androidx.compose.material3.OutlinedTextField(
        value = filter.value,
        onValueChange = { filter.value = it },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        label = { Text(StringResources.localize("Поиск по стране, городу или протоколу")) },
      )
    }
    // Nothing to list, whether nothing has synced yet or the search matches nothing: the placeholder with its refresh.
    if (items.items.isEmpty()) {
      // Gets the query's MutableState itself rather than its string value.
      item { ServersEmptyItem(onRefreshClick = onRefresh, searchQuery = filter) }
    }
    items(items.items) { item ->
      ServerCard(item, onServerClick, onServerLongClick)
    }
  }
}

@Composable
fun ServersScreen(viewModel: ServersViewModel) {
  // Each collectAsState recomposes the screen when its flow emits a new value.
  val servers = viewModel.uiStateFlow.collectAsState()
  val loading = viewModel.loadingFlow.collectAsState()
  val selectionPrefs = viewModel.selectionPrefsFlow.collectAsState()
  val snackbarHostState = remember { SnackbarHostState() }

  // Keyed on Unit, so refresh runs once when the screen enters composition, not on every
  // recomposition.
  LaunchedEffect(Unit) {
    viewModel.refresh()
  }

  // This needs its own effect because collect never returns; showSnackbar suspends until the
  // snackbar is dismissed, so messages are shown one at a time in order.
  LaunchedEffect(Unit) {
    viewModel.messages.collect { snackbarHostState.showSnackbar(it) }
  }

  AppVpnPremiumCard {
    // A transparent container lets the surrounding premium card's background show through.
    Scaffold(
      containerColor = Color.Transparent,
      snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
      Box(modifier = Modifier.padding(padding)) {
        // The tap on the heart button reaches onServerLongClick, which toggles the favorite.
        ServersContent(
          list = servers.value,
          loading = loading.value,
          prefs = selectionPrefs.value,
          onRefresh = { viewModel.refresh() },
          onServerClick = { viewModel.selectServer(it) },
          onServerLongClick = { viewModel.toggleFavorite(it) },
        )
      }
    }
  }
}

@Composable
fun SmartServerCard(
  server: VpnServer,
  state: PingState,
  onClick: (VpnServer) -> Unit,
) {
  // Unlike ServerCard, the colors ignore selection: a fixed accent tint and border, disabled only
  // for inactive servers.
  OutlinedCard(
    onClick = { onClick(server) },
    enabled = server.isActive,
    modifier = Modifier.fillMaxWidth(),
    colors = CardDefaults.outlinedCardColors(containerColor = AppColors.accent.copy(alpha = 0.08f)),
    border = BorderStroke(1.dp, AppColors.accent.copy(alpha = 0.35f))
  ) {
    // SmartServerCardContent returns a function that is then invoked with the card's content scope
    // as its argument.
    SmartServerCardContent(server = server, pingState = state)(this)
  }
}
