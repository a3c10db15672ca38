/*
 * Draws the favorite star for one server in the picker, reading server.favorite fresh on each run.
 * A favorite server gets a filled star in the favorite color; any other server gets an outlined
 * star border in the theme's onSurfaceVariant color. The icon is 20 dp with a localized
 * description.
 */
package app.home;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.StarBorderKt;
import androidx.compose.material.icons.outlined.StarKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;
import app.coroutines2.Unit;
import app.servers.ServerSelectionItem;
import localization.StringResources;
import designsystem.AppColors;
import functions.ComposeFunction2;

public final class FavoriteIconContent implements ComposeFunction2 {
    public final ServerSelectionItem server;

    public FavoriteIconContent(ServerSelectionItem server) { this.server = server; }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int intValue = ((Number) p1).intValue();
        // Skip check: when the low two bits of the changed argument equal 2 and the composer
        // allows skipping, the previous output is kept. For example, 2 gives 2 & 3 = 2 and may
        // skip, while 3 gives 3 and always redraws.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1898432229, intValue, -1, "ru.zalsarel.dragonvpn.feature.home.ServerPickerRow.<anonymous>.<anonymous>.<anonymous> (HomeComponents.kt:663)");
            }
            // Read once so the icon, its description and its color all agree on the same state.
            boolean favorite = server.favorite;
            Icons.Outlined outlined = Icons.Outlined.INSTANCE;
            ImageVector star = favorite ? StarKt.getStar(outlined) : StarBorderKt.getStarBorder(outlined);
            // The description doubles as an action hint. It holds remove-from-favorites text when
            // the server is already a favorite and add-to-favorites text otherwise, and passes
            // through localize before use.
            String language = StringResources.INSTANCE.localize(favorite ? "Убрать из избранного" : "Добавить в избранное");
            // The theme lookup is a composable call made only on the non-favorite path, so the
            // conditional is wrapped in a replace group. This keeps the composer's slot positions
            // consistent whichever branch runs.
            composer.startReplaceGroup(-1835923235);
            long color = favorite ? AppColors.favoriteColor : MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            composer.endReplaceGroup();
            IconKt.Icon_ww6aTOc(star, language, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(20)), color, composer, 384, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
