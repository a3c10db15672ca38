// Stand-in for io.nekohasekai.libbox.SetupOptions of sing-box's libbox: the paths and switches Libbox.setup takes.
package io.nekohasekai.libbox;

/**
 * Only setters are public here, while libbox's gomobile binding also gives each field a public
 * getter, so Libbox reads these package-private fields directly.
 */
public final class SetupOptions {
    String basePath;
    String workingPath;
    String tempPath;
    boolean fixAndroidStack;
    long commandServerListenPort;
    long logMaxLines;
    boolean debug;

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setWorkingPath(String workingPath) {
        this.workingPath = workingPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setFixAndroidStack(boolean fixAndroidStack) {
        this.fixAndroidStack = fixAndroidStack;
    }

    public void setCommandServerListenPort(long port) {
        this.commandServerListenPort = port;
    }

    public void setLogMaxLines(long logMaxLines) {
        this.logMaxLines = logMaxLines;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
