/*
 * Standalone top-level helpers that share no state with each other, apart from the color list
 * cache kept in G.p_2 and guarded by its lock. They cover byte-range and bounds checks, binding
 * values to a statement, Android compatibility shims for handlers, colors, credentials and
 * input-method extras, cookie date parsing, hex and lenient string formatting, and an abstract
 * decoder base. Some helpers work in pairs: parseCookieDate scans tokens with findDateCharacter,
 * setInitialSurroundingText hands its window to setSurroundingText, lenientFormat renders each
 * argument through lenientToString, and reportNonOkResult takes a callback with the same shape as
 * runUnlessCancelled.
 */
package app.payment.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.b1_2
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.q_2
import androidx.lifecycle.r_2
import androidx.lifecycle.x_2
import billing.BillingManager
import billing.SubscriptionManager
import java.io.File
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.collections.s_2
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import l3.t_2
import localization.StringResources
import logging.AppLogBuffer
import observers.StartedObserver
import org.json.JSONObject
import org.koin.compose.koinInject
import p3.Z_2
import ru.zalsarel.dragonvpn.domain.models.PaymentStatus
import payment.PaymentHistoryViewModel
import ru.zalsarel.dragonvpn.feature.payment.PaymentProcessingViewModel
import ui.AppScreen
import vpn.VpnStatusStore

/**
 * Builds a y0.L_2 for the context, then passes three z0 instances to v.a in this order; the first
 * one is built from v itself.
 */
fun createNavController(context: Context): y0.L_2 = y0.L_2(context).apply {
        v.a(z0.g_2(v))
        v.a(z0.i_2())
        v.a(z0.u_2())
    }


/**
 * Compares byteCount bytes starting at each offset and stops at the first mismatch. There is no
 * bounds check here, so an offset range past either array's end throws
 * ArrayIndexOutOfBoundsException. A byteCount of 0 or less returns true.
 */
fun arrayRangeEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) {
            return false
        }
    }
    return true
}

/** Maps visibility and alpha to a state code: 2 visible, 3 gone, 4 invisible (or fully transparent). */
fun View.toOperationState(): Int {
    // This check must come before the when below, because a fully transparent view whose
    // visibility is VISIBLE would otherwise map to 2.
    if (alpha == 0f && visibility == View.VISIBLE) {
        return 4
    }
    return when (val currentVisibility = visibility) {
        View.VISIBLE -> 2
        View.INVISIBLE -> 4
        View.GONE -> 3
        else -> throw IllegalArgumentException("Unknown visibility $currentVisibility")
    }
}

/** Suspends until the lifecycle has reached at least the started state. */
suspend fun awaitStarted(lifecycle: r_2) {
    // Returns at once when the current state already compares at or above STARTED, so no observer
    // is registered in that case.
    if (lifecycle.b() >= q_2.STARTED) {
        return
    }
    // The observer is kept outside the suspending block so the finally clause can remove it, both
    // after a normal resume and after cancellation.
    var observer: x_2? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            val startedObserver = StartedObserver(continuation)
            observer = startedObserver
            lifecycle.a(startedObserver)
        }
    } finally {
        observer?.let { lifecycle.c(it) }
    }
}

/**
 * A null args array binds nothing. Each element is bound at its array position plus one. Float,
 * Int, Short and Byte are widened to Double or Long, and Boolean is stored as 1 or 0. Any other
 * type throws IllegalArgumentException at the first such element, after the earlier elements are
 * already bound.
 */
fun bindArgs(statement: G0.d_2, args: Array<Any?>?) {
    if (args == null) {
        return
    }
    var index = 0
    while (index < args.size) {
        val arg = args[index]
        // bind positions are 1-based
        index++
        when (arg) {
            null -> statement.S(index)
            is ByteArray -> statement.E(index, arg)
            is Float -> statement.Q(arg.toDouble(), index)
            is Double -> statement.Q(arg, index)
            is Long -> statement.z(index, arg)
            is Int -> statement.z(index, arg.toLong())
            is Short -> statement.z(index, arg.toLong())
            is Byte -> statement.z(index, arg.toLong())
            is String -> statement.p(index, arg)
            is Boolean -> statement.z(index, if (arg) 1L else 0L)
            else -> throw IllegalArgumentException(
                "Cannot bind $arg at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
            )
        }
    }
}

/**
 * Skips the callback whenever V.j_2.a returns true for the signal. Its signature matches the
 * cancelOnError parameter of reportNonOkResult.
 */
