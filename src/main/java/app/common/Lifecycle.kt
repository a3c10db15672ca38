/*
 * Defines a generic contract with complete() and an isCompleted() query; its members do not use R.
 */
package app.common

import app.coroutines.ContractMarker

@ContractMarker
interface Lifecycle<R> {
    fun complete()

    fun isCompleted(): Boolean
}
