package app.vpn2

import io.nekohasekai.libbox.StringIterator

/** Hands a list of strings to libbox as its StringIterator, walked once. */
class StringIteratorAdapter(val kind: Int, private val items: List<String>) : StringIterator {
    private var index = 0

    override fun hasNext(): Boolean = index < items.size

    override fun next(): String = items[index++]

    override fun len(): Int = items.size
}
