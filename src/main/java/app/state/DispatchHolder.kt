package app.state

import A0.f_2

import E1.g_2

import G1.E_2
import G1.G_2
import G1.h_2
import G1.m_2
import G1.u_2
import G1.v_2
import G1.x_2
import G1.z_2

import I1.o_2

import imagecache.i_2

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue

import androidx.appcompat.view.menu.s_2
import androidx.appcompat.widget.R0_2
import androidx.core.view.q_2
import androidx.core.widget.NestedScrollView
import androidx.profileinstaller.ProfileInstallReceiver

import c1.l

import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.blockstore.DeleteBytesRequest
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.StoreBytesData
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.crypto.tink.SecretKeyAccess

import app.flow.internal.i0_2
import app.flow.internal.n_2

import security.SecurityDiagnostics

import repository.VpnRepository

import app.flow2.Q_2
import app.flow2.V_2
import app.flow2.g0_2
import app.flow2.j_2
import app.flow2.k0_2

import java.io.IOException
import java.io.Serializable
import java.util.AbstractCollection
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger

import ru.zalsarel.dragonvpn.MainActivity

/**
 * One type serves many roles. The kind chosen at construction picks the behaviour, and each method
 * casts value to the type it needs, so a mismatched value throws ClassCastException.
 */
