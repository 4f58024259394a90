/*
 * Builds ExportViewModel instances for Dagger by holding one Provider for each of the eight
 * constructor arguments and resolving them on demand. The static create method wraps a set of
 * providers in a new factory, and get() pulls one value from every provider and passes them to
 * newInstance. newInstance is the only place here that calls the ExportViewModel constructor, so
 * get() and any direct caller share one argument order. Whether repositories or exporters are
 * shared between view models depends on how their providers are scoped, since get() asks each
 * provider again on every call.
 */
package com.evvenia.app.feature.export;

import androidx.lifecycle.SavedStateHandle;

import com.evvenia.app.core.geo.GeoJsonExporter;
import com.evvenia.app.core.geo.KmlExporter;
import com.evvenia.app.core.geo.PackageExporter;
import com.evvenia.app.core.repository.AlteracaoRepository;
import com.evvenia.app.core.repository.FotoRepository;
import com.evvenia.app.core.repository.PinRepository;
import com.evvenia.app.core.repository.TrilhaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each Provider field matches one ExportViewModel constructor parameter, and the fields are
 * declared in that parameter order.
 */
public final class ExportViewModel_Factory implements Factory<ExportViewModel> {
  private final Provider<AlteracaoRepository> alteracaoRepositoryProvider;

  private final Provider<PinRepository> pinRepositoryProvider;

  private final Provider<TrilhaRepository> trilhaRepositoryProvider;

  private final Provider<FotoRepository> fotoRepositoryProvider;

  private final Provider<GeoJsonExporter> geoJsonExporterProvider;

  private final Provider<KmlExporter> kmlExporterProvider;

  private final Provider<PackageExporter> packageExporterProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ExportViewModel_Factory(Provider<AlteracaoRepository> alteracaoRepositoryProvider,
      Provider<PinRepository> pinRepositoryProvider,
      Provider<TrilhaRepository> trilhaRepositoryProvider,
      Provider<FotoRepository> fotoRepositoryProvider,
      Provider<GeoJsonExporter> geoJsonExporterProvider,
      Provider<KmlExporter> kmlExporterProvider, Provider<PackageExporter> packageExporterProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Providers are stored as given, with no null checks. A null provider only fails later, when
    // get() calls it.
    this.alteracaoRepositoryProvider = alteracaoRepositoryProvider;
    this.pinRepositoryProvider = pinRepositoryProvider;
    this.trilhaRepositoryProvider = trilhaRepositoryProvider;
    this.fotoRepositoryProvider = fotoRepositoryProvider;
    this.geoJsonExporterProvider = geoJsonExporterProvider;
    this.kmlExporterProvider = kmlExporterProvider;
    this.packageExporterProvider = packageExporterProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ExportViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in constructor order,
    // from the alteration repository to the SavedStateHandle. Any provider with side effects
    // therefore runs in that order. A provider that throws stops construction before any later
    // provider is asked.
    return newInstance(alteracaoRepositoryProvider.get(), pinRepositoryProvider.get(), trilhaRepositoryProvider.get(), fotoRepositoryProvider.get(), geoJsonExporterProvider.get(), kmlExporterProvider.get(), packageExporterProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point that only forwards to the constructor. The parameter order must match the
   * constructor's, because all eight arguments are not told apart by position alone and would be
   * swapped without a compiler error only if types coincided.
   */
  public static ExportViewModel_Factory create(
      Provider<AlteracaoRepository> alteracaoRepositoryProvider,
      Provider<PinRepository> pinRepositoryProvider,
      Provider<TrilhaRepository> trilhaRepositoryProvider,
      Provider<FotoRepository> fotoRepositoryProvider,
      Provider<GeoJsonExporter> geoJsonExporterProvider,
      Provider<KmlExporter> kmlExporterProvider, Provider<PackageExporter> packageExporterProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ExportViewModel_Factory(alteracaoRepositoryProvider, pinRepositoryProvider, trilhaRepositoryProvider, fotoRepositoryProvider, geoJsonExporterProvider, kmlExporterProvider, packageExporterProvider, savedStateHandleProvider);
  }

  /**
   * Takes already-resolved dependencies, so callers can build a view model without going through
   * providers. Adding a constructor parameter to ExportViewModel requires updating this method,
   * get(), create and the constructor together.
   */
  public static ExportViewModel newInstance(AlteracaoRepository alteracaoRepository,
      PinRepository pinRepository, TrilhaRepository trilhaRepository,
      FotoRepository fotoRepository, GeoJsonExporter geoJsonExporter, KmlExporter kmlExporter,
      PackageExporter packageExporter, SavedStateHandle savedStateHandle) {
    return new ExportViewModel(alteracaoRepository, pinRepository, trilhaRepository, fotoRepository, geoJsonExporter, kmlExporter, packageExporter, savedStateHandle);
  }
}
