// Stand-in for io.nekohasekai.libbox.RoutePrefixIterator of sing-box's libbox.
package io.nekohasekai.libbox;

public interface RoutePrefixIterator {
    boolean hasNext();

    RoutePrefix next();
}
