/*
 * Builds the Retrofit ApiService on an authenticated OkHttp client, which refreshes tokens through
 * a second, unauthenticated client's AuthRefreshApi. Both clients get the same timeouts, device
 * header interceptor, header-redacting logger and certificate pinner for Endpoints.apiBaseUrl.
 * Retrofit instances share one Json configuration.
 */
package ru.zalsarel.dragonvpn.core.network

import app.repository.TokenStore
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import app.settings.DeviceInfo
import java.util.concurrent.TimeUnit

object ApiClientFactory {

    /**
     * Ignoring unknown keys lets responses carry fields the DTOs don't declare without failing
     * decoding.
     */
    val json: Json = Json {
        ignoreUnknownKeys = true
    }

    fun createApiService(
        tokenStore: TokenStore,
        device: DeviceInfo,
    ): ApiService {
        // Unauthenticated client used by the authenticator to refresh tokens.
        val bootstrapRefreshApi = createRetrofit(
            createHttpClient(
                authenticated = false,
                tokenStore = null,
                authRefreshApi = null,
                device = device,
            ),
        ).create(AuthRefreshApi::class.java)
        // The refresh API comes from the client built with authenticated=false, so refresh calls
        // bypass AuthHeaderInterceptor and TokenAuthenticator.
        val authenticatedClient = createHttpClient(
            authenticated = true,
            tokenStore = tokenStore,
            authRefreshApi = bootstrapRefreshApi,
            device = device,
        )
        val retrofit = createRetrofit(authenticatedClient)
        return retrofit.create(ApiService::class.java)
    }

    fun createHttpClient(
        authenticated: Boolean,
        tokenStore: TokenStore?,
        authRefreshApi: AuthRefreshApi?,
        device: DeviceInfo,
    ): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(20L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            // As a network interceptor, it runs on each request actually sent over the network,
            // including redirects and retries.
            addNetworkInterceptor(DeviceHeadersInterceptor(device))
        }

        // No level is set, so the logger stays at the library default.
        builder.addInterceptor(
            HttpLoggingInterceptor().apply {
                redactHeader("Authorization")
                redactHeader("Cookie")
            },
        )
        // If no pinner is built for the base URL, checkNotNull throws IllegalStateException and
        // client creation fails.
        builder.certificatePinner(
            checkNotNull(
                CertificatePinFactory.buildCertificatePinner(Endpoints.apiBaseUrl),
            ) {
                "STRICT_CERT_PINNING is enabled but API_CERTIFICATE_PINS is empty. " +
                    "Set API_CERTIFICATE_PINS in local.properties for release builds. " +
                    "See docs/release.md for how to obtain and update certificate pins."
            },
        )

        // All three conditions are required; otherwise the client is built without an auth header
        // or authenticator.
        if (authenticated && tokenStore != null && authRefreshApi != null) {
            builder.addInterceptor(AuthHeaderInterceptor(tokenStore))
            builder.authenticator(
                TokenAuthenticator(
                    tokenStore = tokenStore,
                    refreshApi = authRefreshApi,
                ),
            )
        }

        return builder.build()
    }

    fun createRetrofit(apiClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(Endpoints.apiBaseUrl)
            .client(apiClient)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType()),
            )
            .build()
    }
}
