/*
 * Click callback that forwards one captured server to a ChangeHandler when invoked with no
 * arguments. Every case in the switch, default included, makes the same onClick.invoke(server)
 * call, so kind never changes the outcome and any int is accepted.
 */
package app.home;

import functions.ChangeHandler;
import functions.Function0;
import app.coroutines2.Unit;
import ru.zalsarel.dragonvpn.domain.models.VpnServer;

public final class ServerClickAction implements Function0 {
    /**
     * Only read by the switch, where values 0 to 4 and all others behave alike.
     */
    public final int kind;
    public final ChangeHandler onClick;
    public final VpnServer server;

    public ServerClickAction(ChangeHandler onClick,
                                    VpnServer server, int kind) {
        this.kind = kind; this.onClick = onClick; this.server = server; }

    @Override
public final Object invoke() {
        switch (kind) {
            case 0: {
                // The handler's own return value is dropped, and callers always get Unit.
                onClick.invoke(server);
                return Unit.INSTANCE;
            }
            case 1: {
                onClick.invoke(server);
                return Unit.INSTANCE;
            }
            case 2: {
                onClick.invoke(server);
                return Unit.INSTANCE;
            }
            case 3: {
                onClick.invoke(server);
                return Unit.INSTANCE;
            }
            case 4: {
                onClick.invoke(server);
                return Unit.INSTANCE;
            }
            default: {
                onClick.invoke(server);
                return Unit.INSTANCE;
            }
        }
    }
}
