package app.core

import actionmode.Mode
import actionmode.ModeCallback

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.BaseBundle
import android.os.IInterface
import android.os.RemoteException
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.widget.EditText

import androidx.appcompat.app.P_2
import androidx.core.view.d0_2
import androidx.core.view.t0_2
import androidx.work.impl.WorkDatabase_Impl

import backends.BackendContextFactory
import backends.MetadataBackends
import backends.TransportBackendFactory

import billing.BillingManager

import collection.LruMap

import com.android.billingclient.api.G_2
import com.android.billingclient.api.M_2
import com.android.billingclient.api.N_2
import com.android.billingclient.api.m_2
import com.android.billingclient.api.t_2
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.crypto.tink.h_2
import com.google.crypto.tink.shaded.protobuf.c_2
import com.google.crypto.tink.shaded.protobuf.q_2
import com.google.crypto.tink.shaded.protobuf.r0_2

import common.Holder

import coroutines.ResumableContinuation

import deferred.DeferredValue

import dispatch.DispatchRunnable

import enums.EnumOrdinals

import format.StringFormat

import helpers.EmojiEditableFactory
import helpers.EmojiWatcher
import helpers.StringSerializer

import http.ResponseContent

import localization.StringResources

import inject.InstanceProvider

import memory.BitmapLruCache
import imagecache.CacheKey
import memory.CachedValue
import memory.SizedValue
import memory.StrongCache
import memory.WeakCache

import phonehint.BaseServiceProxy
import phonehint.ParcelWriter
import phonehint.PhoneHintApi
import phonehint.PhoneHintCallback
import phonehint.PhoneHintClient
import phonehint.PhoneHintService

import primitives.Primitive

import proto.KeyRecord

import registry.InternalKeyManager
import registry.PrimitiveFactory
import registry.PrimitiveIndex
import registry.PrimitiveTable

import retrofit2.Converter

import securestore.EncryptedPrefs
import securestore.Marker
import securestore.MasterKeyBuilder

import serialization.Loader

import sqlbind.QueryBinder

import sqlite.SqlProgram
import sqlite.SqlQuery

import util.Bitmaps

