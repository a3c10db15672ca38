// Stand-in for io.nekohasekai.libbox.StandaloneCommandClient of sing-box's libbox: a one-shot client of the running
// command server (here the server started in this process).
package io.nekohasekai.libbox;

public final class StandaloneCommandClient {
    StandaloneCommandClient() {
    }

    public void selectOutbound(String groupTag, String outboundTag) throws Exception {
        CommandServer server = CommandServer.started;
        if (server == null) throw new IllegalStateException("command server not started");
        server.selectOutbound(groupTag, outboundTag);
    }
}
