/*
 * Assembles a ProjetoRepository, the widest dependency set among these factories: a Context,
 * EvveniaApi, MapaRepository, CamadaRepository, VectorImporter, GeoPdfParser and SyncStateStore.
 * get() resolves all seven providers and passes the results to newInstance, which calls the
 * constructor. Two of the dependencies are repositories themselves, so one get() can fan out into
 * further resolution. For example, if mapaRepositoryProvider is backed by MapaRepository_Factory,
 * it fetches a MapaDao and a SyncStateStore before this constructor runs.
 */
package com.evvenia.app.core.repository;

import android.content.Context;

import com.evvenia.app.core.geo.GeoPdfParser;
import com.evvenia.app.core.geo.VectorImporter;
import com.evvenia.app.core.network.EvveniaApi;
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
public final class ProjetoRepository_Factory implements Factory<ProjetoRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<EvveniaApi> apiProvider;

  // Resolving this may resolve a MapaDao and a SyncStateStore in turn.
  private final Provider<MapaRepository> mapaRepositoryProvider;

  private final Provider<CamadaRepository> camadaRepositoryProvider;

  private final Provider<VectorImporter> vectorImporterProvider;

  private final Provider<GeoPdfParser> geoPdfParserProvider;

  // MapaRepository needs a SyncStateStore too, so whether both hold the same store depends on the
  // binding's scope.
  private final Provider<SyncStateStore> syncStateStoreProvider;

  // Providers are stored without checks, so a null one fails only when get() calls it.
  public ProjetoRepository_Factory(Provider<Context> contextProvider,
      Provider<EvveniaApi> apiProvider, Provider<MapaRepository> mapaRepositoryProvider,
      Provider<CamadaRepository> camadaRepositoryProvider,
      Provider<VectorImporter> vectorImporterProvider,
      Provider<GeoPdfParser> geoPdfParserProvider,
      Provider<SyncStateStore> syncStateStoreProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.mapaRepositoryProvider = mapaRepositoryProvider;
    this.camadaRepositoryProvider = camadaRepositoryProvider;
    this.vectorImporterProvider = vectorImporterProvider;
    this.geoPdfParserProvider = geoPdfParserProvider;
    this.syncStateStoreProvider = syncStateStoreProvider;
  }

  @Override
  public ProjetoRepository get() {
    // The seven providers are called in a fixed order: context, api, mapa, camada, importer,
    // parser, then sync store. A throw in any of them stops the rest and creates no repository.
    // Adding a dependency means changing this call, create, newInstance and the constructor
    // together.
    return newInstance(contextProvider.get(), apiProvider.get(), mapaRepositoryProvider.get(), camadaRepositoryProvider.get(), vectorImporterProvider.get(), geoPdfParserProvider.get(), syncStateStoreProvider.get());
  }

  // Takes the seven providers in the constructor's order. Each has a distinct type argument, so
  // reordering two of them is a compile error, not a silent swap.
  public static ProjetoRepository_Factory create(Provider<Context> contextProvider,
      Provider<EvveniaApi> apiProvider, Provider<MapaRepository> mapaRepositoryProvider,
      Provider<CamadaRepository> camadaRepositoryProvider,
      Provider<VectorImporter> vectorImporterProvider,
      Provider<GeoPdfParser> geoPdfParserProvider,
      Provider<SyncStateStore> syncStateStoreProvider) {
    return new ProjetoRepository_Factory(contextProvider, apiProvider, mapaRepositoryProvider, camadaRepositoryProvider, vectorImporterProvider, geoPdfParserProvider, syncStateStoreProvider);
  }

  public static ProjetoRepository newInstance(Context context, EvveniaApi api,
      MapaRepository mapaRepository, CamadaRepository camadaRepository,
      VectorImporter vectorImporter, GeoPdfParser geoPdfParser, SyncStateStore syncStateStore) {
    // Builds a new repository on every call. None of the dependencies is checked here before it
    // reaches the constructor.
    return new ProjetoRepository(context, api, mapaRepository, camadaRepository, vectorImporter, geoPdfParser, syncStateStore);
  }
}
