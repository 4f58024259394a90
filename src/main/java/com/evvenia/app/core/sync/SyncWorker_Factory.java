/*
 * Creates SyncWorker objects from two kinds of input. The app context and the WorkerParameters
 * come in as arguments on each call. The SyncRepository, MapaRepository and SessionManager come
 * from providers. Unlike the other factories here, this class does not implement Factory, because
 * get() needs those per-call arguments. get() reads each provider on every call and passes
 * everything to newInstance, the only caller of the SyncWorker constructor.
 */
package com.evvenia.app.core.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.evvenia.app.core.auth.SessionManager;
import com.evvenia.app.core.repository.MapaRepository;

import dagger.internal.Provider;

public final class SyncWorker_Factory {
  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<MapaRepository> mapaRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SyncWorker_Factory(Provider<SyncRepository> syncRepositoryProvider,
      Provider<MapaRepository> mapaRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.mapaRepositoryProvider = mapaRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * appContext and params pass through unchanged; only the three remaining dependencies are
   * resolved from providers.
   */
  public SyncWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, syncRepositoryProvider.get(), mapaRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static SyncWorker_Factory create(Provider<SyncRepository> syncRepositoryProvider,
      Provider<MapaRepository> mapaRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new SyncWorker_Factory(syncRepositoryProvider, mapaRepositoryProvider, sessionManagerProvider);
  }

  public static SyncWorker newInstance(Context appContext, WorkerParameters params,
      SyncRepository syncRepository, MapaRepository mapaRepository,
      SessionManager sessionManager) {
    return new SyncWorker(appContext, params, syncRepository, mapaRepository, sessionManager);
  }
}
