/*
 * Holds a map's alterações, pins, trilhas and fotos as state flows keyed by the mapaId read from
 * saved state. It lets the screen pick alterações by id or by bairro, and writes the picked ones
 * to GeoJSON, KML or a zip package under filesDir/exports. Selection lives in one flow of ids, and
 * every export filters the current alteracoes snapshot by that set, so ids with no loaded row are
 * ignored. Each export returns a content Uri, or null when there is nothing to write, and
 * shareFile sends that Uri to a chooser.
 */
package com.evvenia.app.feature.export

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.database.entity.TrilhaEntity
import com.evvenia.app.core.geo.GeoJsonExporter
import com.evvenia.app.core.geo.KmlExporter
import com.evvenia.app.core.geo.PackageExporter
import com.evvenia.app.core.repository.AlteracaoRepository
import com.evvenia.app.core.repository.FotoRepository
import com.evvenia.app.core.repository.PinRepository
import com.evvenia.app.core.repository.TrilhaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ExportViewModel @Inject constructor(
    private val alteracaoRepository: AlteracaoRepository,
    private val pinRepository: PinRepository,
    private val trilhaRepository: TrilhaRepository,
    private val fotoRepository: FotoRepository,
    private val geoJsonExporter: GeoJsonExporter,
    private val kmlExporter: KmlExporter,
    private val packageExporter: PackageExporter,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing "mapaId" argument falls back to an empty string, which is passed unchanged to
     * every repository query.
     */
    private val mapaId: String = savedStateHandle.get<String>("mapaId") ?: ""

    /**
     * The upstream stays active for 5 s after the last collector leaves. Without a collector,
     * value holds the last emission or emptyList, and the selection helpers and exports read it
     * directly.
     */
    val alteracoes: StateFlow<List<AlteracaoEntity>> = alteracaoRepository.getAlteracoesByMapaId(mapaId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    
    // No screen collects pins, trilhas and fotos; they start eagerly so exportPackage reads the
    // map's current lists rather than the empty initial value.
    private val pins: StateFlow<List<PinEntity>> = pinRepository.getPinsByMapaId(mapaId)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    
    private val trilhas: StateFlow<List<TrilhaEntity>> = trilhaRepository.getTrilhasByMapaId(mapaId)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    
    private val fotos: StateFlow<List<FotoEntity>> = fotoRepository.getFotosByMapaId(mapaId)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Lista de bairros detectados
    val bairros: StateFlow<List<String>> = alteracoes.map { list ->
        list.map { it.bairro }.distinct().sorted()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Seleção de IDs para exportação
    private val _selectedIds = MutableStateFlow<Set<String>>(emptySet())
    val selectedIds: StateFlow<Set<String>> = _selectedIds.asStateFlow()

    /**
     * Both branches assign a new Set, so the StateFlow receives a different value and emits.
     */
    fun toggleSelection(id: String) {
        val current = _selectedIds.value
        if (current.contains(id)) {
            _selectedIds.value = current - id
        } else {
            _selectedIds.value = current + id
        }
    }

    fun selectAllByBairro(bairro: String) {
        // Reads the current alteracoes snapshot, so it adds nothing if the list has not loaded
        // yet. The union keeps selections from other bairros.
        val bairroIds = alteracoes.value.filter { it.bairro == bairro }.map { it.id }.toSet()
        _selectedIds.value = _selectedIds.value + bairroIds
    }

    fun deselectAllByBairro(bairro: String) {
        val bairroIds = alteracoes.value.filter { it.bairro == bairro }.map { it.id }.toSet()
        // Set difference removes only this bairro's ids and leaves the other selections in place.
        _selectedIds.value = _selectedIds.value - bairroIds
    }
    
    fun selectAll() {
        // Replaces the set rather than merging, which also drops ids that are no longer in the
        // list.
        _selectedIds.value = alteracoes.value.map { it.id }.toSet()
    }
    
    fun deselectAll() {
        _selectedIds.value = emptySet()
    }

    /**
     * Returns null when no selected id matches a loaded alteração. Each export gets a new name
     * from the current millis, and errors from mkdirs or the exporter are not caught here.
     */
    @Throws(IOException::class)
    fun exportGeoJson(context: Context): Uri? {
        val list = getSelectedAlteracoes()
        if (list.isEmpty()) return null
        
        val outDir = File(context.filesDir, "exports").apply { mkdirs() }
        val file = File(outDir, "export_evvenia_${System.currentTimeMillis()}.geojson")
        geoJsonExporter.exportToFile(list, file)
        return getUriForFile(context, file)
    }

    /**
     * Same flow as exportGeoJson, but the selected alterações are written as KML.
     */
    @Throws(IOException::class)
    fun exportKml(context: Context): Uri? {
        val list = getSelectedAlteracoes()
        if (list.isEmpty()) return null
        
        val outDir = File(context.filesDir, "exports").apply { mkdirs() }
        val file = File(outDir, "export_evvenia_${System.currentTimeMillis()}.kml")
        kmlExporter.exportToFile(list, file)
        return getUriForFile(context, file)
    }

    /**
     * Pins, trilhas and fotos go into the package whole and are not filtered by the selection. The
     * method returns null only when all four lists are empty, so a package can be built with no
     * alteração selected.
     */
    fun exportPackage(context: Context): Uri? {
        val list = getSelectedAlteracoes()
        val pinsList = pins.value
        val trilhasList = trilhas.value
        val fotosList = fotos.value
        
        if (list.isEmpty() && pinsList.isEmpty() && trilhasList.isEmpty() && fotosList.isEmpty()) return null
        
        val outDir = File(context.filesDir, "exports").apply { mkdirs() }
        val file = File(outDir, "pacote_evvenia_${System.currentTimeMillis()}.zip")
        packageExporter.buildZip(file, list, pinsList, trilhasList, fotosList)
        return getUriForFile(context, file)
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content Uri produced by
     * getUriForFile.
     */
    fun shareFile(context: Context, uri: Uri, mimeType: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, "Compartilhar Exportação"))
    }

    /**
     * The result keeps the order of alteracoes, not the order in which ids were selected.
     */
    private fun getSelectedAlteracoes(): List<AlteracaoEntity> {
        val ids = _selectedIds.value
        return alteracoes.value.filter { ids.contains(it.id) }
    }

    /**
     * FileProvider throws IllegalArgumentException if the authority has no provider or none of its
     * configured paths covers this file.
     */
    private fun getUriForFile(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
    }
}
