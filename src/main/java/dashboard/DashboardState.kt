package dashboard

/** The dashboard items' name for the loaded data. */
typealias DashboardState = DashboardData
