/*
 * Adds a Bearer Authorization header with the stored access token to each outgoing request. When
 * no token is stored, or it is blank, the request goes through unchanged.
 */
package ru.zalsarel.dragonvpn.core.network

import okhttp3.Interceptor
import app.repository.TokenStore

class AuthHeaderInterceptor(
    private val tokenStore: TokenStore
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val accessToken = tokenStore.getTokens()?.accessToken
        val request = chain.request().let { original ->
            if (accessToken.isNullOrBlank()) {
                original
            } else {
                original.newBuilder()
                    .header("Authorization", "Bearer $accessToken")
                    .build()
            }
        }

        return chain.proceed(request)
    }
}
