/*
 * Behaves like SegmentAllocator: a shared factory that builds SemaphoreSegment(id, prev, 0).
 */
package app.sync

class SegmentCreator : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)

    companion object {
        val SEGMENT_CREATOR = SegmentCreator()
    }
}
