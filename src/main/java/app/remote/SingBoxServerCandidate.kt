/*
 * Shared JSON parser that ignores unknown keys and encodes default values.
 */
package app.remote

import kotlinx.serialization.json.Json

internal val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}
