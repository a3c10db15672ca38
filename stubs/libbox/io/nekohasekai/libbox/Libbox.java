// Stand-in for io.nekohasekai.libbox.Libbox of sing-box's libbox: the package's entry functions.
package io.nekohasekai.libbox;

public final class Libbox {
    private static SetupOptions setupOptions;

    private Libbox() {
    }

    public static void setup(SetupOptions options) throws Exception {
        if (options.basePath == null || options.basePath.isEmpty()) throw new IllegalArgumentException("missing base path");
        setupOptions = options;
    }

    public static CommandServer newCommandServer(CommandServerHandler handler, PlatformInterface platform) throws Exception {
        if (setupOptions == null) throw new IllegalStateException("libbox not set up");
        return new CommandServer(handler, platform);
    }

    public static StandaloneCommandClient newStandaloneCommandClient() {
        return new StandaloneCommandClient();
    }

    public static WIFIState newWIFIState(String ssid, String bssid) {
        return new WIFIState(ssid, bssid);
    }
}
