package plans

/** The plans screen's view model: the plan list and buying, by link or through Google Play. */
typealias PlansViewModel = plans.ui.PaymentViewModel
