/*
 * Holds the owner and array slot that IndexedMinHeap keeps for each node.
 */
package heap

import app.coroutines.HeapMarker
import app.coroutines.HeapOwner

@HeapMarker
interface HeapNode {
    
    var owner: HeapOwner?
    
    var index: Int
}
