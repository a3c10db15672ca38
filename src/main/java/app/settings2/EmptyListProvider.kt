/*
 * Provides a shared function object that ignores its Context and returns an empty list.
 */
package app.settings2

import android.content.Context

class EmptyListProvider : (Context) -> List<Any?> {
    override fun invoke(it: Context): List<Any?> = emptyList<Any?>()

    companion object {
        val EMPTY_LIST_PROVIDER = EmptyListProvider()
    }
}
