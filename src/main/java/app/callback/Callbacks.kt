/*
 * Declares a Resolver contract that turns a merge-confirm content and an email-start companion
 * into a DispatchHolder, with one shared instance.
 */
package app.callback

import app.response.EmailStartResponseCompanion
import app.state.DispatchHolder

interface Callbacks {
    interface Resolver {
        fun resolve(mergeConfirmResponse: AccountMergeKeepCurrentContent, target: EmailStartResponseCompanion): DispatchHolder

        companion object {
            @JvmField
            val instance: InterceptorFactory = InterceptorFactory()
        }
    }
}
