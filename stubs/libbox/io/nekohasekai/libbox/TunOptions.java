// Stand-in for io.nekohasekai.libbox.TunOptions of sing-box's libbox: the tun inbound's options that the core hands to
// PlatformInterface.openTun. Here they are read from the config's "tun" inbound (sing-box's field names, the 1.10+
// "address"/"route_address" lists and the older inet4_/inet6_ ones).
package io.nekohasekai.libbox;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TunOptions {
    private final int mtu;
    private final boolean autoRoute;
    private final List<RoutePrefix> inet4Address = new ArrayList<>();
    private final List<RoutePrefix> inet6Address = new ArrayList<>();
    private final List<RoutePrefix> inet4RouteAddress = new ArrayList<>();
    private final List<RoutePrefix> inet6RouteAddress = new ArrayList<>();
    private final List<String> includePackage;
    private final List<String> excludePackage;

    TunOptions(JSONObject inbound) throws Exception {
        // An absent mtu stays 0 in this stub, while sing-box's tun inbound substitutes its default
        // MTU before openTun is called.
        mtu = inbound.optInt("mtu", 0);
        autoRoute = inbound.optBoolean("auto_route", false);
        addPrefixes(inbound.optJSONArray("address"), inet4Address, inet6Address);
        addPrefixes(inbound.optJSONArray("inet4_address"), inet4Address, inet6Address);
        addPrefixes(inbound.optJSONArray("inet6_address"), inet4Address, inet6Address);
        addPrefixes(inbound.optJSONArray("route_address"), inet4RouteAddress, inet6RouteAddress);
        addPrefixes(inbound.optJSONArray("inet4_route_address"), inet4RouteAddress, inet6RouteAddress);
        addPrefixes(inbound.optJSONArray("inet6_route_address"), inet4RouteAddress, inet6RouteAddress);
        includePackage = strings(inbound.optJSONArray("include_package"));
        excludePackage = strings(inbound.optJSONArray("exclude_package"));
    }

    private static void addPrefixes(JSONArray array, List<RoutePrefix> v4, List<RoutePrefix> v6) throws Exception {
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) {
            String text = array.getString(i);
            int slash = text.indexOf('/');
            if (slash < 0) throw new IllegalArgumentException("invalid prefix: " + text);
            String address = text.substring(0, slash);
            int prefix = Integer.parseInt(text.substring(slash + 1));
            RoutePrefix routePrefix = new RoutePrefix(address, prefix);
            if (address.contains(":")) v6.add(routePrefix); else v4.add(routePrefix);
        }
    }

    private static List<String> strings(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }

    public int getMtu() {
        return mtu;
    }

    public boolean getAutoRoute() {
        return autoRoute;
    }

    public RoutePrefixIterator getInet4Address() {
        return iterate(inet4Address);
    }

    public RoutePrefixIterator getInet6Address() {
        return iterate(inet6Address);
    }

    public RoutePrefixIterator getInet4RouteAddress() {
        return iterate(inet4RouteAddress);
    }

    public RoutePrefixIterator getInet6RouteAddress() {
        return iterate(inet6RouteAddress);
    }

    /** As sing-box does: the address after the tun's first IPv4 address answers DNS, empty without one. */
    public StringBox getDnsServerAddress() {
        if (inet4Address.isEmpty()) return new StringBox("");
        try {
            byte[] bytes = InetAddress.getByName(inet4Address.get(0).address()).getAddress();
            for (int i = bytes.length - 1; i >= 0; i--) {
                bytes[i]++;
                if (bytes[i] != 0) break;
            }
            return new StringBox(InetAddress.getByAddress(bytes).getHostAddress());
        } catch (Exception e) {
            return new StringBox("");
        }
    }

    public StringIterator getIncludePackage() {
        return iterateStrings(includePackage);
    }

    public StringIterator getExcludePackage() {
        return iterateStrings(excludePackage);
    }

    private static RoutePrefixIterator iterate(List<RoutePrefix> list) {
        return new RoutePrefixIterator() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < list.size();
            }

            @Override
            public RoutePrefix next() {
                return list.get(index++);
            }
        };
    }

    static StringIterator iterateStrings(List<String> list) {
        return new StringIterator() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < list.size();
            }

            @Override
            public String next() {
                return list.get(index++);
            }

            @Override
            public int len() {
                return list.size();
            }
        };
    }
}
