/*
 * Supplies the calling thread's ThreadLocalRandom as the Random, so threads don't contend on one
 * shared generator.
 */
package app.random

import app.platform.JavaRandomAdapter
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandomProvider : JavaRandomAdapter() {

  override fun createRandom(): Random {
    return ThreadLocalRandom.current()
  }
}
