// Stand-in for io.nekohasekai.libbox.StringBox of sing-box's libbox: a boxed string value.
package io.nekohasekai.libbox;

public final class StringBox {
    private final String value;

    StringBox(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
