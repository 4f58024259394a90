/*
 * Declares the assisted factory that Hilt's WorkManager integration uses to create SyncWorker
 * instances.
 */
package com.evvenia.app.core.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
