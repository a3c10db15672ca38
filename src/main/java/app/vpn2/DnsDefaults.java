/*
 * Holds a fixed list of two default DNS server addresses, in list order.
 */
package app.vpn2;

import java.util.List;

public abstract class DnsDefaults {
    public static final List<String> DEFAULT_DNS_SERVERS = kotlin.collections.CollectionsKt.listOf(new String[]{"1.1.1.1", "8.8.8.8"});
}
