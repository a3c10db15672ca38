/*
 * Composable building blocks for a dark visual style: a gradient backdrop, glow-shadowed cards,
 * chips, status pills, and error, loading and status text blocks. Cards and error blocks draw
 * their corners from the shared shape constants, and accent tints come from AppColors at varying
 * alpha. DragonCard and ErrorMessage are thin wrappers that delegate to card and errorBlock, so
 * changing those two functions changes the wrappers as well.
 */
package designsystem

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import localization.StringResources

object Components {
    /**
     * card, and therefore DragonCard, uses this shape for its outline, shadow and border.
     * errorBlock uses mediumShape.
     */
    val largeShape = RoundedCornerShape(20.dp)
    val mediumShape = RoundedCornerShape(14.dp)

    @Composable
    fun gradientBackground(content: @Composable () -> Unit) {
        // The background is applied without a size modifier, so the gradient covers only the area
        // the content occupies. The top and bottom stops match, and the middle stop sits at 40% of
        // the height.
        Box(
            modifier = Modifier.background(
                Brush.verticalGradient(
                    0f to Color(0xFF09090B),
                    0.4f to Color(0xFF0D0D10),
                    1f to Color(0xFF09090B),
                )
            ),
        ) {
            content()
        }
    }

    @Composable
    fun card(
        modifier: Modifier,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // A single shape value is passed to both the shadow and the Card so the glow follows the
        // rounded corners exactly.
        val shape = largeShape
        // Card elevation is set to zero so that only the tinted shadow from the modifier is drawn.
        // The border gradient uses default bounds, which run from the top-left to the
        // bottom-right.
        Card(
            // Tinted glow shadow around the card
            modifier = modifier.shadow(
                elevation = 8.dp,
                shape = shape,
                ambientColor = AppColors.accentGlow.copy(alpha = 0.08f),
                spotColor = AppColors.accentGlow.copy(alpha = 0.12f),
            ),
            shape = shape,
            colors = CardDefaults.cardColors(containerColor = Color(0xFF101014)),
            elevation = CardDefaults.cardElevation(0.dp),
            border = BorderStroke(
                1.dp,
                Brush.linearGradient(
                    colors = listOf(
                        AppColors.accentGlow.copy(alpha = 0.22f),
                        Color.White.copy(alpha = 0.06f),
                        AppColors.accentGlow.copy(alpha = 0.1f),
                    )
                )
            ),
        ) {
            content()
        }
    }

    @Composable
    fun badge(label: String) {
        // The click handler does nothing, so the chip acts only as a labelled display element.
        AssistChip(
            onClick = {},
            label = { Text(label) },
        )
    }

    @Composable
    fun statusPill(
        label: String,
        active: Boolean,
        modifier: Modifier = Modifier,
        color: Color? = null,
    ) {
        // An explicit color overrides active. The one resolved color drives the text, the
        // fill at 12% alpha and the border at 30% alpha.
        val contentColor = color ?: if (active) AppColors.statusText else AppColors.accentGlow
        // A corner radius of 999.dp is larger than half of any realistic height, so the clip
        // always gives fully rounded ends. For example, when color is null and active is true,
        // statusText tints all three parts.
        Surface(
            modifier = modifier.clip(RoundedCornerShape(999.dp)),
            color = contentColor.copy(alpha = 0.12f),
            contentColor = contentColor,
            border = BorderStroke(1.dp, contentColor.copy(alpha = 0.3f)),
        ) {
            Text(label)
        }
    }

    @Composable
    fun errorBlock(message: String, onRetry: (@Composable () -> Unit)? = null) {
        // onRetry is a composable slot, not a callback. If it is provided, it is drawn after the
        // message inside the Card's column. If it is null, only the message appears.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = mediumShape,
            colors = CardDefaults.cardColors(
                containerColor = AppColors.errorText.copy(alpha = 0.08f)
            ),
            border = BorderStroke(1.dp, AppColors.errorText.copy(alpha = 0.25f)),
        ) {
            Text(text = message)
            onRetry?.invoke()
        }
    }

    @Composable
    fun loadingBlock(label: String = StringResources.localize("Загрузка")) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spinner sits above the label, with the two spaced 14.dp apart and centred
            // horizontally within the 32.dp padding.
            CircularProgressIndicator(
                color = AppColors.accentGlow,
                strokeWidth = 2.5.dp,
            )
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    @Composable
    fun DragonCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) = card(modifier, content)

    @Composable
    fun StatusMessage(message: String, success: Boolean) {
        Text(
            text = message,
            color = if (success) AppColors.success else AppColors.statusText,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    @Composable
    fun ErrorMessage(message: String) = errorBlock(message)
}
