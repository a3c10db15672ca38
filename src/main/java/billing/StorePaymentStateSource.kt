/*
 * Builds a fresh PaymentChannel on every read of current, deriving its display name, availability
 * and user messages from one provider code. The companion's supportedProviders set and
 * providerName lookup are shared by these derivations, and every match first lowercases the code
 * with Locale.ROOT.
 */
package billing

import java.util.Locale

class StorePaymentStateSource : PaymentStateSource {
    override val current: PaymentChannel
        get() {
            // Worked example: "yookassa" is in supportedProviders, so inAppPurchaseAvailable is
            // true and displayName is YooKassa.
            val provider = "yookassa"
            val providerName = providerName(provider)

            return PaymentChannel(
                providerCode = provider,
                displayName = providerName,
                inAppPurchaseAvailable = provider.lowercase(Locale.ROOT) in supportedProviders,
                unavailableMessage = when (provider.lowercase(Locale.ROOT)) {
                    "google_play" -> "Покупка в Google Play временно недоступна."
                    "huawei_iap" -> "Покупка в Huawei AppGallery временно недоступна."
                    "amazon_iap" -> "Покупка в Amazon Appstore временно недоступна."
                    "samsung_iap" -> "Покупка в Samsung Galaxy Store временно недоступна."
                    else -> "Покупка через ${providerName(provider)} в этой сборке пока недоступна."
                },
                supportMessage = when (provider.lowercase(Locale.ROOT)) {
                    "google_play", "huawei_iap", "amazon_iap", "samsung_iap" ->
                        "Уже есть подписка? Войдите, чтобы синхронизировать доступ."
                    else -> "Уже есть подписка? Войдите, чтобы синхронизировать доступ. Если нужна помощь, откройте поддержку."
                },
            )
        }

    companion object {
        /**
         * Entries must be lowercase, because callers lowercase the provider code before testing
         * membership.
         */
        val supportedProviders = setOf("yookassa", "google_play")

        fun providerName(provider: String): String {
            // Locale.ROOT keeps case folding independent of the device locale; unknown codes are
            // returned unchanged, in their original case.
            return when (provider.lowercase(Locale.ROOT)) {
                "yookassa" -> "YooKassa"
                "google_play" -> "Google Play"
                "huawei_iap" -> "Huawei AppGallery"
                "amazon_iap" -> "Amazon Appstore"
                "samsung_iap" -> "Samsung Galaxy Store"
                "disabled", "" -> "подписки"
                else -> provider
            }
        }
    }
}
