/*
 * Declares the token refresh POST, whose Authorization header the caller supplies;
 * TokenAuthenticator executes it synchronously.
 */
package ru.zalsarel.dragonvpn.core.network

import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthRefreshApi {
    @POST("v1/mobile/auth/refresh")
    fun refresh(@Header("Authorization") authorizationHeader: String?): Call<AuthResponseDto>
}
