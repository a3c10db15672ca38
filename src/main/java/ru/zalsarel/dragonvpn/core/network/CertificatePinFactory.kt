/*
 * Builds an OkHttp CertificatePinner from the configured pin list, or returns null so that pinning
 * is off. Each non-blank line is either "pattern:pins" or bare pins; bare pins fall back to the
 * base URL's host. Pins are split on commas or spaces, and only entries starting with sha256/ are
 * kept.
 */
package ru.zalsarel.dragonvpn.core.network

import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrl

object CertificatePinFactory {
    fun buildCertificatePinner(baseUrl: String): CertificatePinner? {
        // Configured pin list; blank disables pinning.
        val trimmed = Endpoints.apiCertificatePins.trim()
        if (trimmed.isBlank()) return null

        val fallbackPattern = runCatching {
            baseUrl.toHttpUrl().host
        }.getOrNull().orEmpty()
        // A base URL that cannot be parsed yields no host, so pinning is turned off rather than
        // throwing.
        if (fallbackPattern.isBlank()) return null

        val pins = mutableListOf<Pair<String, String>>()
        trimmed
            .split('\n')
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .forEach { rawLine ->
                val parts = rawLine.split(':', limit = 2)
                val pattern = if (parts.size == 2) parts[0].trim() else fallbackPattern
                val rawPins = if (parts.size == 2) parts[1] else parts[0]

                rawPins
                    .split(',', '\n', ' ')
                    .map { it.trim() }
                    .filter { it.startsWith("sha256/") }
                    .forEach { pin ->
                        pins.add(pattern to pin)
                    }
            }

        // Lines whose entries all lack the sha256/ prefix add nothing; if every line is like that,
        // pinning is disabled.
        if (pins.isEmpty()) {
            return null
        }

        val builder = CertificatePinner.Builder()
        pins.forEach { (pattern, pin) ->
            builder.add(pattern, pin)
        }
        return builder.build()
    }
}
