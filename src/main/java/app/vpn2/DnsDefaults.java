package app.vpn2;

import java.util.List;

public abstract class DnsDefaults {
    public static final List DEFAULT_DNS_SERVERS = kotlin.collections.t_2.Q(new String[]{"1.1.1.1", "8.8.8.8"});
}
