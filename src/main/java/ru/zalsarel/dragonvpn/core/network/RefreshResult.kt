/*
 * Sealed outcome of a token refresh, so TokenAuthenticator can branch over it exhaustively.
 */
package ru.zalsarel.dragonvpn.core.network

internal sealed interface RefreshResult
