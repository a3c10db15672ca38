/*
 * Wraps one VpnRepository so it can be passed around as a single value.
 */
package app.state

import domain.VpnRepository

class RepositoryHolder(val repository: VpnRepository)