open class DispatchHolder : f_2, RemoteCall<Any?, Any?>, q_2, i_2, R0_2,
    androidx.core.view.d_2, g1.b_2, j_2,
    com.google.firebase.encoders.a_2 {

    val kind: Int
    var value: Any?

    constructor(api: GoogleApi, parcelable: AbstractSafeParcelable, kind: Int) {
        this.kind = kind
        this.value = parcelable
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * list2 is ignored. list must be an AbstractCollection or the cast throws.
     */
    constructor(list: List<*>, list2: List<*>) {
        kind = 20
        this.value = list as AbstractCollection<*>
    }

    constructor(repository: VpnRepository) {
        kind = 0
        value = repository
    }

    constructor(context: Context) {
        kind = 22
        value = context
    }

    /**
     * owner is not stored. Only the cache is kept.
     */
    constructor(cache: g1.c_2, owner: l) {
        kind = 25
        value = cache
    }

    /**
     * Only kinds 21, 23 and 24 get a fresh value. Every other kind starts with a null value.
     */
    constructor(i: Int) {
        kind = i
        value = when (i) {
            // This deque is the scope stack that currentScope, expectScope and checkComplete read
            // through value.
            21 -> ArrayDeque<Any?>(16)
            23 -> AtomicInteger(0)
            24 -> n_2.c(k0_2.b)
            else -> null
        }
    }

    companion object {
        @JvmStatic
        fun fromBytes(bytes: ByteArray, access: SecretKeyAccess?): DispatchHolder {
            // Fails before the bytes are parsed, so no holder is built without an access token.
            if (access == null) {
                throw NullPointerException("SecretKeyAccess required")
            }
            return DispatchHolder(i2.a_2.a(bytes), 27)
        }
    }

    override fun a(key: a1.a_2): a1.b_2? {
        return null
    }

    /**
     * Each kind issues one remote call and needs value to be the request type cast in its branch.
     * Every kind not listed, including 0, falls to the last branch and is treated as a
     * RetrieveBytesRequest.
     */
    @Throws(RemoteException::class)
    override fun accept(remote: Any?, completionSource: Any?) {
        when (kind) {
            2 -> {
                val client = remote as E1.e_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = g_2(0, task)
                val service = client.service as E1.d_2
                val apiMetadata = ApiMetadata.fromComplianceOptions(
                    ComplianceOptions.newBuilder(client.context).build()
                )
                service.r(callbacks, value as D1.b_2, apiMetadata)
            }

            3 -> {
                val client = remote as E1.e_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = g_2(1, task)
                val service = client.service as E1.d_2
                val apiMetadata = ApiMetadata.fromComplianceOptions(
                    ComplianceOptions.newBuilder(client.context).build()
                )
                service.j(callbacks, value as GetCredentialRequest, apiMetadata)
            }

            4 -> {
                val client = remote as v_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = G1.d_2(task)
                val service = client.service as z_2
                // A null request fails here, before a parcel is obtained, so no transaction
                // starts.
                val request = Preconditions.checkNotNull(value as SaveAccountLinkingTokenRequest)
                val parcel = service.zba()
                G1.q_2.a
                // Parcels are read in write order, so the callback binder must stay ahead of the
                // request.
                parcel.writeStrongBinder(callbacks.asBinder())
                G1.q_2.c(parcel, request)
                service.zbb(1, parcel)
            }

            5 -> {
                val client = remote as v_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = G1.e_2(task)
                val service = client.service as z_2
                val request = Preconditions.checkNotNull(value as SavePasswordRequest)
                val parcel = service.zba()
                G1.q_2.a
                parcel.writeStrongBinder(callbacks.asBinder())
                G1.q_2.c(parcel, request)
                service.zbb(2, parcel)
            }

            6 -> {
                val client = remote as m_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val request = value as G1.l
                val callbacks = G1.i_2(task)
                val service = client.service as E_2
                val parcel = service.zba()
                G1.q_2.a
                parcel.writeStrongBinder(callbacks.asBinder())
                parcel.writeString(request.a)
                service.zbb(2, parcel)
            }

            7 -> {
                val client = remote as m_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = h_2(task)
                val service = client.service as E_2
                val request = Preconditions.checkNotNull(value as BeginSignInRequest)
                val parcel = service.zba()
                G1.q_2.a
                parcel.writeStrongBinder(callbacks.asBinder())
                G1.q_2.c(parcel, request)
                service.zbb(1, parcel)
            }

            8 -> {
                val client = remote as m_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = G1.j_2(task)
                val service = client.service as E_2
                val request = Preconditions.checkNotNull(value as GetSignInIntentRequest)
                val parcel = service.zba()
                G1.q_2.a
                parcel.writeStrongBinder(callbacks.asBinder())
                G1.q_2.c(parcel, request)
                service.zbb(3, parcel)
            }

            9 -> {
                val client = remote as u_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = G_2(task)
                val service = client.service as x_2
                val request = Preconditions.checkNotNull(value as AuthorizationRequest)
                val parcel = service.zba()
                G1.q_2.a
                parcel.writeStrongBinder(callbacks.asBinder())
                G1.q_2.c(parcel, request)
                service.zbb(1, parcel)
            }

            10 -> {
                val client = remote as I1.g_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = I1.p_2(task)
                val service = client.service as I1.h_2
                val request = value as DeleteBytesRequest
                val parcel = service.obtainAndWriteInterfaceToken()
                I1.e_2.a
                parcel.writeStrongBinder(callbacks.asBinder())
                I1.e_2.b(parcel, request)
                service.transactAndReadExceptionReturnVoid(13, parcel)
            }

            11 -> {
                val client = remote as I1.g_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = I1.n_2(task)
                val service = client.service as I1.h_2
                val request = value as StoreBytesData
                val parcel = service.obtainAndWriteInterfaceToken()
                I1.e_2.a
                parcel.writeStrongBinder(callbacks.asBinder())
                I1.e_2.b(parcel, request)
                service.transactAndReadExceptionReturnVoid(10, parcel)
            }

            else -> {
                val client = remote as I1.g_2
                val task = completionSource as com.google.android.gms.tasks.j_2
                val callbacks = o_2(0, task)
                val service = client.service as I1.h_2
                val request = value as RetrieveBytesRequest
                val parcel = service.obtainAndWriteInterfaceToken()
                I1.e_2.a
                parcel.writeStrongBinder(callbacks.asBinder())
                I1.e_2.b(parcel, request)
                service.transactAndReadExceptionReturnVoid(12, parcel)
            }
        }
    }

    /**
     * Ignores every level.
     */
    override fun b(level: Int) {
    }

    /**
     * Every code is forwarded as the result code. Only codes 6 to 8 are logged, and for those obj
     * must be a Throwable or null. Codes not listed, such as 9, map to an empty message.
     */
    override fun c(i: Int, obj: Serializable?) {
        val str = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, obj as Throwable?)
        }
        (value as ProfileInstallReceiver).setResultCode(i)
    }

    override fun d(menuPresenter: androidx.appcompat.view.menu.p_2, menuItem: s_2) {
        val menuPopupHelper = value as androidx.appcompat.view.menu.j_2
        val handler = menuPopupHelper.i
        // A null token drops every pending callback on this handler, not just this presenter's.
        handler.removeCallbacksAndMessages(null)
        val list = menuPopupHelper.k
        var i = 0
        val size = list.size
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (menuPresenter === (list[i] as androidx.appcompat.view.menu.h_2).b) break
            i++
        }
        // An unknown presenter leaves the handler cleared and posts nothing.
        if (i == -1) return

        var nextMenu: androidx.appcompat.view.menu.h_2? = null
        // nextMenu stays null when the matched entry is the last one.
        val nextIndex = i + 1
        if (nextIndex < list.size) {
            nextMenu = list[nextIndex] as androidx.appcompat.view.menu.h_2
        }
        val runnable = androidx.appcompat.view.menu.g_2(this, nextMenu, menuItem, menuPresenter)
        // Uses the uptime clock, so wall-clock changes do not move the 200 ms delay.
        val uptimeMillis = SystemClock.uptimeMillis() + 200L
        // Posting with the presenter as token lets n cancel exactly this runnable.
        menuPopupHelper.i.postAtTime(runnable, menuPresenter, uptimeMillis)
    }

    override suspend fun e(transform: O2.p_2): Any? {
        val wrapped = k0.c_2(transform, null)
        return (value as j_2).e(wrapped)
    }

    /**
     * Best-effort checks for root, emulator, a debuggable build and enabled ADB.
     */
    fun checkDeviceIntegrity(): SecurityDiagnostics {
        val app = value as Context

        // Build fields can be null. The empty fallback makes each check false instead of throwing.
        val tags = Build.TAGS ?: ""
        val hasTestKeys = tags.contains("test-keys", ignoreCase = true)

        val suBinaryPaths = listOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/app/Superuser.apk",
            "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
        )
        // A file existing at any one path is enough. Only existence is checked, not whether it
        // runs.
        val hasSuBinary = suBinaryPaths.any { java.io.File(it).exists() }
        val rooted = hasTestKeys || hasSuBinary

        val fingerprint = (Build.FINGERPRINT ?: "").lowercase()
        val model = (Build.MODEL ?: "").lowercase()
        val manufacturer = (Build.MANUFACTURER ?: "").lowercase()
        val brand = (Build.BRAND ?: "").lowercase()
        val device = (Build.DEVICE ?: "").lowercase()
        val hardware = (Build.HARDWARE ?: "").lowercase()
        val product = (Build.PRODUCT ?: "").lowercase()

        // Any single match flags an emulator. Values are lowercased, so matching ignores case.
        val emulator = fingerprint.startsWith("generic") ||
            fingerprint.contains("emulator") ||
            model.contains("google_sdk") ||
            model.contains("emulator") ||
            model.contains("android sdk built for") ||
            manufacturer.contains("genymotion") ||
            hardware.contains("goldfish") ||
            hardware.contains("ranchu") ||
            product.contains("sdk") ||
            product.contains("emulator") ||
            (brand.startsWith("generic") && device.startsWith("generic"))

        val debuggable = (app.applicationInfo.flags and
            android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0

        val resolver = app.contentResolver
        // If the setting is absent it reads 0, giving false. If the read fails, the result is also
        // false rather than an exception.
        val adbEnabled = Result.runCatching {
            android.provider.Settings.Global.getInt(
                resolver,
                android.provider.Settings.Global.ADB_ENABLED,
                0
            ) == 1
        }.getOrDefault(false)

        return SecurityDiagnostics(
            rooted = rooted,
            emulator = emulator,
            debuggableApk = debuggable,
            adbEnabled = adbEnabled
        )
    }

    fun applyThemeAttributes() {
        val typedValue = TypedValue()
        val activity = value as MainActivity

        val theme = activity.theme

        theme.resolveAttribute(2130968912, typedValue, true)

        if (theme.resolveAttribute(2130968910, typedValue, true)) {
            theme.getDrawable(typedValue.resourceId)
        }

        theme.resolveAttribute(2130968835, typedValue, true)


        // typedValue is reused, so its contents are overwritten by this call.
        applyThemeOverride(theme, typedValue)
    }

    override fun g(key: a1.a_2, bitmap: Bitmap, value: Map<String?, Any?>) {
        val size = a.a_2.t(bitmap)
        (this.value as a1.j_2).c(key, bitmap, value, size)
    }

    override fun getData(): d3.j_2 = (value as j_2).getData()

    /**
     * value must be an i0_2 whose current value is a g0_2.
     */
    fun getState(): g0_2 = (value as i0_2).value as g0_2

    /**
     * Read, compute, write loop. V_2 or k0_2.b accepts any new state. g0.d_2 accepts only a larger
     * a: with old a = 3, new a = 5 wins, and new a = 3 keeps the old state. Q_2 is never replaced.
     * Any other state throws.
     */
    fun updateState(newState: g0_2) {
        while (true) {
            val mutableStateFlow = value as i0_2
            val current = mutableStateFlow.value
            val oldState = current as g0_2
            val flowState = when {
                oldState is V_2 || oldState == k0_2.b -> newState
                oldState is g0.d_2 -> if (newState.a > oldState.a) newState else oldState
                oldState is Q_2 -> oldState
                else -> throw J0.c_2()
            }
            // When a returns false, the state is read again and the result recomputed from
            // scratch.
            if (!mutableStateFlow.a(current, flowState)) continue
            return
        }
    }

    /**
     * Removes only callbacks posted with this presenter as token, such as the one d posts.
     */
    override fun n(menuPresenter: androidx.appcompat.view.menu.p_2, menuItem: s_2) {
        (value as androidx.appcompat.view.menu.j_2).i.removeCallbacksAndMessages(menuPresenter)
    }

    // ── Scope management ────────────────────────────────────────────────

    fun currentScope(): Long {
        val deque = value as ArrayDeque<kotlin.Long>
        // An empty stack reports scope 0. Otherwise the head of the deque is the current scope.
        if (deque.isEmpty()) return 0
        return deque.peek()
    }

    @Throws(IOException::class)
    fun expectScope(requiredScope: Long) {
        val scope = currentScope()
        if (scope == requiredScope) return
        // Only scopes -1 and -2 can fail. With required 5, scope 0 passes, and scope -1 throws
        // unless 5 equals -1.
        if (scope != -1L && scope != -2L) return
        throw IOException("expected non-string scope or scope $requiredScope but found $scope")
    }

    @Throws(IOException::class)
    fun checkComplete() {
        val deque = value as ArrayDeque<kotlin.Long>
        // An empty stack means every item was closed. Anything left throws, reporting the depth
        // and the head scope.
        if (deque.isEmpty()) return
        throw IOException("data item not completed, stackSize: ${deque.size} scope: ${currentScope()}")
    }

    // Theme application handlers
    fun applyThemeOverride(theme: android.content.res.Resources.Theme, typedValue: TypedValue) {
        // The theme is set only if the attribute resolves to a non-zero resource ID. A zero ID
        // means there is no resource.
        if (theme.resolveAttribute(2130968803, typedValue, true)) {
            val styleId = typedValue.resourceId
            if (styleId != 0) {
                (value as MainActivity).setTheme(styleId)
            }
        }
    }

    fun stopScrollAnimation() {
        (value as NestedScrollView).g.abortAnimation()
    }
}
