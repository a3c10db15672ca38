/*
 * Implements one two-argument callback whose behaviour is fixed by kind and whose input is
 * captured at construction. Kind 0 is a fold step over coroutine context elements, and it mutates
 * a shared ObjectRef that holds the contexts still waiting to be merged, so calls depend on each
 * other. The other kinds take a text and a start index and return the next delimiter match as
 * Pair(start, length). They return null when no delimiter is found.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Two-argument function selected by [kind]:
 * 0 folds coroutine context elements, copying or merging [JobContextElement]s
 * ([flag] requests a copy for a new coroutine);
 * 1 finds the next delimiter char from a char array;
 * any other value finds the next delimiter string from a list.
 * For the text kinds [flag] means "ignore case".
 */
class DelimitedRangeFunction(
    @JvmField val kind: Int,
    @JvmField val flag: Boolean,
    @JvmField val captured: Any?
) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val result = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // Elements that are not JobContextElement are added unchanged; plus with an
                // existing key replaces the earlier element.
                if (element !is JobContextElement) {
                    return result.plus(element)
                }
                @Suppress("UNCHECKED_CAST")
                val leftover = captured as Ref.ObjectRef<CoroutineContext>
                // An absent key means there is nothing to merge, so the element is either copied
                // for the child or kept as is.
                if (leftover.element.get(element.key) == null) {
                    result.plus(if (flag) element.copyForChild() else element)
                } else {
                    // Dropping the matched key from the shared ref means a later element with the
                    // same key takes the copy branch instead.
                    leftover.element = leftover.element.minusKey(element.key)
                    result.plus(element.mergeForChild())
                }
            }

            1 -> {
                val sequence = first as CharSequence
                val currentIndex = second as Int
                // Char delimiters always have length 1; for example, "a,b" searched from 0 for ','
                // gives Pair(1, 1).
                val startIndex = sequence.indexOfAny(captured as CharArray, currentIndex, flag)
                if (startIndex < 0) null else Pair(startIndex, 1)
            }

            else -> {
                val sequence = first as CharSequence
                val currentIndex = second as Int
                @Suppress("UNCHECKED_CAST")
                val delimitersList = captured as List<String>
                val ignoreCase = flag
                val found: Pair<Int, String>? = run {
                    // Fast path for a single case-sensitive delimiter, using plain indexOf.
                    if (!ignoreCase && delimitersList.size == 1) {
                        val delimiter = delimitersList.single()
                        val startIndex = sequence.indexOf(delimiter, currentIndex)
                        return@run if (startIndex >= 0) Pair(startIndex, delimiter) else null
                    }
                    // A negative start is clamped to 0, and the range includes length itself, so
                    // an empty delimiter still matches at the end.
                    val indices = currentIndex.coerceAtLeast(0)..sequence.length
                    if (sequence is String) {
                        for (index in indices) {
                            // When several delimiters match at the same index, list order decides;
                            // with ["a", "ab"] and text "ab", "a" wins.
                            val matchingDelimiter = delimitersList.firstOrNull {
                                it.regionMatches(0, sequence, index, it.length, ignoreCase)
                            }
                            if (matchingDelimiter != null) {
                                return@run Pair(index, matchingDelimiter)
                            }
                        }
                    } else {
                        for (index in indices) {
                            val matchingDelimiter = delimitersList.firstOrNull {
                                it.regionMatches(0, sequence, index, it.length, ignoreCase)
                            }
                            if (matchingDelimiter != null) {
                                return@run Pair(index, matchingDelimiter)
                            }
                        }
                    }
                    null
                }
                if (found == null) {
                    null
                } else {
                    // Only the length of the match is kept, so "::" found at 4 becomes Pair(4, 2).
                    Pair(found.first, found.second.length)
                }
            }
        }
    }
}
