package com.evvenia.app.feature.map

/**
 * Soma as quatro contagens de pendentes.
 */
private class PendentesCountSum {
    /**
     * Plain Int sum; totals beyond Int.MAX_VALUE wrap to negative.
     */
    operator fun invoke(
        a: Int,
        b: Int,
        c: Int,
        d: Int,
    ): Int = a + b + c + d
}
