/*
 * Seedable random pickers, each drawing one kind of value from its own java.util.Random. alsoAddTo
 * registers a picker in a pool so that one seed can reseed them all.
 */
package ly.img.android.pesdk.backend.random

import java.util.Random

/**
 * A source of values that repeats its sequence whenever it gets the same seed.
 */
abstract class PseudoRandom {
    protected val random = Random()

    fun setSeed(seed: Long) = random.setSeed(seed)
}

class PseudoArrayRandom<T>(private val values: () -> Array<T>) : PseudoRandom() {
    /**
     * values is called anew on every draw; an empty array makes nextInt throw.
     */
    fun get(): T = values().let { it[random.nextInt(it.size)] }
}

class PseudoListRandom<T>(private val values: () -> List<T>) : PseudoRandom() {
    fun get(): T = values().let { it[random.nextInt(it.size)] }
}

/** Draws from the range, both ends included. */
class PseudoRangeRandom(private val range: () -> IntRange) : PseudoRandom() {
    /**
     * For the range 2..5, nextInt(4) gives 0 to 3, and adding 2 gives 2 to 5.
     */
    fun get(): Int = range().let { it.first + random.nextInt(it.last - it.first + 1) }
}

class PseudoBoolRandom : PseudoRandom() {
    fun get(): Boolean = random.nextBoolean()
}

/** Adds this random to a design's seed pool, so the design's seed reseeds it. */
fun <T : PseudoRandom> T.alsoAddTo(pool: MutableCollection<PseudoRandom>): T = also { pool.add(it) }
