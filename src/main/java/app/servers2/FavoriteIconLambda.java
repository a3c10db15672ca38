/*
 * Composable body for a server card's favorite icon. It shows a filled star when the captured item
 * is a favorite and an outlined star otherwise, with a localized content description chosen by the
 * same flag. The tint is the app accent for favorites and the theme's onSurfaceVariant color
 * otherwise, and the icon is fixed at 20 dp. When the change flags and composer allow skipping,
 * the group is skipped instead of redrawn.
 */
package app.servers2;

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
import app.functions.ComposeFunction2;
import localization.StringResources;
import app.servers.ServerSelectionItem;
import designsystem.AppColors;

public final class FavoriteIconLambda implements ComposeFunction2 {
    public final ServerSelectionItem $favoriteState;

    public FavoriteIconLambda(ServerSelectionItem serverSelectionItem) {
        this.$favoriteState = serverSelectionItem;
    }

    /**
     * The int argument carries Compose change flags; when their low two bits equal 2 and the
     * composer is skipping, the earlier output is reused. Both paths return Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-454208217, intValue, -1, "ru.zalsarel.dragonvpn.feature.servers.ServerCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ServersScreen.kt:452)");
            }
            ServerSelectionItem serverSelectionItem = this.$favoriteState;
            ImageVector starBorder = serverSelectionItem.favorite ? StarKt.getStar(Icons.Outlined.INSTANCE) : StarBorderKt.getStarBorder(Icons.Outlined.INSTANCE);
            boolean isFavorite = serverSelectionItem.favorite;
            // Icon, label and tint all come from the same read of favorite, so they always agree
            // within one composition.
            String str = StringResources.INSTANCE.localize(isFavorite ? "Убрать из избранного" : "Добавить в избранное");
            // The replace group brackets the color choice because the theme lookup is a composable
            // read made only in the non-favorite branch. This keeps the group layout consistent
            // when the flag flips.
            composer.startReplaceGroup(525425268);
            long onSurfaceVariant_0d7_KjU = isFavorite ? AppColors.accent : MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            composer.endReplaceGroup();
            IconKt.Icon_ww6aTOc(starBorder, str, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(20)), onSurfaceVariant_0d7_KjU, composer, 384, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
