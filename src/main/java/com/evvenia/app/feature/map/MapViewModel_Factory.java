/*
 * Builds MapViewModel instances for Dagger from sixteen Provider fields, one for each constructor
 * parameter: repositories, session and location services, file parsers, and geo processors.
 * create() wraps the providers in a factory, and get() resolves every provider once per call and
 * hands the values to newInstance. newInstance is the only place here that calls the MapViewModel
 * constructor. Because get() asks each provider again on every call, whether two map view models
 * share a repository or parser depends on the providers' scoping, not on this class.
 */
package com.evvenia.app.feature.map;

import com.evvenia.app.core.auth.SessionManager;
import com.evvenia.app.core.file.GeoJsonParser;
import com.evvenia.app.core.file.KmlParser;
import com.evvenia.app.core.file.PdfProcessor;
import com.evvenia.app.core.geo.AlteracaoGeoProcessor;
import com.evvenia.app.core.geo.GeoJsonReprojector;
import com.evvenia.app.core.geo.GeoPdfParser;
import com.evvenia.app.core.location.LocationProvider;
import com.evvenia.app.core.repository.AlteracaoRepository;
import com.evvenia.app.core.repository.CamadaRepository;
import com.evvenia.app.core.repository.ComentariosRepository;
import com.evvenia.app.core.repository.FotoRepository;
import com.evvenia.app.core.repository.MapaRepository;
import com.evvenia.app.core.repository.PinRepository;
import com.evvenia.app.core.repository.TrilhaRepository;
import com.evvenia.app.core.sync.SyncRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Fields, constructor parameters, get() arguments and newInstance parameters all follow one order.
 * Changing the MapViewModel constructor means keeping all four in step.
 */
