/*
 * Persists, for each map id, the time of its last sync in a Preferences DataStore file named
 * sync_state. Reads take one snapshot of the stored values, writes go through edit, and clear
 * drops the entry.
 */
package com.evvenia.app.core.sync

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

private val Context.syncDataStore by preferencesDataStore(name = "sync_state")

@Singleton
class SyncStateStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // The map id is part of the key name, so each map keeps its own timestamp.
    private fun key(mapaId: String): Preferences.Key<Long> =
        longPreferencesKey("last_sync_$mapaId")

    suspend fun getLastSync(mapaId: String): Long {
        val prefs = context.syncDataStore.data.first()
        // A map that has never synced, or has been cleared, reads as 0L.
        return prefs[key(mapaId)] ?: 0L
    }

    suspend fun setLastSync(mapaId: String, ts: Long) {
        context.syncDataStore.edit { it[key(mapaId)] = ts }
    }

    suspend fun clear(mapaId: String) {
        // After removal, getLastSync falls back to 0L for this map.
        context.syncDataStore.edit { it.remove(key(mapaId)) }
    }
}
