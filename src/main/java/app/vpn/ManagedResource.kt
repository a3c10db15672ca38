/*
 * Wraps an optional ByteSource behind a lock, so reading the delegate and closing never
 * interleave. Once closed, getDelegate throws IllegalStateException, and closing releases the
 * delegate quietly.
 */
package app.vpn

import app.functions.Function0
import app.images.BitmapDefaults
import app.io.ByteSource
import app.io.StorageSystems
import app.resources.ResourceScope

class ManagedResource(
  @JvmField val delegate: ByteSource?,
  val factory: Function0<*>,
  override val scope: ResourceScope,
) : ResourceHandle() {

  var closed = false

  override fun getDelegate(): ByteSource =
    synchronized(this) {
      if (closed) error("closed")
      // Without a delegate the fallback lookup fails with a NullPointerException.
      delegate ?: StorageSystems.DEFAULT.open(null!!)
    }

  override fun close() {
    synchronized(this) {
      closed = true
      delegate?.let { BitmapDefaults.closeQuietly(it) }
    }
  }
}
