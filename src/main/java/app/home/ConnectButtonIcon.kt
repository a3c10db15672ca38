/*
 * Renders the connect button's icon: a box with a radial gradient behind an image that switches
 * between two drawables depending on the connection flag. The gradient's centre color is read from
 * the passed State, so any change to that state recomposes the icon.
 */
package app.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.zalsarel.dragonvpn.R

@Composable
private fun ConnectButtonIcon(
    isConnected: Boolean,
    alpha: Float,
    colorState: State<Color>
) {
    // The gradient runs from the state's color, with its alpha replaced by `alpha`, at the centre
    // to a near-black at 0.95 alpha at the edge; an `alpha` of 0f makes the centre fully
    // transparent.
    Box(
        modifier = Modifier.background(
            brush = Brush.radialGradient(
                colors = listOf(
                    colorState.value.copy(alpha = alpha),
                    Color(0xFF0D0D10).copy(alpha = 0.95f)
                )
            )
        ),
        contentAlignment = Alignment.Center
    ) {
        // Padding comes before clipping, so the image fills the box minus 14dp on each side and
        // that inset area is cut to a circle; ContentScale.Fit keeps the drawable's aspect ratio.
        Image(
            painter = painterResource(id = if (isConnected) R.drawable.ic_connected else R.drawable.ic_disconnected),
            contentDescription = "Sample Shield",
            modifier = Modifier
                .fillMaxSize()
                .padding(14.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Fit
        )
    }
}
