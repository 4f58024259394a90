/*
 * Overall sync outcome; photo failures and conflicts default to zero.
 */
package com.evvenia.app.core.sync

data class SyncResultado(
    val enviados: Int,
    val baixados: Int,
    val fotosFalharam: Int = 0,
    val conflitos: Int = 0,
)
