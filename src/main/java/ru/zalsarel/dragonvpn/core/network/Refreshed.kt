/*
 * Successful refresh outcome, carrying the tokens to store and to retry with.
 */
package ru.zalsarel.dragonvpn.core.network

import ru.zalsarel.dragonvpn.domain.models.AuthTokens

internal data class Refreshed(val tokens: AuthTokens) : RefreshResult
