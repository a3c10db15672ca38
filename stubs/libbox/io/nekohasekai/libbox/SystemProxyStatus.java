// Stand-in for io.nekohasekai.libbox.SystemProxyStatus of sing-box's libbox.
package io.nekohasekai.libbox;

/**
 * Setters only here, while libbox's binding also has getters for both fields.
 */
public final class SystemProxyStatus {
    private boolean available;
    private boolean enabled;

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