fun runUnlessCancelled(signal: CancellationSignal?, onResultOrException: () -> Unit) {
    if (V.j_2.a(signal)) {
        return
    }
    onResultOrException()
}

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // Or-ing offset and byteCount sets the sign bit when either one is negative. Comparing size -
    // offset with byteCount avoids overflowing offset + byteCount. For example, size 10, offset 4
    // and byteCount 7 fail because 6 < 7.
    if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

/**
 * Two identical references, including two nulls, compare as 0, and a null sorts before any value.
 * Two non-null values of incomparable types fail in compareTo with ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
    if (a === b) {
        return 0
    }
    if (a == null) {
        return -1
    }
    if (b == null) {
        return 1
    }
    return (a as Comparable<Any>).compareTo(b)
}

/**
 * An IntArray is copied element by element into a new LongArray. A LongArray is returned as the
 * same instance, and any other value, including null, gives null.
 */
fun toLongArrayOrNull(value: Serializable?): LongArray? {
    if (value is IntArray) {
        val result = LongArray(value.size)
        for (i in value.indices) {
            result[i] = value[i].toLong()
        }
        return result
    }
    if (value is LongArray) {
        return value
    }
    return null
}

/**
 * From API 28 this delegates to H.a_2.a. Below that, it calls Handler's (Looper, Callback,
 * boolean) constructor through reflection, passing true for the flag.
 */
fun createAsyncHandler(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= 28) {
        return H.a_2.a(looper)
    }
    try {
        return Handler::class.java
            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            .newInstance(looper, null, true)
    } catch (e: InvocationTargetException) {
        // Errors thrown inside the constructor are unwrapped and rethrown, so only reflection
        // failures reach the fallback below.
        when (val cause = e.cause) {
            is RuntimeException -> throw cause
            is Error -> throw cause
            else -> throw RuntimeException(cause)
        }
    } catch (e: ReflectiveOperationException) {
        // IllegalAccessException, InstantiationException or NoSuchMethodException
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        // This fallback is a plain Handler(looper), built without the boolean flag.
        return Handler(looper)
    }
}

/**
 * Dispatches on the credential type. A U.a_2 thrown anywhere in the try, including for an unlisted
 * type or a missing password or response field, ends in the generic Q.o_2(type, data, 0). Only
 * U.a_2 is caught by this outer handler.
 */
fun createCredentialFrom(type: String, data: Bundle): C3.m_2 {
    return try {
        when (type) {
            "androidx.credentials.TYPE_DIGITAL_CREDENTIAL" -> Q2.a_2.t(data)
            "androidx.credentials.TYPE_RESTORE_CREDENTIAL" -> {
                // A missing restore response throws R.d_2 with code 5 before any credential is
                // built.
                val responseJson = data.getString("androidx.credentials.BUNDLE_KEY_GET_RESTORE_CREDENTIAL_RESPONSE")
                    ?: throw R.d_2("The device does not contain a restore credential.", 5)
                val credential = Q.o_2("androidx.credentials.TYPE_RESTORE_CREDENTIAL", data)
                if (responseJson.isNotEmpty()) {
                    try {
                        // The parsed object is thrown away; parsing only checks that the string is
                        // valid JSON before the credential is returned.
                        JSONObject(responseJson)
                        return credential
                    } catch (e: Exception) {
                        // invalid JSON is reported below
                    }
                }
                throw IllegalArgumentException("authenticationResponseJson must not be empty, and must be a valid JSON")
            }
            "android.credentials.TYPE_PASSWORD_CREDENTIAL" -> try {
                val id = data.getString("androidx.credentials.BUNDLE_KEY_ID")
                val password = data.getString("androidx.credentials.BUNDLE_KEY_PASSWORD")
                // The id is required to be non-null, but only the password and the bundle are
                // passed on.
                id!!
                Q.o_2(password!!, data, 2)
            } catch (e: Exception) {
                throw U.a_2()
            }
            "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL" -> try {
                val responseJson = data.getString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON")
                Q.o_2(responseJson!!, data, 3)
            } catch (e: Exception) {
                throw U.a_2()
            }
            else -> throw U.a_2()
        }
    } catch (e: U.a_2) {
        Q.o_2(type, data, 0)
    }
}

/**
 * The returned state holds null until navController.D emits its first value.
 */
@Composable
fun currentBackStackEntryState(navController: y0.L_2): State<Any?> =
    navController.D.collectAsState(initial = null)

