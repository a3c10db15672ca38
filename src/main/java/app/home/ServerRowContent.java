/*
 * Replays a serverPickerDialog call when its recompose scope restarts. It carries the server list,
 * the selected server, two flags, an id, the selection prefs, four callbacks and a modifier
 * exactly as captured. The dialog takes more parameters than one changed-flags int covers, so two
 * ints of change bits are stored and each is passed on separately.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import functions.ChangeHandler;
import functions.ComposeFunction2;
import functions.Function0;
import app.coroutines2.Unit;
import app.servers.ServerSelectionPrefs;
import java.util.List;
import ru.zalsarel.dragonvpn.domain.models.VpnServer;

public final class ServerRowContent implements ComposeFunction2 {
    public final List servers;
    public final VpnServer server;
    public final boolean isFavorite;
    public final boolean enabled;
    /**
     * A boxed Long, so it can also hold null; it is passed through unchanged.
     */
    public final Long id;
    public final ServerSelectionPrefs group;
    public final Function0 onFavoriteClick;
    public final ChangeHandler onSelect;
    public final Function0 onLongClick;
    public final ChangeHandler onChange;
    public final Modifier modifier;
    /**
     * Change bits for the first group of parameters; only this int receives the force bit.
     */
    public final int changedBits;
    /**
     * Change bits for the remaining parameters, adjusted but never forced.
     */
    public final int changedBits2;

    public ServerRowContent(List servers, VpnServer server,
                                    boolean isFavorite,
                                    boolean enabled,
                                    Long id, ServerSelectionPrefs group,
                                    Function0 onFavoriteClick,
                                    ChangeHandler onSelect,
                                    Function0 onLongClick,
                                    ChangeHandler onChange,
                                    Modifier modifier, int changedBits, int changedBits2) { this.servers = servers;
        this.server = server; this.isFavorite = isFavorite;
        this.enabled = enabled; this.id = id; this.group = group;
        this.onFavoriteClick = onFavoriteClick; this.onSelect = onSelect;
        this.onLongClick = onLongClick; this.onChange = onChange;
        this.modifier = modifier;
        this.changedBits = changedBits; this.changedBits2 = changedBits2; }

    @Override
public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // Only the first int gets bit 0 set, which forces the dialog to run; the second int is
        // only adjusted by updateChangedFlags.
        int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(
            changedBits | 1);
        int changed12 = RecomposeScopeImplKt.updateChangedFlags(changedBits2);
        // Arguments follow the constructor's order, with the composer and both change ints last.
        HomeComponentsKt.serverPickerDialog(servers, server, isFavorite, enabled, id, group, onFavoriteClick, onSelect, onLongClick, onChange, modifier, composer, changedBits1, changed12);
        return Unit.INSTANCE;
    }
}
