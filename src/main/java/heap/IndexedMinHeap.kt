/*
 * Keeps HeapNode entries in an array-backed binary min-heap ordered by the nodes' own compareTo,
 * with each node recording its slot in index and its heap in owner. Because swap updates index on
 * every move, removeAt takes out any node by its slot without a search. The count is a volatile
 * field read and written only through sizeUpdater.
 */
package heap

import app.coroutines.HeapEntry
import app.coroutines.HeapOwner
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class IndexedMinHeap {
    
    var nodes: Array<HeapNode?>? = null
    @Volatile private var `_size$volatile`: Int = 0
    
    fun add(node: HeapEntry) {
        // The heap must also implement HeapOwner, or this cast throws ClassCastException.
        node.owner = this as HeapOwner
        // The array is created with capacity 4 on first use, and a fifth add doubles it to 8.
        var nodes = this.nodes ?: arrayOfNulls<HeapNode>(4).also { this.nodes = it }
        if (sizeUpdater.get(this) >= nodes.size) {
            this.nodes = nodes.copyOf(sizeUpdater.get(this) * 2).also { nodes = it }
        }
        
        val index = sizeUpdater.get(this)
        sizeUpdater.set(this, index + 1)
        nodes[index] = node
        node.index = index
        siftUp(index)
    }
    
    /**
     * Moves the last node into the emptied slot, then sifts it up if it beats its parent, else
     * down toward the smaller child; removing slot 1 of five nodes moves slot 4 there and compares
     * it with slot 0.
     */
    fun removeAt(index: Int): HeapNode {
        var index = index
        val nodes = this.nodes!!
        
        sizeUpdater.set(this, sizeUpdater.get(this) - 1)
        var condition = false
        if (index < sizeUpdater.get(this)) {
            swap(index, sizeUpdater.get(this))
            val p = (index - 1) / 2
            if (index > 0 && (nodes[index]!! as Comparable<HeapNode>) < nodes[p]!!) {
                swap(index, p)
                siftUp(p)
                condition = true
            }
            if (!condition) {
                while (true) {
                    var c = index * 2 + 1
                    if (c >= sizeUpdater.get(this)) break
                    val right = index * 2 + 2
                    if (right < sizeUpdater.get(this) && (nodes[right]!! as Comparable<HeapNode>) < nodes[c]!!) {
                        c = right
                    }
                    if ((nodes[index]!! as Comparable<HeapNode>) <= nodes[c]!!) break
                    swap(index, c)
                    index = c
                }
            }
        }
        
        // The removed node now sits at the old last slot, equal to the new size, where it is
        // detached and its slot cleared.
        val node = nodes[sizeUpdater.get(this)]!!
        node.owner = null
        node.index = -1
        nodes[sizeUpdater.get(this)] = null
        return node
    }
    
    fun siftUp(index: Int) {
        var index = index
        val nodes = this.nodes!!
        while (index > 0) {
            val p = (index - 1) / 2
            if ((nodes[p]!! as Comparable<HeapNode>) <= nodes[index]!!) break
            swap(index, p)
            index = p
        }
    }
    
    /**
     * Keeps each node's index equal to its array slot.
     */
    fun swap(i: Int, j: Int) {
        val nodes = this.nodes!!
        val other = nodes[j]!!
        val node = nodes[i]!!
        nodes[i] = other
        nodes[j] = node
        other.index = i
        node.index = j
    }
    
    companion object {
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<IndexedMinHeap> =
            AtomicIntegerFieldUpdater.newUpdater(IndexedMinHeap::class.java, "_size\$volatile")
    }
}