/**
 * Scans from pos up to limit. With invert false it returns the first date character, and with
 * invert true it returns the first delimiter. Date characters are digits, ASCII letters, ':',
 * control characters other than tab, and anything from 0x7f up. When nothing matches, it returns
 * limit.
 */
fun findDateCharacter(input: String, pos: Int, limit: Int, invert: Boolean): Int {
    for (i in pos until limit) {
        val c = input[i]
        val dateCharacter = (c < ' ' && c != '\t') || c >= '\u007f' ||
            c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z' || c == ':'
        if (dateCharacter == !invert) {
            return i
        }
    }
    return limit
}

/**
 * Looks in the cache first, then inflates non-color-int resources from XML, and only caches a list
 * it inflated itself. Plain color values and failed inflations are left to
 * resources.getColorStateList and are not cached.
 */
fun getColorStateListCompat(context: Context, id: Int): ColorStateList {
    val resources = context.resources
    val theme = context.theme
    val key = G.l(resources, theme)
    val cached: ColorStateList? = synchronized(G.p_2.c) {
        val entries = G.p_2.b[key]
        var found: ColorStateList? = null
        if (entries != null && entries.size() > 0) {
            val entry = entries.get(id)
            if (entry != null) {
                // An entry is reused only if its stored configuration equals the current one and
                // its theme hash matches: 0 when there is no theme. A stale entry is removed, so
                // the next lookup inflates and appends a fresh one.
                if (entry.b == resources.configuration &&
                    (theme == null && entry.c == 0 || theme != null && entry.c == theme.hashCode())
                ) {
                    found = entry.a
                } else {
                    entries.remove(id)
                }
            }
        }
        found
    }
    if (cached != null) {
        return cached
    }
    // The TypedValue is reused from G.p_2.a, and is created and stored there on first use.
    val typedValue = G.p_2.a.get() ?: TypedValue().also { G.p_2.a.set(it) }
    resources.getValue(id, typedValue, true)
    var inflated: ColorStateList? = null
    if (typedValue.type < TypedValue.TYPE_FIRST_COLOR_INT || typedValue.type > TypedValue.TYPE_LAST_COLOR_INT) {
        val parser = resources.getXml(id)
        try {
            inflated = G.c_2.a(resources, parser, theme)
        } catch (e: Exception) {
            Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
        }
    }
    // Inflation was skipped or failed, so the framework resolves the id, and nothing is cached for
    // it.
    val colorStateList = inflated ?: return resources.getColorStateList(id, theme)
    synchronized(G.p_2.c) {
        val cache = G.p_2.b
        var entries = cache[key]
        if (entries == null) {
            entries = SparseArray()
            cache[key] = entries
        }
        // The entry records the configuration taken from the cache key together with the theme,
        // which is what the validity check above compares against.
        entries.append(id, G.k_2(colorStateList, key.a.configuration, theme))
    }
    return colorStateList
}

fun getDrawableCompat(context: Context, id: Int): Drawable? = b1_2.b().d(context, id)

fun isFlagEnabled(): Boolean = C3.e_2.d

/**
 * When the two values are equal, a is returned.
 */
fun maxDp(a: Dp, b: Dp): Comparable<Dp> =
    if (a < b) b else a

fun reportNonOkResult(
    resultCode: Int,
    cancelOnError: (CancellationSignal?, () -> Unit) -> Unit,
    onError: (R.e_2) -> Unit,
    cancellationSignal: CancellationSignal?
): Boolean {
    // Returns true when the result was handled as an error. RESULT_CANCELED gives R.d_2 with code
    // 0, and every other non-OK code gives code 4, delivered through cancelOnError with the
    // signal.
    if (resultCode != Activity.RESULT_OK) {
        var exception: R.e_2 = R.d_2("activity with result code: $resultCode indicating not RESULT_OK", 4)
        if (resultCode == Activity.RESULT_CANCELED) {
            exception = R.d_2("activity is cancelled by the user.", 0)
        }
        cancelOnError(cancellationSignal) { onError(exception) }
        return true
    }
    return false
}

/**
 * Walks the input token by token: each token runs from a date character up to the next delimiter.
 * Each token fills the first still-unset field whose pattern matches it, tried in the order time,
 * day, month, year, and later matches for a filled field are ignored. Failed range checks throw
 * IllegalArgumentException.
 */
