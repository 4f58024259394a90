/*
 * Builds SyncRepository objects for Dagger from eight providers: a Context, the EvveniaApi client,
 * five DAOs and a SyncStateStore. The factory stores the providers when it is built and reads none
 * of them until get() runs. Each get() call asks every provider once and passes the results, in
 * constructor order, to newInstance. newInstance is the only place the SyncRepository constructor
 * is called, so get() returns a freshly built repository each time.
 */
package com.evvenia.app.core.sync;

import android.content.Context;

import com.evvenia.app.core.database.dao.AlteracaoDao;
import com.evvenia.app.core.database.dao.ComentarioDao;
import com.evvenia.app.core.database.dao.FotoDao;
import com.evvenia.app.core.database.dao.PinDao;
import com.evvenia.app.core.database.dao.TrilhaDao;
import com.evvenia.app.core.network.EvveniaApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SyncRepository_Factory implements Factory<SyncRepository> {
  /**
   * Providers are kept instead of resolved values, so each dependency is looked up on every get()
   * rather than when the factory is constructed.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EvveniaApi> apiProvider;

  private final Provider<PinDao> pinDaoProvider;

  private final Provider<AlteracaoDao> alteracaoDaoProvider;

  private final Provider<TrilhaDao> trilhaDaoProvider;

  private final Provider<FotoDao> fotoDaoProvider;

  private final Provider<ComentarioDao> comentarioDaoProvider;

  private final Provider<SyncStateStore> syncStateStoreProvider;

  public SyncRepository_Factory(Provider<Context> contextProvider,
      Provider<EvveniaApi> apiProvider, Provider<PinDao> pinDaoProvider,
      Provider<AlteracaoDao> alteracaoDaoProvider, Provider<TrilhaDao> trilhaDaoProvider,
      Provider<FotoDao> fotoDaoProvider, Provider<ComentarioDao> comentarioDaoProvider,
      Provider<SyncStateStore> syncStateStoreProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.pinDaoProvider = pinDaoProvider;
    this.alteracaoDaoProvider = alteracaoDaoProvider;
    this.trilhaDaoProvider = trilhaDaoProvider;
    this.fotoDaoProvider = fotoDaoProvider;
    this.comentarioDaoProvider = comentarioDaoProvider;
    this.syncStateStoreProvider = syncStateStoreProvider;
  }

  @Override
  public SyncRepository get() {
    // Argument order must follow newInstance's parameter list: context, api, then the pin,
    // alteracao, trilha, foto and comentario DAOs, then the sync state store.
    return newInstance(contextProvider.get(), apiProvider.get(), pinDaoProvider.get(), alteracaoDaoProvider.get(), trilhaDaoProvider.get(), fotoDaoProvider.get(), comentarioDaoProvider.get(), syncStateStoreProvider.get());
  }

  /**
   * Static entry point that wraps the eight providers in a new factory and resolves none of them
   * yet.
   */
  public static SyncRepository_Factory create(Provider<Context> contextProvider,
      Provider<EvveniaApi> apiProvider, Provider<PinDao> pinDaoProvider,
      Provider<AlteracaoDao> alteracaoDaoProvider, Provider<TrilhaDao> trilhaDaoProvider,
      Provider<FotoDao> fotoDaoProvider, Provider<ComentarioDao> comentarioDaoProvider,
      Provider<SyncStateStore> syncStateStoreProvider) {
    return new SyncRepository_Factory(contextProvider, apiProvider, pinDaoProvider, alteracaoDaoProvider, trilhaDaoProvider, fotoDaoProvider, comentarioDaoProvider, syncStateStoreProvider);
  }

  /**
   * Callers that already hold resolved dependencies can build a repository here without providers;
   * get() also goes through this method.
   */
  public static SyncRepository newInstance(Context context, EvveniaApi api, PinDao pinDao,
      AlteracaoDao alteracaoDao, TrilhaDao trilhaDao, FotoDao fotoDao, ComentarioDao comentarioDao,
      SyncStateStore syncStateStore) {
    return new SyncRepository(context, api, pinDao, alteracaoDao, trilhaDao, fotoDao, comentarioDao, syncStateStore);
  }
}
