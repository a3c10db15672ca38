/*
 * Wraps many unrelated one-argument functions in one `Function1` class, with the branch fixed by
 * the integer `selector` given at construction, so `LambdaDispatcher(n)` can be passed wherever a
 * lambda is expected. The branches cover several kinds of work: casts and identity checks, URL
 * form-encoding of string pairs, and replacement text for regex matches that masks secrets. Others
 * format bytes as hex, inspect a `Throwable`, and build the Koin module that declares the app's
 * repositories, services and view models. Each branch casts `p1` to the type it needs, so an
 * argument of the wrong type throws `ClassCastException` instead of being ignored. `selector` is
 * the only state, and it is never changed after construction.
 */
package app.di

import android.net.LinkProperties
import androidx.compose.ui.layout.Placeable
import androidx.work.impl.utils.PreferenceUtils
import auth.AuthViewModel
import billing.BillingGateway
import billing.PaymentStateSource
import common.BillingFlow
import common.DefinitionLambdas
import dashboard.DashboardViewModel
import descriptors.DescriptorLambdas
import app.coroutines.RetryableError
import helpers.KoinHelpers
import app.home.HomeViewModel
import kotlin.reflect.KClass
import kotlin.text.q_2
import kotlinx.serialization.json.JsonObject
import modules.ModuleLambdas
import n3.a_2
import app.onboarding.ui.OnboardingViewModel
import org.koin.androidx.fragment.koin.KoinApplicationExtKt
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import payment.PaymentHistoryViewModel
import payment.PaymentViewModel
import plans.PlansViewModel
import platform.PlatformService
import platform.PlatformStore
import app.json.model.g_2
import app.json.model.o_2
import repository.AuthRepository
import repository.BillingRepository
import repository.LogRepository
import repository.PaymentRepository
import repository.PlansRepository
import repository.ServerRepository
import repository.ServersRepository
import repository.SessionRepository
import repository.UserRepository
import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService
import ru.zalsarel.dragonvpn.feature.profile.ProfileViewModel
import app.servers.ServerSelectionItem
import app.servers2.ServersViewModel
import app.settings.AuthSessionSource
import app.settings.DeviceInfo
import app.settings.PolicyConsentStore
import app.settings.SettingsRepository
import app.state.DispatchHolder
import app.state.Engine
import app.state.EngineHolder
import app.state.RepositoryHolder
import app.transfer.ApkDownloader
import app.update.UpdateAnalytics
import app.update.UpdateChecker
import updateui.UpdateState
import values.ValueHolder
import java.net.InetAddress
import java.net.URLEncoder
import java.util.Locale

