package billing

/** What a Play purchase flow ends with: PurchasedResult, PurchaseCancelled or PurchaseUnavailable. */
sealed interface BillingPurchaseResult

sealed interface GooglePurchaseFlowResult : BillingPurchaseResult

/** The user closed Play's purchase sheet. */
data object PurchaseCancelled : GooglePurchaseFlowResult

/** The server's answer to a purchase sent for verification: VerifiedResult or RejectedResult. */
sealed interface VerificationResult

/** What restoring Play purchases ends with: RestoredResult or RestoreUnavailable. */
sealed interface RestorePurchasesResult