fun parseCookieDate(limit: Int, input: String): Long {
    var pos = findDateCharacter(input, 0, limit, false)
    val matcher = t3.l.m.matcher(input)
    var year = -1
    var hour = -1
    var dayOfMonth = -1
    var month = -1
    var minute = -1
    var second = -1
    while (pos < limit) {
        val end = findDateCharacter(input, pos + 1, limit, true)
        matcher.region(pos, end)
        when {
            // A time token fills hour, minute and second together from groups 1 to 3.
            hour == -1 && matcher.usePattern(t3.l.m).matches() -> {
                hour = matcher.group(1).toInt()
                minute = matcher.group(2).toInt()
                second = matcher.group(3).toInt()
            }
            dayOfMonth == -1 && matcher.usePattern(t3.l.l).matches() -> {
                dayOfMonth = matcher.group(1).toInt()
            }
            month == -1 && matcher.usePattern(t3.l.k).matches() -> {
                val monthString = matcher.group(1).lowercase(Locale.US)
                // the month number follows from the position of the name in the month pattern
                month = t3.l.k.pattern().indexOf(monthString) / 4
            }
            year == -1 && matcher.usePattern(t3.l.j).matches() -> {
                year = matcher.group(1).toInt()
            }
        }
        // Resumes after the delimiter that ended this token.
        pos = findDateCharacter(input, end + 1, limit, false)
    }

    // two-digit years
    if (year in 70..99) {
        year += 1900
    }
    if (year in 0..69) {
        year += 2000
    }

    require(year >= 1601)
    require(month != -1)
    require(dayOfMonth in 1..31)
    require(hour in 0..23)
    require(minute in 0..59)
    require(second in 0..59)

    val calendar = GregorianCalendar(u3.c_2.e)
    // Non-lenient mode makes timeInMillis throw for impossible combinations such as day 31 in a
    // 30-day month, instead of rolling over.
    calendar.isLenient = false
    calendar.set(Calendar.YEAR, year)
    // The parsed month is treated as 1-based, while Calendar months start at 0.
    calendar.set(Calendar.MONTH, month - 1)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    calendar.set(Calendar.HOUR_OF_DAY, hour)
    calendar.set(Calendar.MINUTE, minute)
    calendar.set(Calendar.SECOND, second)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

fun parseLongList(text: String): List<Long> {
    // Entries that do not parse after trimming are dropped, so "1, x,3" yields 1 and 3.
    val values = text.split(",").mapNotNull { it.trim().toLongOrNull() }
    return s_2.l0(values)
}

/** Passes the map's entries to [block] in batches of at most 999. */
fun <K : Any, V> forEachChunk(map: HashMap<K, V>, block: (HashMap<K, V?>) -> Unit) {
    // The same chunk map is cleared after each call, so block must copy anything it wants to keep.
    // For example, 2000 entries give calls with 999, 999 and 2 entries, and an empty map gives no
    // call.
    val chunk = HashMap<K, V?>(999)
    var count = 0
    for (key in map.keys) {
        chunk[key] = map[key]
        count++
        if (count == 999) {
            block(chunk)
            chunk.clear()
            count = 0
        }
    }
    if (count > 0) {
        block(chunk)
    }
}

fun View.setBackDispatcherOwnerTag(owner: androidx.activity.M_2?) {
    // Stores the owner under a fixed tag id; passing null stores null under that id.
    setTag(2131296462, owner)
}

fun setInitialSurroundingText(info: EditorInfo, text: CharSequence) {
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 30) {
        H.b_2.g(info, text)
        return
    }
    if (sdkInt >= 30) {
        H.b_2.g(info, text)
        return
    }
    // Ordering the selection ends with min and max lets a selection made backwards work the same
    // way as a forward one.
    val selStart = min(info.initialSelStart, info.initialSelEnd)
    val selEnd = max(info.initialSelStart, info.initialSelEnd)
    val length = text.length
    if (selStart < 0 || selEnd > length) {
        setSurroundingText(info, null, 0, 0)
        return
    }
    // password inputs never expose their text
    val inputClassAndVariation = info.inputType and 0xfff
    if (inputClassAndVariation == 129 || inputClassAndVariation == 225 || inputClassAndVariation == 18) {
        setSurroundingText(info, null, 0, 0)
        return
    }
    // Text up to 2048 characters is passed whole, with the selection unchanged.
    if (length <= 2048) {
        setSurroundingText(info, text, selStart, selEnd)
        return
    }
    // For longer text, a 2048-character window is cut around the selection. A selection longer
    // than 1024 characters is left out of the window. Before the selection, up to 80% of the
    // remaining budget is reserved, and after it gets the rest. For example, with length 5000 and
    // the cursor at 3000: the part after gets min(2000, 2048 - 1638) = 410, the part before gets
    // 1638, and the window is 1362 to 3410.
    val selLength = selEnd - selStart
    val possibleSelLength = if (selLength > 1024) 0 else selLength
    val textAfterSelLength = text.length - selEnd
    val leftover = 2048 - possibleSelLength
    var afterLength = min(textAfterSelLength, leftover - min(selStart, (leftover * 0.8).toInt()))
    var beforeLength = min(selStart, leftover - afterLength)
    var beforeStart = selStart - beforeLength
    // avoid cutting surrogate pairs
    if (Character.isLowSurrogate(text[beforeStart])) {
        beforeStart++
        beforeLength--
    }
    if (Character.isHighSurrogate(text[selEnd + afterLength - 1])) {
        afterLength--
    }
    // Selection indices are now relative to the window start, so the head sits at beforeLength.
    val newSelStart = beforeLength + possibleSelLength
    val newSelEnd = newSelStart + afterLength
    // When the selection was dropped, the text before and after it is joined, and the cursor lands
    // where the two parts meet.
    val surroundingText = if (possibleSelLength != selLength) {
        TextUtils.concat(
            text.subSequence(beforeStart, beforeStart + beforeLength),
            text.subSequence(selEnd, afterLength + selEnd)
        )
    } else {
        text.subSequence(beforeStart, newSelEnd + beforeStart)
    }
    setSurroundingText(info, surroundingText, beforeLength, newSelStart)
}

