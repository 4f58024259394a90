/*
 * Counts from a push: records sent, failed photos and conflicts.
 */
package com.evvenia.app.core.sync

internal data class PushResultado(val enviados: Int, val fotosFalharam: Int, val conflitos: Int)
