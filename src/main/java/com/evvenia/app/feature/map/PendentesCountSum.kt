package com.evvenia.app.feature.map

/**
 * Soma as quatro contagens de pendentes.
 */
private class PendentesCountSum {
    operator fun invoke(
        pins: Int,
        alteracoes: Int,
        trilhas: Int,
        fotos: Int,
    ): Int = pins + alteracoes + trilhas + fotos
}