/**
 * Creates extras if they are absent. Copying the text into a SpannableStringBuilder means later
 * changes to the caller's text do not alter the stored value.
 */
fun setSurroundingText(info: EditorInfo, text: CharSequence?, selectionHead: Int, selectionEnd: Int) {
    if (info.extras == null) {
        info.extras = Bundle()
    }
    val textCopy = if (text != null) SpannableStringBuilder(text) else null
    info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", textCopy)
    info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
    info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
}

fun pairOf(first: String?, second: String?): Pair<String?, String?> = first to second

/** Hexadecimal form of [value] without leading zeros. */
fun toHexString(value: Int): String {
    // Zero is handled first, because stripping leading '0' digits would otherwise leave an empty
    // string.
    if (value == 0) {
        return "0"
    }
    val digits = K3.b_2.a
    // The eight nibbles are taken from the most significant to the least. The mask keeps negative
    // values correct, so -1 produces eight digits. For example, 419 (0x1A3) leaves three digits
    // after stripping.
    val result = charArrayOf(
        digits[(value shr 28) and 0xf],
        digits[(value shr 24) and 0xf],
        digits[(value shr 20) and 0xf],
        digits[(value shr 16) and 0xf],
        digits[(value shr 12) and 0xf],
        digits[(value shr 8) and 0xf],
        digits[(value shr 4) and 0xf],
        digits[value and 0xf]
    )
    var start = 0
    while (start < 8 && result[start] == '0') {
        start++
    }
    return result.concatToString(start, 8)
}

fun createGetCredentialException(message: CharSequence?, type: String): R.e_2 {
    // Known type strings map directly to an exception. Unknown types go either through the
    // public-key DOM branch or to R.d_2 with the raw type.
    when (type) {
        "android.credentials.GetCredentialException.TYPE_UNKNOWN" -> return R.d_2(message, 4)
        "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION" ->
            return R.f_2(message, "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION")
        "android.credentials.GetCredentialException.TYPE_INTERRUPTED" -> return R.d_2(message, 2)
        "android.credentials.GetCredentialException.TYPE_USER_CANCELED" -> return R.d_2(message, 0)
        "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL" -> return R.d_2(message, 5)
        "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION" -> return R.d_2(message, 3)
    }
    if (type.startsWith("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION")) {
        val messageText = message?.toString()
        return try {
            if (!type.startsWith("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION")) {
                throw U.a_2()
            }
            // If z1.f_2.h throws U.a_2, the catch falls back to an exception carrying the raw type
            // string.
            z1.f_2.h(type, messageText)
        } catch (e: U.a_2) {
            R.d_2(messageText, type)
        }
    }
    return R.d_2(message, type)
}

/**
 * Fills each %s in order. Arguments without a placeholder follow in brackets, and placeholders
 * without an argument stay literal. For example, ("x=%s", 1, 2, 3) gives "x=1 [2, 3]", and ("a %s
 * b %s", 1) gives "a 1 b %s".
 */