public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<MapaRepository> mapaRepositoryProvider;

  private final Provider<CamadaRepository> camadaRepositoryProvider;

  private final Provider<AlteracaoRepository> alteracaoRepositoryProvider;

  private final Provider<PinRepository> pinRepositoryProvider;

  private final Provider<TrilhaRepository> trilhaRepositoryProvider;

  private final Provider<FotoRepository> fotoRepositoryProvider;

  private final Provider<ComentariosRepository> comentariosRepositoryProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Unlike its neighbours, this field has no extra "Provider" suffix. It holds a Provider of
   * LocationProvider, so calling get() on it yields the LocationProvider dependency, not a
   * location.
   */
  private final Provider<LocationProvider> locationProvider;

  private final Provider<GeoJsonParser> geoJsonParserProvider;

  private final Provider<KmlParser> kmlParserProvider;

  private final Provider<PdfProcessor> pdfProcessorProvider;

  private final Provider<GeoPdfParser> geoPdfParserProvider;

  private final Provider<GeoJsonReprojector> geoJsonReprojectorProvider;

  /**
   * Supplies the AlteracaoGeoProcessor dependency. Its field name follows the constructor
   * parameter geoProcessor rather than the type name.
   */
  private final Provider<AlteracaoGeoProcessor> geoProcessorProvider;

  public MapViewModel_Factory(Provider<MapaRepository> mapaRepositoryProvider,
      Provider<CamadaRepository> camadaRepositoryProvider,
      Provider<AlteracaoRepository> alteracaoRepositoryProvider,
      Provider<PinRepository> pinRepositoryProvider,
      Provider<TrilhaRepository> trilhaRepositoryProvider,
      Provider<FotoRepository> fotoRepositoryProvider,
      Provider<ComentariosRepository> comentariosRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<LocationProvider> locationProvider,
      Provider<GeoJsonParser> geoJsonParserProvider, Provider<KmlParser> kmlParserProvider,
      Provider<PdfProcessor> pdfProcessorProvider, Provider<GeoPdfParser> geoPdfParserProvider,
      Provider<GeoJsonReprojector> geoJsonReprojectorProvider,
      Provider<AlteracaoGeoProcessor> geoProcessorProvider) {
    // Providers are stored as given, with no null checks. A null provider surfaces only when get()
    // calls it.
    this.mapaRepositoryProvider = mapaRepositoryProvider;
    this.camadaRepositoryProvider = camadaRepositoryProvider;
    this.alteracaoRepositoryProvider = alteracaoRepositoryProvider;
    this.pinRepositoryProvider = pinRepositoryProvider;
    this.trilhaRepositoryProvider = trilhaRepositoryProvider;
    this.fotoRepositoryProvider = fotoRepositoryProvider;
    this.comentariosRepositoryProvider = comentariosRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.locationProvider = locationProvider;
    this.geoJsonParserProvider = geoJsonParserProvider;
    this.kmlParserProvider = kmlParserProvider;
    this.pdfProcessorProvider = pdfProcessorProvider;
    this.geoPdfParserProvider = geoPdfParserProvider;
    this.geoJsonReprojectorProvider = geoJsonReprojectorProvider;
    this.geoProcessorProvider = geoProcessorProvider;
  }

  @Override
  public MapViewModel get() {
    // Arguments are evaluated left to right, so the sixteen providers run in declaration order,
    // from the map repository to the geo processor. If one throws, the providers after it are
    // never asked and no view model is built.
    return newInstance(mapaRepositoryProvider.get(), camadaRepositoryProvider.get(), alteracaoRepositoryProvider.get(), pinRepositoryProvider.get(), trilhaRepositoryProvider.get(), fotoRepositoryProvider.get(), comentariosRepositoryProvider.get(), syncRepositoryProvider.get(), sessionManagerProvider.get(), locationProvider.get(), geoJsonParserProvider.get(), kmlParserProvider.get(), pdfProcessorProvider.get(), geoPdfParserProvider.get(), geoJsonReprojectorProvider.get(), geoProcessorProvider.get());
  }

  /**
   * Static entry point that only forwards to the constructor. Several parameters share nothing but
   * position, so passing them in a different order would wire the wrong provider to a field
   * whenever the types coincide.
   */
  public static MapViewModel_Factory create(Provider<MapaRepository> mapaRepositoryProvider,
      Provider<CamadaRepository> camadaRepositoryProvider,
      Provider<AlteracaoRepository> alteracaoRepositoryProvider,
      Provider<PinRepository> pinRepositoryProvider,
      Provider<TrilhaRepository> trilhaRepositoryProvider,
      Provider<FotoRepository> fotoRepositoryProvider,
      Provider<ComentariosRepository> comentariosRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<LocationProvider> locationProvider,
      Provider<GeoJsonParser> geoJsonParserProvider, Provider<KmlParser> kmlParserProvider,
      Provider<PdfProcessor> pdfProcessorProvider, Provider<GeoPdfParser> geoPdfParserProvider,
      Provider<GeoJsonReprojector> geoJsonReprojectorProvider,
      Provider<AlteracaoGeoProcessor> geoProcessorProvider) {
    return new MapViewModel_Factory(mapaRepositoryProvider, camadaRepositoryProvider, alteracaoRepositoryProvider, pinRepositoryProvider, trilhaRepositoryProvider, fotoRepositoryProvider, comentariosRepositoryProvider, syncRepositoryProvider, sessionManagerProvider, locationProvider, geoJsonParserProvider, kmlParserProvider, pdfProcessorProvider, geoPdfParserProvider, geoJsonReprojectorProvider, geoProcessorProvider);
  }

  /**
   * Accepts already-resolved dependencies, which lets callers build a MapViewModel directly,
   * without providers. Its parameter list must match the MapViewModel constructor exactly.
   */
  public static MapViewModel newInstance(MapaRepository mapaRepository,
      CamadaRepository camadaRepository, AlteracaoRepository alteracaoRepository,
      PinRepository pinRepository, TrilhaRepository trilhaRepository,
      FotoRepository fotoRepository, ComentariosRepository comentariosRepository,
      SyncRepository syncRepository, SessionManager sessionManager,
      LocationProvider locationProvider, GeoJsonParser geoJsonParser, KmlParser kmlParser,
      PdfProcessor pdfProcessor, GeoPdfParser geoPdfParser, GeoJsonReprojector geoJsonReprojector,
      AlteracaoGeoProcessor geoProcessor) {
    return new MapViewModel(mapaRepository, camadaRepository, alteracaoRepository, pinRepository, trilhaRepository, fotoRepository, comentariosRepository, syncRepository, sessionManager, locationProvider, geoJsonParser, kmlParser, pdfProcessor, geoPdfParser, geoJsonReprojector, geoProcessor);
  }
}