/** One-argument function whose body is picked by [selector]; each branch is a separate small lambda. */
class LambdaDispatcher(@JvmField val selector: Int) : Function1<Any?, Any?> {
    /**
     * The generic casts, such as `Pair<String, String>` in branch 6, check only the outer class at
     * runtime. A pair holding non-strings passes the cast and fails later, where its parts are
     * used as `String`.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (selector) {
        // The argument must be a non-null `Module`; the call's result is returned unchanged.
        0 -> KoinApplicationExtKt.a(p1 as Module)
        // Same pattern as branch 0, but the argument must be a `KClass`.
        1 -> BeanDefinition.a(p1 as KClass<*>)
        // Serves as an empty placement block: it checks the argument's type, places nothing and
        // returns `Unit`.
        2 -> {
            p1 as Placeable.PlacementScope
            Unit
        }
        // Returns the argument unchanged but typed as `ValueHolder`. A null argument also throws,
        // because the cast is to a non-null type.
        3 -> p1 as ValueHolder
        // Returns a `Boolean` that is true only for a null argument, which makes it usable as a
        // null predicate.
        4 -> p1 == null
        // Identity function: returns the argument itself, null included.
        5 -> p1
        6 -> {
            // A null key or value fails here or in `encode`, because both parts are used as
            // non-null `String`.
            val (key, value) = p1 as Pair<String, String>
            // Produces one `key=value` field with both halves encoded as UTF-8. For example,
            // `("q", "a b&c")` gives `"q=a+b%26c"`: the space becomes `+` and `&` becomes `%26`,
            // so the separators stay unambiguous.
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }
        7 -> {
            // The cast requires a `BillingFlow.BillingFlowError`; any other argument throws before
            // the retry check runs.
            val element = p1 as BillingFlow.BillingFlowError
            // Returns the same object when it is also a `RetryableError`, otherwise null. The null
            // lets a caller drop errors that cannot be retried.
            element as? RetryableError
        }
        // Branches 8 to 11 build replacement text for each `MatchResult`. They keep capture group
        // 1 and replace the rest of the match with a marker. A pattern with no capturing group
        // makes `groupValues[1]` throw `IndexOutOfBoundsException`, and an optional group that did
        // not take part contributes an empty string.
        8 -> {
            val match = p1 as MatchResult
            // No separator is added here, so group 1 must already hold any prefix the output
            // needs. If group 1 is `"Bearer "`, the result is `"Bearer [redacted-token]"`.
            match.groupValues[1] + "[redacted-token]"
        }
        9 -> {
            val match = p1 as MatchResult
            // This branch writes the `=` itself, so group 1 should hold only the key. For
            // `token=abc` with group 1 `"token"`, the result is `"token=[redacted-token]"`; if
            // group 1 also took the `=`, the output would read `"token==[redacted-token]"`.
            match.groupValues[1] + "=[redacted-token]"
        }
        10 -> {
            val match = p1 as MatchResult
            // Same key-then-`=` shape as branch 9, but with the VPN-field marker.
            match.groupValues[1] + "=[redacted-vpn-field]"
        }
        11 -> {
            val match = p1 as MatchResult
            // Same key-then-`=` shape, with the URL marker.
            match.groupValues[1] + "=[redacted-url]"
        }
        // The argument must be a boxed `Long`; a boxed `Int` fails the cast and is not widened.
        12 -> PreferenceUtils.a(p1 as Long)
        // Always gives two lowercase hex digits. A negative byte is printed as its unsigned value:
        // `10` gives `"0a"` and `-1` gives `"ff"`.
        13 -> String.format("%02x", p1 as Byte)
        // The argument must be a `String`, and whatever the call returns is turned into a `String`
        // with `toString()`.
        14 -> { val it = p1 as String; q_2.O0(it).toString() }
        // The argument must be a `String`; the `'='` character is passed along with it.
        15 -> { val it = p1 as String; q_2.k0(it, '=') }
        // Both branches 16 and 17 cast the argument and pass it straight to a `DragonVpnService`
        // helper, returning its result.
        16 -> DragonVpnService.fromLinkProperties(p1 as LinkProperties)
        17 -> DragonVpnService.fromInetAddress(p1 as InetAddress)
        // Branches 18, 19 and 23 have the same body. Each changes the passed object in place and
        // returns `Unit`, so any effect is seen only through that object.
        18 -> { val it = p1 as g_2; it.c = true; Unit }
        19 -> { val it = p1 as g_2; it.c = true; Unit }
        // Branches 20 and 21 are identical. Each returns the direct cause, or null at the end of
        // the chain, so `generateSequence(t) { it.cause }` would walk the whole chain.
        20 -> { val it = p1 as Throwable; it.cause }
        21 -> { val it = p1 as Throwable; it.cause }
        // Gives the runtime class's short name: an `IOException` gives `"IOException"`, while an
        // anonymous class gives an empty string.
        22 -> { val it = p1 as Throwable; it.javaClass.simpleName }
        23 -> { val it = p1 as g_2; it.c = true; Unit }
        // Lowercases the whole token, then uppercases only its first character: `"SINGLE"` gives
        // `"Single"` and `"dark_mode"` gives `"Dark_mode"`. An empty string stays empty.
        // `Locale.ROOT` keeps the result the same on devices whose language has special casing
        // rules.
        24 -> { val token = p1 as String; token.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) } }
        // The body of the dependency module: every declaration below is added to the one `Module`
        // passed in.
        25 -> {
            // Registers the singletons first, then the factories.
            val module = p1 as Module
            // Each singleton block builds a definition in the root scope with no qualifier and no
            // secondary types. It passes that definition and the module to
            // `KoinHelpers.createSingle`, and marks the returned factory for creation at start
            // only when the module's `_createdAtStart` flag is set. The `KoinDefinition` is built
            // and dropped, so no extra binding options are added.
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, AuthRepository::class, null, DefinitionLambdas(23), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, BillingRepository::class, null, DefinitionLambdas(15), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, SettingsRepository::class, null, DefinitionLambdas(27), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            // From here the constructor lambdas come from `ModuleLambdas` rather than
            // `DefinitionLambdas`. Their numbers do not follow declaration order
            // (`SessionRepository` uses 4 after `ApkDownloader` uses 10), so find a type's lambda
            // by its number, not by its position.
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, AuthSessionSource::class, null, ModuleLambdas(3), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PolicyConsentStore::class, null, ModuleLambdas(5), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, DeviceInfo::class, null, ModuleLambdas(6), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PlatformService::class, null, ModuleLambdas(7), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PlatformStore::class, null, ModuleLambdas(8), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, ApiService::class, null, ModuleLambdas(9), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, ApkDownloader::class, null, ModuleLambdas(10), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, SessionRepository::class, null, ModuleLambdas(4), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, UserRepository::class, null, ModuleLambdas(11), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PlansRepository::class, null, ModuleLambdas(12), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PaymentRepository::class, null, ModuleLambdas(13), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, BillingGateway::class, null, ModuleLambdas(14), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PaymentStateSource::class, null, ModuleLambdas(15), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, ServerRepository::class, null, ModuleLambdas(16), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, ServersRepository::class, null, ModuleLambdas(17), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            // `LogRepository`, `UpdateChecker`, `UpdateAnalytics` and `Engine` go back to
            // `DefinitionLambdas`, using numbers 13, 14, 16 and 17.
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, LogRepository::class, null, DefinitionLambdas(13), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, UpdateChecker::class, null, DefinitionLambdas(14), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, UpdateAnalytics::class, null, DefinitionLambdas(16), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            run { val factory = KoinHelpers.createSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, Engine::class, null, DefinitionLambdas(17), Kind.Singleton, emptyList()), module); if (module._createdAtStart) module.prepareForCreationAtStart(factory); KoinDefinition(module, factory) }
            // Each factory block wraps its definition in a `FactoryInstanceFactory`, so every
            // resolution builds a new instance. It then indexes that factory under the
            // definition's primary type. The `_createdAtStart` check is never applied to these, so
            // none of them is prepared for creation at start.
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, DispatchHolder::class, null, DefinitionLambdas(18), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, RepositoryHolder::class, null, DefinitionLambdas(19), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, EngineHolder::class, null, DefinitionLambdas(20), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            // The view models are declared with `Kind.Factory`, like the holders above, so each
            // lookup returns a new instance rather than a shared one.
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, AuthViewModel::class, null, DefinitionLambdas(21), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, OnboardingViewModel::class, null, DefinitionLambdas(22), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, HomeViewModel::class, null, DefinitionLambdas(24), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, DashboardViewModel::class, null, DefinitionLambdas(25), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, PlansViewModel::class, null, DefinitionLambdas(26), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, PaymentViewModel::class, null, DefinitionLambdas(28), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, PaymentHistoryViewModel::class, null, DefinitionLambdas(29), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            // `UpdateState` is also a factory, so two consumers that each resolve it receive
            // separate objects and do not share state through Koin.
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, UpdateState::class, null, ModuleLambdas(0), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, ProfileViewModel::class, null, ModuleLambdas(1), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            run { val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, ServersViewModel::class, null, ModuleLambdas(2), Kind.Factory, emptyList()); val factory = FactoryInstanceFactory(definition); module.indexPrimaryType(factory); KoinDefinition(module, factory) }
            // The branch returns only `Unit`; all of its effect is the declarations added to
            // `module`.
            Unit
        }
        // Only checks the argument's type and returns `Unit`, without calling anything on it.
        26 -> { p1 as a_2; Unit }
        27 -> {
            val it = p1 as a_2
            // Makes five calls on the same received object. Each pairs a name with a
            // `DescriptorLambdas` selector from 11 to 15 wrapped in `o_2`, and the branch returns
            // `Unit` afterwards.
            a_2.a(it, "JsonPrimitive", o_2(DescriptorLambdas(11)))
            a_2.a(it, "JsonNull", o_2(DescriptorLambdas(12)))
            a_2.a(it, "JsonLiteral", o_2(DescriptorLambdas(13)))
            a_2.a(it, "JsonObject", o_2(DescriptorLambdas(14)))
            a_2.a(it, "JsonArray", o_2(DescriptorLambdas(15)))
            Unit
        }
        // The star-projected cast accepts a `Map.Entry` with any key and value types; a non-entry
        // argument throws.
        28 -> JsonObject.f(p1 as Map.Entry<*, *>)
        else -> { val item = p1 as ServerSelectionItem; item.server.id }
    }
}