fun lenientFormat(template: String, vararg args: Any?): String {
    // Capacity allows about 16 characters per argument on top of the template length.
    val builder = StringBuilder(template.length + args.size * 16)
    var i = 0
    var templateStart = 0
    while (i < args.size) {
        val placeholderStart = template.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(template, templateStart, placeholderStart)
        builder.append(lenientToString(args[i]))
        templateStart = placeholderStart + 2
        i++
    }
    builder.append(template, templateStart, template.length)
    // arguments without a placeholder are appended in brackets
    if (i < args.size) {
        var separator = " ["
        while (i < args.size) {
            builder.append(separator)
            builder.append(lenientToString(args[i]))
            i++
            separator = ", "
        }
        builder.append(']')
    }
    return builder.toString()
}

/**
 * Only an Exception thrown by toString is caught. It is logged, and a marker built from the class
 * name and identity hash replaces the text, so one bad argument cannot stop the format.
 */
fun lenientToString(value: Any?): String {
    if (value == null) {
        return "null"
    }
    return try {
        value.toString()
    } catch (e: Exception) {
        val objectToString = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
        Logger.getLogger("com.google.common.base.Strings").logp(
            Level.WARNING,
            "com.google.common.base.Strings",
            "lenientToString",
            "Exception during lenientFormat for $objectToString",
            e
        )
        "<" + objectToString + " threw " + e.javaClass.name + ">"
    }
}

/**
 * Each element read that takes a descriptor and index ignores both and calls the matching plain
 * read. Plain reads with no override fall through to decodeValue, which throws. Subclasses supply
 * only m, q, w and y for Int, Long, Byte and Short. Both c and s return this, so nested structures
 * are read by the same instance.
 */
abstract class BaseDecoder : o3.d_2, o3.b_2 {
    /**
     * decodeValue returns Nothing, so it can stand in for any return type here.
     */
    override fun A(): Float = decodeValue()

    override fun B(descriptor: n3.g_2, index: Int): Int = m()

    override fun C(descriptor: Z_2, index: Int): Double = D()

    override fun D(): Double = decodeValue()

    abstract fun casListeners(future: C.h_2, expect: C.d_2?, update: C.d_2?): Boolean

    abstract fun casValue(future: C.h_2, expect: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: C.h_2, expect: C.g_2?, update: C.g_2?): Boolean

    override fun a(descriptor: n3.g_2) {
    }

    override fun c(descriptor: n3.g_2): o3.b_2 = this

    /** Untyped values are not supported by this decoder. */
    open fun decodeValue(): Nothing = throw t_2("${this::class} can't retrieve untyped values")

    override fun d(descriptor: Z_2, index: Int): Byte = w()

    override fun e(): Boolean = decodeValue()

    override fun <T> f(deserializer: l3.c_2<T>): T = deserializer.deserialize(this)

    override fun g(descriptor: Z_2, index: Int): Float = A()

    override fun h(): Char = decodeValue()

    /**
     * descriptor.i(index) is passed to s, which ignores it and returns this decoder.
     */
    override fun i(descriptor: Z_2, index: Int): o3.d_2 = s(descriptor.i(index))

    override fun j(descriptor: n3.g_2, index: Int): Boolean = e()

    /**
     * Decodes when deserializer.descriptor.c() is true or r() is true. Otherwise it returns null
     * without reading. Because r() returns true here, a subclass must override r for the null path
     * to be taken.
     */
    override fun <T : Any> k(
        descriptor: n3.g_2,
        index: Int,
        deserializer: l3.c_2<T?>,
        previousValue: T?
    ): T? = if (deserializer.descriptor.c() || r()) f(deserializer) else null

    abstract fun putNext(waiter: C.g_2, next: C.g_2?)

    abstract override fun m(): Int

    abstract fun putThread(waiter: C.g_2, thread: Thread?)

    override fun n(descriptor: n3.g_2, index: Int): Long = q()

    override fun o(): String = decodeValue()

    override fun p(enumDescriptor: n3.g_2): Int = decodeValue()

    abstract override fun q(): Long

    override fun r(): Boolean = true

    override fun s(descriptor: n3.g_2): o3.d_2 = this

    override fun <T> t(descriptor: n3.g_2, index: Int, deserializer: l3.c_2<T>, previousValue: T?): T =
        f(deserializer)

    override fun v(descriptor: n3.g_2, index: Int): String = o()

    abstract override fun w(): Byte

    override fun x(descriptor: Z_2, index: Int): Short = y()

    abstract override fun y(): Short

    override fun z(descriptor: Z_2, index: Int): Char = h()
}
