/*
 * Supplies MapaRepository objects that pair a MapaDao with a SyncStateStore. get() resolves both
 * providers and newInstance calls the constructor, with create as the entry point that wires the
 * providers. The same SyncStateStore provider type also feeds ProjetoRepository_Factory, so the
 * two repositories share a store only if that binding is scoped.
 */
package com.evvenia.app.core.repository;

import com.evvenia.app.core.database.dao.MapaDao;
import com.evvenia.app.core.sync.SyncStateStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MapaRepository_Factory implements Factory<MapaRepository> {
  private final Provider<MapaDao> mapaDaoProvider;

  private final Provider<SyncStateStore> syncStateStoreProvider;

  public MapaRepository_Factory(Provider<MapaDao> mapaDaoProvider,
      Provider<SyncStateStore> syncStateStoreProvider) {
    this.mapaDaoProvider = mapaDaoProvider;
    this.syncStateStoreProvider = syncStateStoreProvider;
  }

  @Override
  public MapaRepository get() {
    // The DAO is resolved first, then the store, matching the constructor's argument order.
    return newInstance(mapaDaoProvider.get(), syncStateStoreProvider.get());
  }

  public static MapaRepository_Factory create(Provider<MapaDao> mapaDaoProvider,
      Provider<SyncStateStore> syncStateStoreProvider) {
    return new MapaRepository_Factory(mapaDaoProvider, syncStateStoreProvider);
  }

  // Static path for callers that already hold both the DAO and the store.
  public static MapaRepository newInstance(MapaDao mapaDao, SyncStateStore syncStateStore) {
    return new MapaRepository(mapaDao, syncStateStore);
  }
}
