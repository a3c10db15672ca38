/*
 * Supplies a shared factory that builds SemaphoreSegment(id, prev, 0), where prev may be null.
 */
package app.sync

class SegmentAllocator : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)

    companion object {
        val SEGMENT_ALLOCATOR = SegmentAllocator()
    }
}
