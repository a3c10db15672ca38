/*
 * Declares the backend's HTTP endpoints as Retrofit suspend functions, grouped by area: sign-in,
 * profile and linking, servers and VPN, trial, subscription and payments, app version and install
 * analytics. Several flows take two calls. A Telegram code is requested, and its status is then
 * polled with that code. The Google browser start is completed later with a code. An account merge
 * is read with GET before it is executed with POST. A non-2xx status makes the suspend call throw.
 * Functions with a return type decode the body into it.
 */
package ru.zalsarel.dragonvpn.core.network

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend API. Paths are relative to the base URL; the Bearer token, device headers and token
 * refresh are added by the client that ApiClientFactory builds.
 */
interface ApiService {
    // Sign-in and session
    @POST("v1/mobile/auth/register")
    suspend fun register(@Body body: RegisterRequestDto): RegisterResponseDto

    @POST("v1/mobile/auth/login")
    suspend fun login(@Body body: LoginRequestDto): AuthResponseDto

    @POST("v1/mobile/auth/email/start")
    suspend fun startEmail(@Body body: EmailStartRequestDto): EmailStartResponseDto

    @POST("v1/mobile/auth/google")
    suspend fun loginWithGoogle(@Body body: GoogleLoginRequestDto): AuthResponseDto

    /**
     * Both values travel as query parameters on a POST with no body; the challenge is derived from
     * a verifier that stays on the device until loginWithGoogleCode sends it.
     */
    @POST("v1/mobile/auth/google/start")
    suspend fun startGoogleBrowserLogin(
        @Query("redirect_uri") redirectUri: String,
        @Query("code_challenge") codeChallenge: String,
    ): GoogleBrowserStartResponseDto

    /**
     * Completes the browser flow begun by startGoogleBrowserLogin; the body carries the redirect's
     * code and state plus the original verifier.
     */
    @POST("v1/mobile/auth/google/code")
    suspend fun loginWithGoogleCode(@Body body: GoogleCodeLoginRequestDto): AuthResponseDto

    /**
     * Returns the code that getTelegramLoginStatus is then polled with.
     */
    @POST("v1/mobile/auth/telegram/code")
    suspend fun requestTelegramLoginCode(@Body body: TelegramLoginCodeRequestDto): TelegramLoginCodeResponseDto

    /**
     * Until the sign-in finishes, the answer lacks a token or a user, and AuthRepositoryImpl
     * treats that as "not yet".
     */
    @GET("v1/mobile/auth/telegram/status")
    suspend fun getTelegramLoginStatus(@Query("code") code: String): TelegramLoginStatusResponseDto

    /**
     * Declared without a return type, so callers learn only whether the call succeeded or threw.
     */
    @POST("v1/mobile/auth/logout")
    suspend fun logout()

    // Profile and account
    @GET("v1/mobile/me")
    suspend fun getMe(): MeResponseDto

    @PATCH("v1/mobile/me")
    suspend fun updateProfile()

    @DELETE("v1/mobile/me")
    suspend fun deleteAccount()

    @POST("v1/mobile/feedback")
    suspend fun submitFeedback()

    @GET("v1/mobile/referrals/me")
    suspend fun getReferralStats(): ReferralMeResponseDto

    /**
     * The same code-then-status pattern as Telegram sign-in, used here to link Telegram to the
     * signed-in account.
     */
    @POST("v1/mobile/account/telegram/link-code")
    suspend fun requestTelegramLinkCode(@Body body: TelegramLinkCodeRequestDto): TelegramLinkCodeResponseDto

    @GET("v1/mobile/account/telegram/status")
    suspend fun getTelegramStatus(@Query("code") code: String): TelegramStatusResponseDto

    @POST("v1/mobile/account/google/desktop")
    suspend fun linkGoogleDesktop(@Body body: GoogleDesktopCodeRequestDto): GoogleLinkResponseDto

    /**
     * Reads the merge state that executeAccountMerge then acts on.
     */
    @GET("v1/mobile/account/merge")
    suspend fun getAccountMergeStatus(): AccountMergeStatusResponseDto

    @POST("v1/mobile/account/merge")
    suspend fun executeAccountMerge(@Body body: AccountMergeExecuteRequestDto): AccountMergeExecuteResponseDto

    // Servers and VPN
    @GET("v1/mobile/servers")
    suspend fun getServers(): ServersResponseDto

    /**
     * The numeric server id is substituted into the path segment.
     */
    @POST("v1/mobile/servers/{id}/select")
    suspend fun selectServer(@Path("id") serverId: Long): SelectServerResponseDto

    @GET("v1/mobile/vpn/config")
    suspend fun getSingBoxConfig(): SingBoxConfigResponseDto

    @GET("v1/mobile/vpn/config")
    suspend fun singBoxConfig(): SingBoxConfigResponseDto

    @GET("v1/mobile/vpn")
    suspend fun vpn(): VpnDto

    @POST("v1/mobile/vpn/sync")
    suspend fun vpnSync(): VpnSyncResponseDto

    @GET("v1/mobile/vpn/diagnostics")
    suspend fun diagnostics(): VpnEgressDiagnosticsResponseDto

    @GET("v1/mobile/vpn/instructions")
    suspend fun instructions(): InstructionsResponseDto

    @GET("v1/mobile/trial")
    suspend fun trialStatus(): TrialStatusDto

    @POST("v1/mobile/trial/activate")
    suspend fun trialActivation(): TrialActivationResponseDto

    // Subscription, plans and payments
    @GET("v1/mobile/subscription")
    suspend fun getSubscription(): SubscriptionResponseDto

    @GET("v1/mobile/plans")
    suspend fun getPlans(): PlansResponseDto

    @POST("v1/mobile/payments")
    suspend fun createPayment(@Body body: CreatePaymentRequestDto): PaymentSessionDto

    /**
     * Payment ids are strings, unlike the numeric server id; this call returns no body.
     */
    @POST("v1/mobile/payments/{id}/ack")
    suspend fun acknowledgePayment(@Path("id") paymentId: String)

    @GET("v1/mobile/payments/{id}")
    suspend fun getPayment(@Path("id") paymentId: String): PaymentResponseDto

    @GET("v1/mobile/payments")
    suspend fun getPayments(): PaymentsResponseDto

    /**
     * Sends a Google Play purchase token for server verification, together with the plan and
     * product it belongs to.
     */
    @POST("v1/mobile/payments/google-play/verify")
    suspend fun verifyGooglePlayPurchase(@Body body: VerifyGooglePlayPurchaseRequestDto): GooglePlayPaymentVerificationResponseDto

    // App version
    @GET("v1/mobile/app/version")
    suspend fun getAppVersion(
        @Query("platform") platform: String,
        @Query("channel") channel: String,
        @Query("version_code") versionCode: Int,
    ): AppVersionResponseDto

    // Install events and heartbeats (the update flow's analytics)
    @POST("v1/mobile/installs/event")
    suspend fun sendInstallEvent(@Body body: InstallEventRequestDto): InstallEventResponseDto

    @POST("v1/mobile/installs/heartbeat")
    suspend fun sendInstallHeartbeat(@Body body: InstallHeartbeatRequestDto): InstallHeartbeatResponseDto
}
