package app.home

internal class IndexAccessor(private val kind: Int, private val items: ArrayList<*>) :
    (Int) -> Any? {
    // Touches the item at [index] (bounds check) and always yields null.
    override operator fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException when index is outside the list.
        items[index]
        return null
    }
}
