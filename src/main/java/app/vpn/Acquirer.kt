/*
 * Declares a suspending acquire step and a factory that builds a PermitAcquirer from a fetch
 * result and a request context.
 */
package app.vpn

import app.fetch.FetchResult
import app.request.RequestContext

interface Acquirer {

  interface AcquirerFactory {

    fun create(request: FetchResult, params: RequestContext): PermitAcquirer
  }

  suspend fun acquire(): AcquireResult
}
