package app.vpn2

/** The service's SELECT_SERVER path: the same switch as selectOutbound, from a server host. */
internal object OutboundSelector {
    fun select(config: String, host: String) {
        val tag = OutboundFinder.findOutboundTag(config, host)
            ?: error(localization.localize("Сервер не найден в текущей VPN-конфигурации"))
        io.nekohasekai.libbox.Libbox.newStandaloneCommandClient().selectOutbound("proxy", tag)
    }
}
