package designsystem

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// The names some screens import top-level for the cards and backgrounds of Components.

@Composable
fun DragonCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) = Components.card(modifier, content)

@Composable
fun AppCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) = Components.card(modifier, content)

@Composable
fun DragonBackground(content: @Composable () -> Unit) = Components.gradientBackground(content)

@Composable
fun AppVpnPremiumCard(content: @Composable () -> Unit) = Components.gradientBackground(content)
