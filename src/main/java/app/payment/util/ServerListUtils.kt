package app.payment.util

import ru.zalsarel.dragonvpn.domain.models.VpnServer

/** Labels of a server in the server lists. */
object ServerListUtils {
    /** The server's name, else its city, else its country. */
    fun displayName(server: VpnServer): String =
        server.name.ifBlank { server.city }.ifBlank { server.country }

    /** The same label under the servers screen's name. */
    fun describe(server: VpnServer): String = displayName(server)

    fun serverLabel(server: VpnServer): String = displayName(server)

    /** The server's country, else its two-letter code. */
    fun formatCountry(server: VpnServer): String = server.country.ifBlank { server.countryCode }

    /** The city (else the name) before [country], empty when it repeats the country. */
    fun formatServer(server: VpnServer, country: String): String =
        server.city.ifBlank { server.name }.takeIf { it != country }.orEmpty()

    /** Active servers first, then recommended ones, then by ping (unmeasured last). */
    fun sortedServers(servers: List<VpnServer>): List<VpnServer> =
        servers.sortedWith(compareByDescending<VpnServer> { it.isActive }.thenByDescending { it.recommended }.thenBy { it.pingMs ?: Int.MAX_VALUE })

    /** The server's flag, a globe when it has none. */
    fun flagEmoji(server: VpnServer, name: String): String = server.flag.ifBlank { "🌐" }

    /** City and country under the server's name; empty for no server. */
    fun statusLine(server: VpnServer?): String =
        server?.let { listOf(it.city, it.country).filter(String::isNotBlank).distinct().joinToString(" · ") }.orEmpty()

    /** The country, else the server's label. */
    fun regionName(server: VpnServer): String = server.country.ifBlank { displayName(server) }

    /** The city, else the name when it differs from [region]; empty when neither does. */
    fun cityName(server: VpnServer, region: String): String =
        server.city.ifBlank { server.name.takeIf { it != region }.orEmpty() }
}

/** Two letters for the server's country: read from its flag emoji, else the country's first letters. */
val VpnServer.countryCode: String
    get() {
        val points = flag.codePoints().toArray()
        val letters = points.filter { it in 0x1F1E6..0x1F1FF }.map { 'A' + (it - 0x1F1E6) }
        return if (letters.size == 2) letters.joinToString("") else country.take(2)
    }
