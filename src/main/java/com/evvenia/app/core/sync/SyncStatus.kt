package com.evvenia.app.core.sync

/**
 * Estado de sincronização de um registro local. Valores desconhecidos ou nulos
 * caem em [PENDING].
 */
enum class SyncStatus {
    PENDING,
    SYNCED,
    ERROR;

    companion object {
        /**
         * Kept equal to PENDING's name so the stored default parses back through from().
         */
        const val DEFAULT = "PENDING"

        fun from(raw: String?): SyncStatus =
            entries.firstOrNull { it.name == raw } ?: PENDING
    }
}
