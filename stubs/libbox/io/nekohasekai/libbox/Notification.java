// Stand-in for io.nekohasekai.libbox.Notification of sing-box's libbox: a message the core asks the platform to show.
package io.nekohasekai.libbox;

public final class Notification {
    private final String title;
    private final String body;

    Notification(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
