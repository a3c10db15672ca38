// Stand-in for io.nekohasekai.libbox.StringIterator of sing-box's libbox (gomobile binding): a string list walked once.
package io.nekohasekai.libbox;

public interface StringIterator {
    boolean hasNext();

    String next();

    int len();
}
