package app.vpn2

/** Prepares a config for the core before it is checked and started: the DNS rewrite of DnsConfigRewriter. */
internal object ConfigPreprocessor {
    fun process(config: String): String = DnsConfigRewriter.rewriteDns(config)
}
