// Stand-in for io.nekohasekai.libbox.CommandServerHandler of sing-box's libbox: the app's side of the command server.
package io.nekohasekai.libbox;

public interface CommandServerHandler {
    void serviceReload() throws Exception;

    void serviceStop() throws Exception;

    SystemProxyStatus getSystemProxyStatus() throws Exception;

    void setSystemProxyEnabled(boolean isEnabled) throws Exception;

    void writeDebugMessage(String message);
}
