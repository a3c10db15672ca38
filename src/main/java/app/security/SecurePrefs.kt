package app.security

import app.core.ComponentAdapter

/**
 * The encrypted string preferences under the name DragonVpnService reads its cached config by:
 * app.core.ComponentAdapter kind 12, with its kind 11 AndroidKeyStore key.
 */
typealias SecurePrefs = ComponentAdapter
