/*
 * Composable body for a server card's status badge. The label key is chosen in order: selected
 * first, then active, then unavailable, and the key is passed through the localizer. The color is
 * the app accent for an active server and the theme's error color otherwise. The text is drawn
 * bold in labelSmall with the same 8 by 4 dp padding as ServerBadgeContent.
 */
package app.servers2;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import ru.zalsarel.dragonvpn.domain.models.VpnServer;

import app.coroutines2.Unit;
import app.functions.ComposeFunction2;
import localization.StringResources;
import designsystem.AppColors;

public final class ServerStatusLambda implements ComposeFunction2 {
    public final VpnServer $server;

    public ServerStatusLambda(VpnServer vpnServer) {
        this.$server = vpnServer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(869875301, intValue, -1, "ru.zalsarel.dragonvpn.feature.servers.ServerCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ServersScreen.kt:474)");
            }
            // Selection is checked before activity, so a selected server shows the selected label
            // whether or not it is active.
            String status = StringResources.INSTANCE.localize(this.$server.getSelected() ? "выбран" : this.$server.isActive() ? "доступен" : "недоступен");
            Modifier paddingModifier = PaddingKt.padding_VpY3zN4(Modifier.Companion, Dp.constructor_impl(8), Dp.constructor_impl(4));
            composer.startReplaceGroup(525461067);
            // The color depends only on isActive, so a selected but inactive server gets the
            // selected label in the error color. The replace group brackets this branch so that
            // the theme read, made only when the server is inactive, does not shift the
            // surrounding groups.
            long onSurface = this.$server.isActive() ? AppColors.accent : MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getError_0d7_KjU();
            composer.endReplaceGroup();
            TextStyle labelSmall = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall();
            FontWeight bold = FontWeight.Companion.getBold();
            TextKt.Text__4IGK_g(status, paddingModifier, onSurface, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelSmall, composer, 196656, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
