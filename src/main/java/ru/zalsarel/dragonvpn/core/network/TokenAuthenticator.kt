/*
 * Answers OkHttp auth challenges with a retry request, or with null to stop retrying. It gives up
 * after one retry, and it reuses a token that another call has already refreshed. Otherwise it
 * calls AuthRefreshApi with the refresh token, then with the access token. On success it stores
 * the new tokens and retries. If no attempt succeeds and one got 401 or 403, it clears the store;
 * any other failure just stops.
 */
package ru.zalsarel.dragonvpn.core.network

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Route
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import app.repository.TokenStore

class TokenAuthenticator(
    private val tokenStore: TokenStore,
    private val refreshApi: AuthRefreshApi
) : Authenticator {
    // One refresh at a time: parallel 401s would each spend the same single-use refresh token.
    @Synchronized
    override fun authenticate(route: Route?, response: okhttp3.Response): Request? {
        // A response with no prior counts as 1, and the retry's 401 carries the first response as
        // its prior and counts as 2, so each original request is retried at most once.
        if (responseCount(response) >= 2) return null

        val currentTokens = tokenStore.getTokens() ?: return null
        // Another call refreshed while this one waited: retry with the access token it stored.
        val sentAccessToken = response.request.header("Authorization")?.removePrefix("Bearer ")
        if (sentAccessToken != null && currentTokens.accessToken.isNotBlank() && sentAccessToken != currentTokens.accessToken) {
            return response.request.newBuilder()
                .header("Authorization", "Bearer ${currentTokens.accessToken}")
                .build()
        }
        val refreshToken = currentTokens.refreshToken
            ?.takeIf { it.isNotBlank() && it != currentTokens.accessToken }
            ?.let { "Bearer $it" }
        val accessToken = currentTokens.accessToken
            ?.takeIf { it.isNotBlank() }
            ?.let { "Bearer $it" }

        // The refresh token is tried first and the access token only as a fallback; a refresh
        // token equal to the access token is skipped.
        val authHeaders = listOfNotNull(refreshToken, accessToken)

        // Try each header until a refresh succeeds; remember whether any attempt was rejected.
        var sawUnauthorized = false
        val refreshResult = authHeaders.firstNotNullOfOrNull { header ->
            val attempt = try {
                val refreshResponse = refreshApi.refresh(header).execute()
                when {
                    // Only 401 and 403 mark the tokens as rejected; any other code without a
                    // parsed body falls to Failed.
                    refreshResponse.code() in listOf(401, 403) -> Unauthorized
                    else -> refreshResponse.body()
                        ?.let { body ->
                            Refreshed(
                                AuthTokens(
                                    accessToken = body.token,
                                    refreshToken = body.refreshToken ?: currentTokens.refreshToken
                                )
                            )
                        }
                        ?: Failed
                }
            } catch (error: Throwable) {
                // Network and parsing errors count as Failed, so the stored tokens survive a
                // transient outage.
                Failed
            }
            if (attempt == Unauthorized) sawUnauthorized = true
            attempt as? Refreshed
        } ?: if (sawUnauthorized) Unauthorized else Failed

        when (refreshResult) {
            is Refreshed -> {
                tokenStore.updateTokens(refreshResult.tokens)
                val newAccessToken = refreshResult.tokens.accessToken
                // A refresh that returns the same access token would just fail again, so no retry
                // is made.
                if (newAccessToken == currentTokens.accessToken) return null
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $newAccessToken")
                    .build()
            }

            Unauthorized -> {
                tokenStore.clear()
                return null
            }

            Failed -> return null
        }
    }

    private fun responseCount(response: okhttp3.Response): Int {
        var result = 1
        var prior: okhttp3.Response? = response.priorResponse
        while (prior != null) {
            result++
            prior = prior.priorResponse
        }
        return result
    }

    private object Unauthorized : RefreshResult
    private object Failed : RefreshResult
}
