package app.repository

/** The VPN config last handed to the service; app.settings.VpnRuntimeStore keeps it encrypted. */
interface ServiceRepository {
    fun getLastConfig(): String

    fun clear()
}
