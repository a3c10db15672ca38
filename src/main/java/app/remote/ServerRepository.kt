/*
 * Builds the VPN server list from the API, adds vless servers found in the sing-box config, and
 * publishes the result through a StateFlow. fetchServers maps the API servers first. It then
 * fetches the config, rewrites its DNS and extracts candidates. If no API server is selected, the
 * config's default host marks the matching listed server. Candidates with unseen hosts are
 * appended with negative ids and with labels and flags taken from their tags. A failure while
 * fetching or parsing the config leaves the API list as it is, while a failure of getServers
 * propagates to the caller.
 */
package app.remote

import app.vpn2.DnsConfigRewriter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.domain.models.VpnServer

class ServerRepository(
    private val api: ApiService,
) : app.domain.ServerRepository {
    /**
     * Only the repository writes to this; observers get the read-only view below.
     */
    private val _servers = MutableStateFlow<List<VpnServer>>(emptyList())
    override val servers: StateFlow<List<VpnServer>> = _servers.asStateFlow()

    override suspend fun fetchServers(): List<VpnServer> {
        val servers = mutableListOf<VpnServer>()
        servers.addAll(api.getServers().servers.map { it.toDomain() })
        // Cancellation is rethrown so the coroutine still stops, while any other failure yields
        // null and the whole config step is skipped.
        val singBoxConfig = runCatching { api.getSingBoxConfig().config }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
        if (!singBoxConfig.isNullOrBlank()) {
            val rewritten = DnsConfigRewriter.rewriteDns(singBoxConfig)
            // Malformed config JSON gives an empty list, which skips the merge.
            val candidates = runCatching { extractSingBoxServers(rewritten) }.getOrDefault(emptyList())
            if (candidates.isNotEmpty()) {
                val base = servers.toMutableList()
                val hasSelected = base.any { it.selected }
                val selectedCandidate = candidates.firstOrNull { it.selected }
                // The config's default only decides when the API marked nothing. Hosts are
                // compared trimmed and lowercased, so " Node.Example " matches "node.example".
                if (!hasSelected && selectedCandidate != null) {
                    val selectedHost = normalizeHost(selectedCandidate.host)
                    val updated = base.map { server ->
                        if (selectedHost != null && normalizeHost(server.host) == selectedHost) {
                            server.copy(selected = true, current = true)
                        } else {
                            server
                        }
                    }.toMutableList()
                    servers.clear()
                    servers.addAll(updated)
                } else {
                    servers.clear()
                    servers.addAll(base)
                }

                val updatedList = servers.toMutableList()
                // This is read after the marking step, so a server marked just above stops
                // appended candidates from being selected.
                val selectedServerHost = normalizeHost(updatedList.firstOrNull { it.selected }?.host)
                val existingHosts = updatedList.mapNotNull { normalizeHost(it.host) }.toMutableSet()
                candidates.forEach { entry ->
                    val normalized = normalizeHost(entry.host) ?: return@forEach
                    // Set.add returns false for hosts already listed or already appended, so each
                    // host is added only once.
                    if (!existingHosts.add(normalized)) return@forEach
                    // The result is always negative: a hash of 0 gives -1 and a hash of 41 gives
                    // -42. Widening to Long before abs keeps Int.MIN_VALUE positive.
                    val generatedId = -(Math.abs((entry.tag.lowercase() + "|" + entry.host.lowercase()).hashCode().toLong()) + 1)
                    // This is the tag prefix before the first '-', '_' or space, so "DE-Frankfurt"
                    // gives "de" and so "Germany".
                    val code = entry.tag.trim().substringBefore('-').substringBefore('_').substringBefore(' ').trim().lowercase()
                    val country = when (code) {
                        "de", "deu", "ger" -> "Germany"
                        "fr", "fra" -> "France"
                        "gb", "uk", "gbr" -> "United Kingdom"
                        "nl", "nld" -> "Netherlands"
                        "se", "swe" -> "Sweden"
                        "fi", "fin" -> "Finland"
                        "tr", "tur" -> "Turkey"
                        "cz", "cze" -> "Czech Republic"
                        "ch", "che", "sui" -> "Switzerland"
                        "ae", "are", "uae" -> "UAE"
                        "us", "usa" -> "USA"
                        "ca", "can" -> "Canada"
                        "jp", "jpn" -> "Japan"
                        "ru", "rus" -> "Russia"
                        else -> null
                    }
                    val flag = when (country) {
                        "Germany" -> "🇩🇪"
                        "France" -> "🇫🇷"
                        "United Kingdom" -> "🇬🇧"
                        "Netherlands" -> "🇳🇱"
                        "Sweden" -> "🇸🇪"
                        "Finland" -> "🇫🇮"
                        "Turkey" -> "🇹🇷"
                        "Czech Republic" -> "🇨🇿"
                        "Switzerland" -> "🇨🇭"
                        "UAE" -> "🇦🇪"
                        "USA" -> "🇺🇸"
                        "Canada" -> "🇨🇦"
                        "Japan" -> "🇯🇵"
                        "Russia" -> "🇷🇺"
                        else -> "🌐"
                    }
                    // Without a known country, the tag becomes a title-cased label:
                    // "amsterdam_node-2" gives "Amsterdam Node 2". The raw host is the last
                    // fallback.
                    val cityLabel = country
                        ?: entry.tag.trim().ifBlank { entry.host.trim() }
                            .replace('_', ' ')
                            .replace('-', ' ')
                            .split(' ')
                            .filter { it.isNotBlank() }
                            .joinToString(" ") { part ->
                                part.replaceFirstChar { ch ->
                                    if (ch.isLowerCase()) ch.titlecase() else ch.toString()
                                }
                            }
                            .ifBlank { entry.host }
                    // Only marked when no listed server is selected yet
                    val isSelected = selectedServerHost == null && entry.selected
                    updatedList.add(
                        VpnServer(
                            generatedId,
                            cityLabel,
                            cityLabel,
                            "",
                            flag,
                            entry.host,
                            null,
                            false,
                            true,
                            null,
                            null,
                            isSelected,
                            isSelected,
                        )
                    )
                }

                servers.clear()
                servers.addAll(updatedList)
            }
        }
        // Observers get a copy, so changes to the returned mutable list do not reach them.
        _servers.value = servers.toList()
        return servers
    }

    /**
     * Only the mapped API response is returned; the servers flow is not changed here.
     */
    override suspend fun selectServer(serverId: Long): VpnServer {
        return api.selectServer(serverId).server.toDomain()
    }
}
