package billing

/** The payment screens' name for the Play billing repository. */
typealias BillingManager = GooglePlayBillingRepository