import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.AbstractCollection
import java.util.Collections
import java.util.IdentityHashMap

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class ComponentAdapter : SqlQuery, RemoteCall<PhoneHintClient, Any?>, StrongCache, ModeCallback,
    InstanceProvider<Any>, h_2<Any>, m_2, N_2, Converter<ResponseContent, Any?> {
    @JvmField
    var kind: Int
    @JvmField
    var first: Any?
    @JvmField
    var second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(gson: Loader, d: StringSerializer) : this(19, gson, d)

    /**
     * Opens the encrypted preferences [name] and, once, moves the given keys over from the
     * legacy encrypted preferences file [filename].
     */
    constructor(context: Context, name: String, key: String, filename: String, setOf: Set<String>) : this(12, null, null) {
        val appContext = context.applicationContext

        this.first = appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
        // Kind 11 holds the keystore alias; encrypt and getOrCreateKey are called on this helper.
        this.second = ComponentAdapter(key, 11)

        val legacy = filename
        if (legacy.isNullOrBlank() || setOf.isEmpty()) return
        // The done flag lives in the new preferences file, so once it is set, later constructions
        // never look at the legacy file again.
        if ((first as SharedPreferences).getBoolean("__legacy_migration_done__", false)) return

        val legacyFile = File(File(appContext.applicationInfo.dataDir, "shared_prefs"), "$legacy.xml")
        // Without a legacy file there is nothing to move, and the flag is still set so the file
        // check is skipped next time.
        if (!legacyFile.exists()) {
            (first as SharedPreferences).edit().putBoolean("__legacy_migration_done__", true).commit()
            return
        }

        // Any failure to open the legacy store returns without setting the done flag, so the
        // migration is tried again on the next construction.
        val legacyPrefs = runCatching {
            val builder = MasterKeyBuilder(appContext)
            // Both checks throw inside runCatching, so either one ends the migration quietly, with
            // the done flag unset.
            if (EnumOrdinals.ordinal(1) != 0) {
                throw IllegalArgumentException("Unsupported scheme: " + "AES256_GCM")
            }
            if (builder.spec as KeyGenParameterSpec? != null) {
                throw IllegalArgumentException("KeyScheme set after setting a KeyGenParamSpec")
            }
            builder.scheme = 1
            EncryptedPrefs.create(appContext, legacy, builder.build()) as SharedPreferences
        }.getOrNull() ?: return

        val target = (first as SharedPreferences).edit()
        setOf.forEach { legacyKey ->
            if (!(first as SharedPreferences).contains(legacyKey)) {
                legacyPrefs.getString(legacyKey, null)?.let { legacyValue ->
                    target.putString(legacyKey, (second as ComponentAdapter).encrypt(legacyValue))
                }
            }
        }
        // The flag goes into the same editor as the migrated values, so both are committed
        // together or not at all.
        target.putBoolean("__legacy_migration_done__", true)

        // Legacy data is cleared only after the new file committed. A failed commit also leaves
        // the flag unset, so the migration runs again.
        if (target.commit()) {
            legacyPrefs.edit().clear().commit()
        }
    }

    constructor(query: String, bindArgs: Array<Any?>?) : this(1, query, bindArgs)

    /**
     * An identity-based set, so elements are told apart by reference, not by equals.
     */
    constructor(database: WorkDatabase_Impl) : this(
        7,
        database,
        Collections.newSetFromMap(IdentityHashMap<Any, Boolean>()),
    )

    constructor(keyManager: InternalKeyManager, primitive: Class<*>) : this(10, keyManager, primitive) {
        // Void is accepted even when the key manager has no factory for it.
        if ((keyManager.factories as Map<*, *>).keys.contains(primitive) || Void::class.java == primitive) return
        throw IllegalArgumentException(
            "Given internalKeyMananger ${keyManager} does not support primitive class ${primitive.name}",
        )
    }

    constructor(value: String, kind: Int) : this(kind, value, null) {
        when (kind) {
            // Loading the AndroidKeyStore is deferred until a key is first needed. load(null) must
            // run before the store can be used.
            11 -> this.second = lazy { KeyStore.getInstance("AndroidKeyStore").apply { load(null) } }
            else -> this.kind = 1
        }
    }

    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            21 -> this.first = Marker(6)
            else -> {
                this.first = HashMap<Any?, Any?>()
                this.second = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * The maps are copied, so later registrations here leave the table's own maps unchanged.
     */
    constructor(v: PrimitiveTable) : this(4, HashMap(v.constructors), HashMap(v.wrappers))

    constructor(maxSize: Int, weakCache: WeakCache) : this(3, weakCache, null) {
        // The cache is created after the other fields because it is given this adapter.
        this.second = BitmapLruCache(maxSize, this)
    }

    constructor(context: Context) : this(16, context, null)

    constructor(
        components: ArrayList<Int>,
        positions: ArrayList<Float>
    ) : this(0, null, null) {
        // Positions must have at least as many entries as components, or indexing throws; extra
        // positions are ignored.
        val numComps = components.size
        this.first = IntArray(numComps)
        this.second = FloatArray(numComps)

        var i = 0
        while (i < numComps) {
            (this.first as IntArray)[i] = components[i]
            (this.second as FloatArray)[i] = positions[i]
            i++
        }
    }

    constructor(startColor: Int, endColor: Int) : this(
        0,
        intArrayOf(startColor, endColor),
        floatArrayOf(0.0f, 1.0f),
    )

    /**
     * Three colours are placed at 0, 0.5 and 1, so the center colour sits midway.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) : this(
        0,
        intArrayOf(startColor, centerColor, endColor),
        floatArrayOf(0.0f, 0.5f, 1.0f),
    )

    constructor(editText: EditText) : this(15, editText, EmojiWatcher(editText)) {
        editText.addTextChangedListener(this.second as EmojiWatcher)
        if (EmojiEditableFactory.instance == null) {
            val lock = EmojiEditableFactory.lock
            synchronized(lock) {
                // Checked again under the lock so two threads never both create the factory. It is
                // shared by every EditText.
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // Passing false loads the class without running its static initializer.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EmojiEditableFactory::class.java.classLoader,
                        )
                    } catch (e: Throwable) {
                        // The watcher class is optional; the factory works without it.
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        // The watcher is added first, then the shared factory is set.
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    constructor(delegate: P_2, callback: ModeCallback) : this(5, callback, delegate)

    override fun get(key: CacheKey): CachedValue? {

        val primaryKeys = this.second as BitmapLruCache
        val value = primaryKeys.get(key) as SizedValue?

        return value?.let { CachedValue(it.bitmap, it.extras) }

    }

    @Throws(RemoteException::class)
    override fun accept(
        t: PhoneHintClient,
        module: TaskCompletionSource<Any?>,
    ) {
        val basePackage = t
        val scanPackage = module
        val component = this.first as PhoneHintApi

        val item: IInterface = PhoneHintCallback(scanPackage)
        val pack: BaseServiceProxy = basePackage.service as PhoneHintService
        val mContext = pack.obtainData()

        mContext.writeStrongBinder(item.asBinder())
        // The write order (callback binder, request, session id) and transaction code 4 must match
        // what the service reads.
        ParcelWriter.writeTypedObject(mContext, this.second as GetPhoneNumberHintIntentRequest)
        mContext.writeString(component.sessionId)
        pack.transact(4, mContext)
    }

    override fun trimMemory(level: Int) {
        // Levels 40 and above clear the cache entirely. Levels 10 to 19 halve it, for example size
        // 1000 becomes 500. All other levels leave it untouched.
        if (level >= 40) {
            (this.second as BitmapLruCache).trimToSize(-1)
        } else if (level in 10..19) {
            val cache: LruMap = this.second as BitmapLruCache
            val target: Int
            synchronized(cache.lock) {
                // The size is read under the cache lock so the halving starts from a consistent
                // value.
                target = cache.size
            }
            cache.trimToSize(target / 2)
        }
    }

    override fun onCreate(mode: Mode, menu: androidx.appcompat.view.menu.p_2): Boolean =
        (first as ModeCallback).onCreate(mode, menu)

    @Throws(IOException::class)
    override fun convert(d: ResponseContent): Any? {
        val serializer = this.second as StringSerializer
        val loader = this.first as Loader
        val body = d.string()
        return (serializer.format as StringFormat).decode(body, loader)
    }

    override fun onItemClicked(
        mode: Mode,
        item: MenuItem,
    ) = (first as ModeCallback).onItemClicked(mode, item)

    override fun getSql(): String = first as String

    override fun f(billingResult: t_2) {
        val responseCode = billingResult.a
        val continuation = this.first as ResumableContinuation<Any?>
        // Response code 0 means success. Any other code fails the continuation, with the fallback
        // message used when the result's own message is blank.
        if (responseCode == 0) {
            continuation.resumeWith(Result.success(this.second as com.android.billingclient.api.l))
        } else {
            val message = billingResult.c
            val text = if (message.isBlank()) {
                StringResources.localize("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f \u043a Google Play.")
            } else {
                message
            }
            continuation.resumeWith(Result.failure(IllegalStateException(text)))
        }
    }

    override fun set(
        totalItemCount: CacheKey,
        visibleState: Bitmap,
        second: Map<*, *>,
    ) {
        val len = Bitmaps.allocationSize(visibleState)

        val pattern: LruMap = this.second as BitmapLruCache
        val cacheSize: Int
        synchronized(pattern.lock) {
            cacheSize = pattern.maxSize
        }

        // A bitmap larger than the whole strong cache cannot fit there. It goes to the weak cache,
        // and any older strong entry under the same key is dropped so get cannot return a stale
        // bitmap.
        if (len <= cacheSize) {
            (this.second as BitmapLruCache).put(
                totalItemCount,
                SizedValue(visibleState, second, len),
            )
            return
        }

        val primaryKeys = this.second as BitmapLruCache
        val oldValue: Any? = synchronized(primaryKeys.lock) {
            val value = primaryKeys.entries
            val removed = value.a.remove(totalItemCount)
            if (removed != null) {
                // The map is changed directly here, not through the cache's remove, so the size
                // must be reduced by hand under the same lock.
                primaryKeys.size -= primaryKeys.safeSizeOf(totalItemCount, removed)
            }
            removed
        }
        if (oldValue != null) {
            // entryRemoved runs outside the lock, once the size is already consistent.
            primaryKeys.entryRemoved(totalItemCount, oldValue, null)
        }

        (this.first as WeakCache).set(totalItemCount, visibleState, second, len)
    }

    override fun get(): Any =
        when (kind) {
            8 -> com.google.android.datatransport.runtime.scheduling.persistence.m_2(
                G_2(22),
                G_2(21),
                com.google.android.datatransport.runtime.scheduling.persistence.a_2.f,
                (this.first as com.google.android.datatransport.runtime.scheduling.persistence.e_2).get()
                    as com.google.android.datatransport.runtime.scheduling.persistence.p_2,
                this.second as DeferredValue,
            )

            else -> {
                val context = (this.first as com.google.android.gms.internal.fido.c_2).d as Context
                val contextFactory =
                    (this.second as com.google.android.datatransport.runtime.scheduling.persistence.e_2).get()
                MetadataBackends(context, contextFactory as BackendContextFactory)
            }
        }

    override fun onDestroy(mode: Mode) {
        (this.first as ModeCallback).onDestroy(mode)
        val delegate = this.second as P_2
        if (delegate.z != null) {
            delegate.o.decorView.removeCallbacks(delegate.A)
        }
        if (delegate.y != null) {
            delegate.B?.b()
            val animator = t0_2.a(delegate.y)
            animator.a(0.0f)
            delegate.B = animator
            animator.d(androidx.appcompat.app.D_2(this, 2))
        }
        (delegate.q as androidx.appcompat.app.t_2).onSupportActionModeFinished(delegate.x)
        delegate.x = null
        d0_2.c(delegate.D)
        delegate.I()
    }

    override fun onPrepare(
        mode: Mode,
        menu: androidx.appcompat.view.menu.p_2,
    ): Boolean {
        val callback = this.second as P_2
        d0_2.c(callback.D)
        return (this.first as ModeCallback).onPrepare(mode, menu)
    }

    override fun bindTo(d_2: SqlProgram) {
        QueryBinder.bind(d_2, this.second as Array<Any?>?)
    }

    override fun k() {
        // Intentionally declared empty.
    }

    fun encrypt(
        plainText: String,
    ): String {
        // Генерируем новый IV для каждого сообщения
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, this.getOrCreateKey())
        // The IV is taken from the cipher after init, so every call yields a fresh one that must
        // be stored next to the ciphertext.
        val iv = cipher.iv
        val bytes = plainText.toByteArray(Charsets.UTF_8)
        val ciphertext = cipher.doFinal(bytes)

        // The stored format is "v1:<iv>:<ciphertext>". The GCM tag is appended to the ciphertext
        // by doFinal. NO_WRAP keeps newlines out, and the Base64 alphabet has no ':', so read can
        // split on it.
        return "v1:${Base64.encodeToString(iv, Base64.NO_WRAP)}:${Base64.encodeToString(ciphertext, Base64.NO_WRAP)}"
    }

    /**
     * Returns the backend factory registered for [name] in the metadata of
     * [TransportBackendDiscovery], or null when there is none or it can't be created.
     */
    fun backendFactory(name: String): TransportBackendFactory? {
        // The metadata is read once, then cached in second. An empty map is cached too when
        // metadata is missing, so a failed lookup is not repeated.
        if (this.second == null) {
            val context = this.first as Context
            val bundle: BaseBundle? = try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    null
                } else {
                    // 128 is PackageManager.GET_META_DATA; without it serviceInfo.metaData is
                    // null.
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        128,
                    )
                    if (serviceInfo != null) {
                        serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                null
            }
            val backends: Map<String, String>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val found = HashMap<String, String>()
                for (metaKey in bundle.keySet()) {
                    val metaValue = bundle.get(metaKey)
                    // Example: key "backend:com.x.Factory" with value "cct, gcs" maps both "cct"
                    // and "gcs" to "com.x.Factory". substring(8) drops the 8-character "backend:"
                    // prefix, and blank list entries are skipped.
                    if (metaValue is String && metaKey.startsWith("backend:")) {
                        for (part in metaValue.split(",")) {
                            val backendName = part.trim()
                            if (backendName.isNotEmpty()) {
                                // When two keys list the same backend name, the one iterated last
                                // wins.
                                found[backendName] = metaKey.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            this.second = backends
        }
        // An unknown name returns null before any reflection. Reflection failures below are logged
        // and also give null.
        val className = (this.second as Map<*, *>)[name] as String? ?: return null
        try {
            return Class.forName(className).asSubclass(TransportBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    fun getOrCreateKey(): SecretKey {
        val store = (this.second as Lazy<KeyStore>).value
        val alias = this.first as String
        // A new key is generated only when the alias has none. A key generated here persists in
        // the AndroidKeyStore under that alias, so values written earlier stay readable.
        val existingKey = store.getKey(alias, null) as? SecretKey

        if (existingKey != null) {
            return existingKey
        } else {
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

            // Block mode GCM and no padding must agree with the "AES/GCM/NoPadding"
            // transformation, or Cipher.init rejects the key.
            val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            val paddings = KeyProperties.ENCRYPTION_PADDING_NONE
            val blockModes = KeyProperties.BLOCK_MODE_GCM

            val keyGenParams =
                KeyGenParameterSpec.Builder(alias, purposes).setBlockModes(blockModes)
                    .setEncryptionPaddings(paddings).setKeySize(256).build()

            keyGenerator.init(keyGenParams)
            val newKey = keyGenerator.generateKey()

            return newKey
        }
    }

    fun read(key: String): String? =
        (first as SharedPreferences).getString(key, null)?.let { encoded ->
            val el = this.second as ComponentAdapter
            runCatching {
                val parts = encoded.split(':', limit = 3)
                // Wrong prefix, bad Base64, a wrong key or a failed tag check all end in null
                // through runCatching rather than an exception.
                require(parts.size == 3 && parts[0] == "v1") { "Unsupported ciphertext format" }

                val iv = Base64.decode(parts[1], Base64.DEFAULT)
                val ciphertext = Base64.decode(parts[2], Base64.DEFAULT)

                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // The 128-bit tag length must match the one the ciphertext was produced with, or
                // doFinal fails.
                val spec = GCMParameterSpec(128, iv)

                cipher.init(Cipher.DECRYPT_MODE, el.getOrCreateKey(), spec)

                String(cipher.doFinal(ciphertext), Charsets.UTF_8)
            }.getOrNull()
        }

    @Throws(GeneralSecurityException::class)
    override fun p(serializedFormat: q_2): KeyRecord {
        val keyManager = this.first as InternalKeyManager
        try {
            val factory = keyManager.keyFactory()
            val format = factory.parseFormat(serializedFormat)
            factory.validateFormat(format)
            val key = factory.createKey(format)
            val builder = KeyRecord.newBuilder()
            val typeUrl = keyManager.keyType()
            builder.g()
            KeyRecord.setTypeUrl(builder.e as KeyRecord, typeUrl)
            val value = (key as c_2).f()
            builder.g()
            KeyRecord.setValue(builder.e as KeyRecord, value)
            val materialType = keyManager.keyMaterialType()
            builder.g()
            KeyRecord.setMaterialType(builder.e as KeyRecord, materialType)
            return builder.d() as KeyRecord
        } catch (e: r0_2) {
            throw GeneralSecurityException("Unexpected proto", e)
        }
    }

    override fun q(billingResult: t_2, result: Holder) {
        val responseCode = billingResult.a
        val continuation = this.first as ResumableContinuation<Any?>
        // On failure productDetailsById is left untouched. On success each product is stored under
        // its id, and a later product with the same id replaces an earlier one.
        if (responseCode != 0) {
            val message = billingResult.c
            val text = if (message.isBlank()) {
                StringResources.localize("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u0442\u043e\u0432\u0430\u0440\u044b Google Play.")
            } else {
                message
            }
            continuation.resumeWith(Result.failure(IllegalStateException(text)))
            return
        }
        val productDetailsList = result.value as AbstractCollection<*>
        for (productDetails in productDetailsList as Iterable<M_2>) {
            (this.second as BillingManager).productDetailsById.put(productDetails.c, productDetails)
        }
        continuation.resumeWith(Result.success(productDetailsList))
    }

    fun onTypefaceResult(typefaceResult: androidx.core.provider.h_2) {
        val resultCode = typefaceResult.b
        val executor = this.second as androidx.core.provider.o_2
        val callback = this.first as Holder
        // Result code 0 delivers the typeface; any other code is passed to the callback as a
        // failure. Both run on the executor.
        if (resultCode == 0) {
            executor.execute(DispatchRunnable(2, callback, typefaceResult.a))
        } else {
            executor.execute(androidx.core.provider.a_2(callback, resultCode))
        }
    }

    fun write(
        adapters: String,
        flags: String?,
    ): Boolean {
        val editor = (this.first as SharedPreferences).edit()
        // A null value removes the key instead of storing it. The result is that of the
        // synchronous commit.
        if (flags == null) {
            editor.remove(adapters)
        } else {
            editor.putString(adapters, (this.second as ComponentAdapter).encrypt(flags))
        }
        return editor.commit()
    }

    @Throws(GeneralSecurityException::class)
    fun registerPrimitiveConstructor(key: PrimitiveFactory) {
        val oldElement1 = PrimitiveIndex(key.keyClass, Primitive::class.java)
        val constructors = this.first as HashMap<Any?, Any?>

        // Registering an equal factory again does nothing. A non-equal one throws and leaves the
        // table unchanged.
        if (constructors.containsKey(oldElement1)) {
            val existingEntry = constructors[oldElement1] as PrimitiveFactory
            if (existingEntry != key || key != existingEntry) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveConstructor object for already " +
                            "existing object of type: " + oldElement1,
                )
            }
        } else {
            val primaryToken = key
            constructors[oldElement1] = primaryToken
        }
    }

    @Throws(GeneralSecurityException::class)
    fun registerPrimitiveWrapper(
        wrapper: com.google.crypto.tink.w_2?,
    ) {
        // A null wrapper fails with NullPointerException, not GeneralSecurityException.
        val wrappedType = wrapper ?: throw NullPointerException("wrapper must be non-null")
        val classWrapper = wrappedType.b()

        val token = this.second as HashMap<Any?, Any?>

        // As with constructors, an equal wrapper is a no-op, and a different one for the same
        // class throws.
        if (token.containsKey(classWrapper)) {
            val originalPrimitiveType = token[classWrapper] as com.google.crypto.tink.w_2
            if (originalPrimitiveType != wrappedType || wrappedType != originalPrimitiveType) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveWrapper object or input class object" +
                            " for already existing object of type" + classWrapper,
                )
            }
        } else {
            token[classWrapper] = wrappedType
        }
    }
}
