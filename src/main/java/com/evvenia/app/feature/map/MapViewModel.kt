package com.evvenia.app.feature.map

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvenia.app.core.auth.SessionManager
import com.evvenia.app.core.auth.SessionUser
import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.database.entity.CamadaEntity
import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.MapaEntity
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.database.entity.PontoTrilhaEntity
import com.evvenia.app.core.database.entity.TrilhaEntity
import com.evvenia.app.core.file.GeoJsonParser
import com.evvenia.app.core.file.KmlParser
import com.evvenia.app.core.file.ParseResult
import com.evvenia.app.core.file.PdfProcessor
import com.evvenia.app.core.geo.AlteracaoGeoProcessor
import com.evvenia.app.core.geo.GeoJsonReprojector
import com.evvenia.app.core.geo.GeoPdfParser
import com.evvenia.app.core.location.GpsProblema
import com.evvenia.app.core.location.LocationProvider
import com.evvenia.app.core.location.TrilhaTrackingService
import com.evvenia.app.core.model.CategoriaPin
import com.evvenia.app.core.model.TipoAlteracao
import com.evvenia.app.core.repository.AlteracaoRepository
import com.evvenia.app.core.repository.CamadaRepository
import com.evvenia.app.core.repository.ComentariosRepository
import com.evvenia.app.core.repository.FotoRepository
import com.evvenia.app.core.repository.MapaRepository
import com.evvenia.app.core.repository.PinRepository
import com.evvenia.app.core.repository.TrilhaRepository
import com.evvenia.app.core.sync.SyncRepository
import com.evvenia.app.core.sync.SyncResultado
import com.evvenia.app.feature.map.drawing.DrawingMode
import com.evvenia.app.feature.map.drawing.DrawingState
import com.evvenia.app.feature.map.drawing.DrawingVertex
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlin.math.cos
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

@HiltViewModel
class MapViewModel @Inject constructor(
    internal val mapaRepository: MapaRepository,
    internal val camadaRepository: CamadaRepository,
    internal val alteracaoRepository: AlteracaoRepository,
    internal val pinRepository: PinRepository,
    internal val trilhaRepository: TrilhaRepository,
    internal val fotoRepository: FotoRepository,
    internal val comentariosRepository: ComentariosRepository,
    private val syncRepository: SyncRepository,
    private val sessionManager: SessionManager,
    private val locationProvider: LocationProvider,
    private val geoJsonParser: GeoJsonParser,
    private val kmlParser: KmlParser,
    internal val pdfProcessor: PdfProcessor,
    internal val geoPdfParser: GeoPdfParser,
    private val geoJsonReprojector: GeoJsonReprojector,
    internal val geoProcessor: AlteracaoGeoProcessor
) : ViewModel() {

    /**
     * Null until loadMapa. Every flow derived from it uses filterNotNull, so nothing queries a
     * repository before a map is chosen. flatMapLatest switches all of them when the id changes.
     */
    private val _mapaId = MutableStateFlow<String?>(null)

    /**
     * WhileSubscribed(5000) keeps the query alive for 5 s after the last collector leaves, for
     * example across a configuration change. The value is null until the repository emits.
     */
    val mapa: StateFlow<MapaEntity?> = _mapaId
        .filterNotNull()
        .flatMapLatest { mapaRepository.getMapaById(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val camadas: StateFlow<List<CamadaEntity>> = _mapaId
        .filterNotNull()
        .transformLatest { CamadasByMapaFlatMap(this@MapViewModel)(this, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val alteracoes: StateFlow<List<AlteracaoEntity>> = _mapaId
        .filterNotNull()
        .transformLatest { emitAlteracoesByMapa(this@MapViewModel, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** PINs marcados no mapa (não removidos). */
    val pins: StateFlow<List<PinEntity>> = _mapaId
        .filterNotNull()
        .transformLatest { emitPinsByMapa(this@MapViewModel, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Trilhas do mapa (não removidas). */
    val trilhas: StateFlow<List<TrilhaEntity>> = _mapaId
        .filterNotNull()
        .transformLatest { emitTrilhasByMapa(this@MapViewModel, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Trilha sendo gravada agora, se houver. */
    val trilhaAtiva: StateFlow<TrilhaEntity?> = _mapaId
        .filterNotNull()
        .transformLatest { emitTrilhaAtiva(this@MapViewModel, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /** Pontos da trilha sendo gravada — alimenta a polyline ao vivo do mapa. */
    val pontosTrilhaAtiva: StateFlow<List<PontoTrilhaEntity>> = trilhaAtiva
        .transformLatest { emitPontosDaTrilha(this@MapViewModel, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Fotos do mapa (não removidas). */
    val fotos: StateFlow<List<FotoEntity>> = _mapaId
        .filterNotNull()
        .transformLatest { emitFotosByMapa(this@MapViewModel, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Badge de itens pendentes de sync. */
    val pendentesCount: StateFlow<Int> = _mapaId
        .filterNotNull()
        .transformLatest { emitPendentesCount(this@MapViewModel, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /** Badge do botão Comentários. */
    val comentariosCount: StateFlow<Int> = _mapaId
        .filterNotNull()
        .transformLatest { ContarComentariosFlatMap(this@MapViewModel)(this, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // ====== Foto selecionada ======
    private val _fotoSelecionada = MutableStateFlow<FotoEntity?>(null)
    /**
     * Holds the entity as chosen. Later changes in fotos do not refresh it.
     */
    val fotoSelecionada: StateFlow<FotoEntity?> = _fotoSelecionada.asStateFlow()

    // ====== Drawing Mode State ======
    private val _drawingState = MutableStateFlow(DrawingState())
    val drawingState: StateFlow<DrawingState> = _drawingState.asStateFlow()

    /** Magnetismo ao plotar vértices. Liga por padrão. */
    private val _magnetismoAtivo = MutableStateFlow(true)
    val magnetismoAtivo: StateFlow<Boolean> = _magnetismoAtivo.asStateFlow()

    /** Trava de ângulo ao desenhar. Desligada por padrão. */
    private val _anguloTravado = MutableStateFlow(false)
    val anguloTravado: StateFlow<Boolean> = _anguloTravado.asStateFlow()

    fun toggleMagnetismo() { _magnetismoAtivo.value = !_magnetismoAtivo.value }
    fun toggleAnguloTravado() { _anguloTravado.value = !_anguloTravado.value }

    /**
     * Medidas do traçado em curso (comprimento ou área+perímetro). Alimenta o
     * rótulo ao vivo do desenho.
     */
    val liveMeasure: StateFlow<AlteracaoGeoProcessor.Medida> = MedidaFlow(_drawingState, this)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000),
            AlteracaoGeoProcessor.Medida(0.0, 0.0))

    /**
     * Both values are null while no session has been emitted. The id is sent as text.
     */
    internal fun autor(): Pair<String?, String?> {
        val u = usuario.value
        return u?.id?.toString() to u?.nome
    }

    // ====== Visibilidade de feições ======
    data class FeicoesVisiveis(
        val pins: Boolean = true,
        val fotos: Boolean = true,
        val trilhas: Boolean = true,
        val alteracoes: Boolean = true,
        /** Rótulos dos lotes das camadas importadas. */
        val rotulos: Boolean = true,
        /** Medidas do desenho. */
        val medidas: Boolean = true
    )

    private val _feicoesVisiveis = MutableStateFlow(FeicoesVisiveis())
    val feicoesVisiveis: StateFlow<FeicoesVisiveis> = _feicoesVisiveis.asStateFlow()

    /** Liga/desliga uma categoria de feições no mapa (estado de UI local). */
    fun toggleFeicao(grupo: String, visivel: Boolean) {
        /**
         * The group string must match one of these keys exactly. Any other string leaves the state
         * unchanged.
         */
        _feicoesVisiveis.value = when (grupo) {
            "pins" -> _feicoesVisiveis.value.copy(pins = visivel)
            "fotos" -> _feicoesVisiveis.value.copy(fotos = visivel)
            "trilhas" -> _feicoesVisiveis.value.copy(trilhas = visivel)
            "alteracoes" -> _feicoesVisiveis.value.copy(alteracoes = visivel)
            "rotulos" -> _feicoesVisiveis.value.copy(rotulos = visivel)
            "medidas" -> _feicoesVisiveis.value.copy(medidas = visivel)
            else -> _feicoesVisiveis.value
        }
    }

    // ====== UI State ======
    private val _showNovaAlteracaoSheet = MutableStateFlow(false)
    val showNovaAlteracaoSheet: StateFlow<Boolean> = _showNovaAlteracaoSheet.asStateFlow()

    private val _showLayerPanel = MutableStateFlow(false)
    val showLayerPanel: StateFlow<Boolean> = _showLayerPanel.asStateFlow()

    // ====== GPS ======
    val currentLocation: StateFlow<Location?> = locationProvider.getLocationFlow()
    val isGpsActive: StateFlow<Boolean> = locationProvider.isTracking()

    // ====== PINs e Trilhas ======
    private val _pinMode = MutableStateFlow(false)
    val pinMode: StateFlow<Boolean> = _pinMode.asStateFlow()

    internal val _pinDraft = MutableStateFlow<PinDraft?>(null)
    val pinDraft: StateFlow<PinDraft?> = _pinDraft.asStateFlow()

    private val _pinEmEdicao = MutableStateFlow<PinEntity?>(null)
    val pinEmEdicao: StateFlow<PinEntity?> = _pinEmEdicao.asStateFlow()

    private val _showPinForm = MutableStateFlow(false)
    val showPinForm: StateFlow<Boolean> = _showPinForm.asStateFlow()

    private val _pinSelecionado = MutableStateFlow<PinEntity?>(null)
    val pinSelecionado: StateFlow<PinEntity?> = _pinSelecionado.asStateFlow()

    /** Fotos anexadas ao PIN que está em foco (folha de detalhes do PIN). */
    val fotosDoPinSelecionado: StateFlow<List<FotoEntity>> = _pinSelecionado
        .transformLatest { FotosByPinFlatMap(this@MapViewModel)(this, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ====== Fechar polígono (analista escolhe Linha ou Polígono) ======
    private val _showFecharPoligonoDialog = MutableStateFlow(false)
    val showFecharPoligonoDialog: StateFlow<Boolean> = _showFecharPoligonoDialog.asStateFlow()

    // ====== Sugestão de quadra/lote (herdada das camadas importadas) ======
    private val _sugestaoQuadra = MutableStateFlow("")
    val sugestaoQuadra: StateFlow<String> = _sugestaoQuadra.asStateFlow()

    private val _sugestaoLote = MutableStateFlow("")
    val sugestaoLote: StateFlow<String> = _sugestaoLote.asStateFlow()

    // ====== Importação de quadriculados (PDF georreferenciado) ======
    /** Bitmap do quadriculado renderizado, exibido como raster georreferenciado no mapa. */
    internal val _pdfBitmap = MutableStateFlow<Bitmap?>(null)
    val pdfBitmap: StateFlow<Bitmap?> = _pdfBitmap.asStateFlow()

    /** Quadro do raster do PDF definido no app, exposto como pdfQuad. */
    internal val _pdfQuadOverride = MutableStateFlow<String?>(null)
    val pdfQuad: StateFlow<String?> = _pdfQuadOverride.asStateFlow()

    // ====== Mensagens pontuais (Toast/Snackbar na UI) ======
    private val _uiMessage = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val uiMessage = _uiMessage.asSharedFlow()

    /**
     * Eagerly, so autor() can read the session synchronously even while no UI collects it.
     */
    private val usuario: StateFlow<SessionUser?> = sessionManager.session
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Chaves aceitas (sem diferenciar maiúsculas) nas properties das camadas importadas
    private val aliasLat = listOf("lat", "latitude", "y")
    private val aliasLng = listOf("long", "lon", "lng", "longitude", "x")
    /**
     * A feature with several matching keys, such as both "qd" and "quadra", yields whichever
     * appears first in its own properties, not the first alias in these lists.
     */
    private val chavesQuadra = listOf("quadra", "qd", "qdr", "quad")
    private val chavesLote = listOf("lote", "lt", "lot")

    // ====== Sync ======
    private val _sincronizando = MutableStateFlow(false)
    val sincronizando: StateFlow<Boolean> = _sincronizando.asStateFlow()

    /** The collectors of the last loadMapa; a later load replaces them. */
    private var coletoresDoMapa: Job? = null

    fun loadMapa(id: String) {
        _mapaId.value = id
        coletoresDoMapa?.cancel()
        coletoresDoMapa = viewModelScope.launch {
            launch { mapa.filterNotNull().collect(PdfMapaCollector(this@MapViewModel)) }
            // This collector keeps the WhileSubscribed mapa flow active. Every non-null emission,
            // including later updates to the same map, calls sincronizarAuto. The _sincronizando
            // flag drops calls while one is running.
            mapa.filterNotNull().collect {
                // Sincroniza em segundo plano quando o mapa é carregado
                sincronizarAuto()
            }
        }
    }

    /** Recorta do quadro completo o miolo delimitado pelos cortes do GeoQuad. */
    internal fun recortarNoQuadro(full: Bitmap, geo: GeoPdfParser.GeoQuad): Bitmap {
        val w = full.width
        val h = full.height
        val x1 = (geo.cropLeft * w).toInt().coerceIn(0, w - 1)
        val y1 = (geo.cropTop * h).toInt().coerceIn(0, h - 1)
        val x2 = (geo.cropRight * w).toInt().coerceIn(x1 + 1, w)
        val y2 = (geo.cropBottom * h).toInt().coerceIn(y1 + 1, h)
        if (x1 == 0 && y1 == 0 && x2 == w && y2 == h) return full
        return Bitmap.createBitmap(full, x1, y1, x2 - x1, y2 - y1)
    }

    // ====== Drawing Actions ======

    fun startDrawing(mode: DrawingMode) {
        _drawingState.value = DrawingState(mode = mode, vertices = emptyList())
    }

    fun addVertex(lat: Double, lng: Double) {
        val current = _drawingState.value
        // Taps are ignored when not drawing or once finalized. After that, changes go through the
        // vertex-editing functions.
        if (current.mode == DrawingMode.NONE || current.isFinalized) return

        val newVertices = current.vertices.toMutableList()
        newVertices.add(DrawingVertex(lat, lng))

        // Rectangle: after 2 vertices, auto-create the 4 corners
        if (current.mode == DrawingMode.RECTANGLE && newVertices.size == 2) {
            val p1 = newVertices[0]
            val p2 = newVertices[1]
            // The two taps are opposite corners. This order walks the perimeter, so the ring never
            // crosses itself. For example, p1 (0,0) and p2 (1,2) give (0,0), (0,2), (1,2), (1,0).
            // The rectangle is aligned to lat/lng and finalized at once.
            val rectVertices = listOf(
                p1,
                DrawingVertex(p1.lat, p2.lng),
                p2,
                DrawingVertex(p2.lat, p1.lng)
            )
            _drawingState.value = current.copy(vertices = rectVertices, isFinalized = true)
        } else {
            _drawingState.value = current.copy(vertices = newVertices)
        }
    }

    /**
     * Finaliza o traçado. Na linha, pergunta se deve fechar como polígono;
     * polígono e retângulo são finalizados direto.
     */
    fun finalizarPoligono() {
        val current = _drawingState.value
        when (current.mode) {
            DrawingMode.POLYLINE -> {
                // A line needs at least 2 vertices before asking. With fewer, nothing happens and
                // no message is shown.
                if (current.vertices.size >= 2) _showFecharPoligonoDialog.value = true
            }
            DrawingMode.POLYGON -> {
                if (current.vertices.size >= 3) _drawingState.value = current.copy(isFinalized = true)
            }
            DrawingMode.RECTANGLE -> {
                // addVertex already finalizes the rectangle when it builds the 4 corners.
                if (current.vertices.size == 4) _drawingState.value = current.copy(isFinalized = true)
            }
            DrawingMode.NONE -> {}
        }
    }

    /** Resposta da pergunta: fechar como polígono ou finalizar como linha aberta. */
    fun confirmarFechamento(fechar: Boolean) {
        // The dialog closes before the guard, so it never stays open on an early return.
        _showFecharPoligonoDialog.value = false
        val s = _drawingState.value
        if (s.vertices.size < 2) return
        _drawingState.value = if (fechar) {
            // Closing switches the mode to POLYGON, so vertex minimums, side insertion and
            // buildGeometryJson all treat it as a ring. A 2-vertex closed trace is then refused
            // when saved.
            s.copy(mode = DrawingMode.POLYGON, isFinalized = true)
        } else s.copy(isFinalized = true)
    }

    /**
     * Pede o salvamento: calcula a sugestão de quadra/lote pela camada importada
     * e abre a folha de descrição/tipo.
     */
    fun solicitarSalvar() {
        // The suggestion is computed before the sheet opens, so the sheet shows values for the
        // current trace.
        if (!_drawingState.value.isFinalized || _drawingState.value.vertices.isEmpty()) return
        computeSugestao()
        _showNovaAlteracaoSheet.value = true
    }

    // ====== Edição de vértices (mover / inserir / excluir) ======

    /** Seleciona o vértice mais próximo do toque (mover/excluir agem sobre ele). */
    fun selecionarVerticeProximo(lat: Double, lng: Double) {
        val s = _drawingState.value
        if (!s.isFinalized || s.vertices.isEmpty()) return
        // Ranked by squared degree differences, not meters. The message numbers vertices from 1.
        val idx = nearestVertexIndex(s.vertices, lat, lng)
        _drawingState.value = s.copy(selectedVertexIndex = idx)
        tryEmit("Vértice ${idx + 1} selecionado.")
    }

    fun limparSelecaoVertice() {
        _drawingState.value = _drawingState.value.copy(selectedVertexIndex = null)
    }

    /** Move o vértice selecionado para (lat, lng). */
    fun moverVerticeSelecionadoPara(lat: Double, lng: Double) {
        val s = _drawingState.value
        val i = s.selectedVertexIndex ?: return
        if (!s.isFinalized || i !in s.vertices.indices) return
        val novos = s.vertices.toMutableList().also { it[i] = DrawingVertex(lat, lng) }
        _drawingState.value = s.copy(vertices = novos)
    }

    /** Desloca o vértice selecionado em metros (leste/norte). */
    fun nudgeVerticeSelecionado(dEastM: Double, dNorthM: Double) {
        val s = _drawingState.value
        val i = s.selectedVertexIndex ?: return
        if (!s.isFinalized || i !in s.vertices.indices) return
        val v = s.vertices[i]
        // One degree of latitude is taken as 111 320 m. A degree of longitude shrinks by cos(lat).
        // At lat −23.5, cos ≈ 0.917, so a 10 m nudge east adds about 10 / 102 090 ≈ 9.8e-5 degrees
        // to lng.
        val dLat = dNorthM / METROS_POR_GRAU
        val dLng = dEastM / (METROS_POR_GRAU * cos(Math.toRadians(v.lat)))
        val novos = s.vertices.toMutableList().also { it[i] = DrawingVertex(v.lat + dLat, v.lng + dLng) }
        _drawingState.value = s.copy(vertices = novos)
    }

    /** Insere um vértice novo no lado mais próximo do toque (menor distância ao segmento). */
    fun inserirVerticeEm(lat: Double, lng: Double) {
        val s = _drawingState.value
        if (!s.isFinalized || s.vertices.size < 2) return
        val insertAt = nearestSideIndex(s.vertices, lat, lng, closed = s.mode != DrawingMode.POLYLINE)
        val novos = s.vertices.toMutableList().also { it.add(insertAt, DrawingVertex(lat, lng)) }
        // The inserted vertex becomes the selection, so it can be moved or nudged right away.
        _drawingState.value = s.copy(vertices = novos, selectedVertexIndex = insertAt)
        tryEmit("Vértice inserido.")
    }

    /** Remove o vértice selecionado, respeitando o mínimo da geometria (linha 2 / polígono 3). */
    fun excluirVerticeSelecionado() {
        val s = _drawingState.value
        val i = s.selectedVertexIndex ?: return
        if (!s.isFinalized || i !in s.vertices.indices) return
        // Polygons and rectangles both need 3.
        val minimo = if (s.mode == DrawingMode.POLYLINE) 2 else 3
        if (s.vertices.size <= minimo) {
            tryEmit("Mínimo de $minimo vértices para esta geometria.")
            return
        }
        val novos = s.vertices.toMutableList().also { it.removeAt(i) }
        // The selection is cleared because removeAt shifts every later index.
        _drawingState.value = s.copy(vertices = novos, selectedVertexIndex = null)
        tryEmit("Vértice excluído.")
    }

    /**
     * Índice de inserção do novo vértice: logo após o início do segmento com menor
     * distância do toque (em graus²). Com `closed`, considera também o segmento
     * vértice N-1 → vértice 0.
     */
    private fun nearestSideIndex(
        vertices: List<DrawingVertex>, lat: Double, lng: Double, closed: Boolean
    ): Int {
        var bestSeg = Double.MAX_VALUE
        var bestInsert = vertices.size // default: fim da lista
        val n = vertices.size
        // An open line has n−1 segments. A closed ring adds the segment from the last vertex back
        // to vertex 0, which is why (i + 1) % n wraps.
        val segEnd = if (closed) n else n - 1
        for (i in 0 until segEnd) {
            val a = vertices[i]
            val b = vertices[(i + 1) % n]
            val d = distToSegment(lat, lng, a.lat, a.lng, b.lat, b.lng)
            if (d < bestSeg) {
                bestSeg = d
                // The new vertex goes right after the segment start. With A, B, C closed and a tap
                // nearest C→A, i = 2 inserts at index 3, the end of the list, which sits between C
                // and A in the ring. Callers guarantee n ≥ 2, so at least one segment exists.
                bestInsert = i + 1
            }
        }
        return bestInsert
    }

    /** Distância² do ponto ao segmento AB (em graus², plano local). */
    private fun distToSegment(px: Double, py: Double, ax: Double, ay: Double, bx: Double, by: Double): Double {
        val dx = bx - ax
        val dy = by - ay
        val len2 = dx * dx + dy * dy
        // A zero-length segment (a repeated vertex) falls back to plain point distance, which
        // avoids dividing by zero.
        if (len2 == 0.0) return sq(px - ax, py - ay)
        // t is the fraction along A→B, clamped so the nearest point stays on the segment. For
        // A(0,0), B(2,0), P(1,1): t = 0.5 and the distance² is 1.
        val t = (((px - ax) * dx + (py - ay) * dy) / len2).coerceIn(0.0, 1.0)
        return sq(px - (ax + t * dx), py - (ay + t * dy))
    }

    private fun sq(a: Double, b: Double) = a * a + b * b

    /** Índice do vértice mais próximo do ponto (distância em graus²). */
    private fun nearestVertexIndex(vertices: List<DrawingVertex>, lat: Double, lng: Double): Int {
        // Returns 0 for an empty list, and callers check for that first. On ties the first vertex
        // wins.
        var best = 0
        var bestD = Double.MAX_VALUE
        vertices.forEachIndexed { i, v ->
            val d = (v.lat - lat) * (v.lat - lat) + (v.lng - lng) * (v.lng - lng)
            if (d < bestD) {
                bestD = d
                best = i
            }
        }
        return best
    }

    /** Herda quadra/lote da feição de camada visível mais próxima do centroide do traçado. */
    private fun computeSugestao() {
        val vertices = _drawingState.value.vertices
        if (vertices.isEmpty()) return
        // The centroid is the plain mean of the vertices. Polygon vertices are not repeated here,
        // so none counts twice.
        val cLat = vertices.map { it.lat }.average()
        val cLng = vertices.map { it.lng }.average()

        var bestDist = Double.MAX_VALUE
        var quadra = ""
        var lote = ""
        for (camada in camadas.value.filter { it.visivel }) {
            // A parse error skips only the rest of this layer. A best match found earlier in the
            // same layer stays as the suggestion.
            try {
                val root = Json.parseToJsonElement(camada.geoJsonData).jsonObject
                val features = root["features"]?.jsonArray ?: continue
                for (f in features) {
                    val props = f.jsonObject["properties"]?.jsonObject ?: continue
                    // Distance comes from the lat/lng properties only, never from the feature
                    // geometry. Features without both numeric properties are skipped.
                    val lat = numeroProp(props, aliasLat) ?: continue
                    val lng = numeroProp(props, aliasLng) ?: continue
                    val dist = (lat - cLat) * (lat - cLat) + (lng - cLng) * (lng - cLng)
                    if (dist < bestDist) {
                        bestDist = dist
                        quadra = valorProp(props, chavesQuadra).orEmpty()
                        lote = valorProp(props, chavesLote).orEmpty()
                    }
                }
            } catch (_: Exception) { /* camada malformada: ignora */ }
        }
        // Both reset to "" when no feature matches, so a previous suggestion never carries over.
        _sugestaoQuadra.value = quadra
        _sugestaoLote.value = lote
    }

    private fun numeroProp(props: JsonObject, keys: List<String>): Double? {
        val entry = props.entries.firstOrNull { e -> keys.any { it.equals(e.key, true) } } ?: return null
        // Only the first property whose key matches an alias is read. If that value is not
        // numeric, the result is null even when another alias holds a number. String primitives
        // such as "12.5" still parse, because doubleOrNull reads the primitive's text.
        return (entry.value as? JsonPrimitive)?.doubleOrNull
    }

    /** Adiciona o vértice na posição GPS atual, se houver fix. */
    fun addVertexFromGps() {
        val loc = currentLocation.value
        if (loc == null) {
            avisarSemPosicao()
            return
        }
        addVertex(loc.latitude, loc.longitude)
    }

    /** Explica o estado do GPS em português claro (nunca botão mudo). */
    private fun avisarSemPosicao() {
        // Emits the explanation first, then starts tracking if it is off, so a fix can arrive for
        // the next attempt.
        tryEmit(
            when (locationProvider.diagnostico()) {
                GpsProblema.SEM_PERMISSAO ->
                    "Sem permissão de localização — libere em Configurações > Apps > Evvenia."
                GpsProblema.GPS_DESLIGADO ->
                    "A localização do aparelho está desligada — ative o GPS e tente de novo."
                GpsProblema.AGUARDANDO_FIX ->
                    "GPS ligado, aguardando posição dos satélites…"
            }
        )
        // Liga o rastreio se estiver desligado
        if (!locationProvider.isTracking().value) locationProvider.startTracking()
    }

    /**
     * tryEmit never suspends. With no collector the message is dropped, since the flow has no
     * replay. With 4 messages already buffered for a slow collector, the new one is dropped too.
     */
    internal fun tryEmit(msg: String) { _uiMessage.tryEmit(msg) }

    /** Move um vértice existente do traçado finalizado. */
    fun moveVertex(index: Int, lat: Double, lng: Double) {
        val current = _drawingState.value
        // Unlike arrastarVertice, this leaves the selection unchanged and requires a finalized
        // trace.
        if (!current.isFinalized || index !in current.vertices.indices) return
        val newVertices = current.vertices.toMutableList()
        newVertices[index] = DrawingVertex(lat, lng)
        _drawingState.value = current.copy(vertices = newVertices)
    }

    /**
     * Move o vértice durante o arraste e o deixa selecionado. Ignora coordenadas
     * não finitas ou fora dos limites de latitude/longitude.
     */
    fun arrastarVertice(index: Int, lat: Double, lng: Double) {
        val current = _drawingState.value
        if (index !in current.vertices.indices) return
        // Out-of-range or non-finite drag positions are dropped, and the vertex keeps its last
        // valid place. Dragging does not require a finalized trace.
        if (!lat.isFinite() || !lng.isFinite() || lat !in -90.0..90.0 || lng !in -180.0..180.0) return
        val newVertices = current.vertices.toMutableList()
        newVertices[index] = DrawingVertex(lat, lng)
        _drawingState.value = current.copy(vertices = newVertices, selectedVertexIndex = index)
    }

    fun undoLastVertex() {
        val current = _drawingState.value
        // Undo works only while drawing. A rectangle finalizes on its second tap, so its corners
        // cannot be undone.
        if (current.vertices.isEmpty() || current.isFinalized) return
        _drawingState.value = current.copy(vertices = current.vertices.dropLast(1))
    }

    fun cancelDrawing() {
        // Also closes the save sheet, so cancelling and saving both leave the UI in the same
        // state.
        _drawingState.value = DrawingState()
        _showNovaAlteracaoSheet.value = false
    }

    fun saveAlteracao(
        descricao: String,
        tipo: TipoAlteracao,
        quadra: String,
        lote: String
    ) {
        val currentMapa = mapa.value ?: return
        val currentDrawing = _drawingState.value
        if (!currentDrawing.isFinalized || currentDrawing.vertices.isEmpty()) return

        // Exige o mínimo de vértices distintos: linha ≥2, polígono ≥3.
        val distinctVertexCount =
            currentDrawing.vertices.map { it.lat to it.lng }.toSet().size
        // Duplicates are counted by exact lat/lng equality. A polygon whose 3 vertices include two
        // identical points has 2 distinct vertices and is rejected. A line closed by
        // confirmarFechamento is now POLYGON and needs 3.
        val minVerticesParaGeometria =
            if (currentDrawing.mode == DrawingMode.POLYLINE) 2 else 3
        if (distinctVertexCount < minVerticesParaGeometria) {
            tryEmit(
                if (minVerticesParaGeometria == 2) "Linha precisa de pelo menos 2 pontos distintos."
                else "Polígono precisa de pelo menos 3 pontos distintos."
            )
            return
        }

        // Geometry, name and author are captured before launching, so later edits to the trace
        // cannot reach this save.
        val geometryJson = buildGeometryJson(currentDrawing.mode, currentDrawing.vertices)
        val nome = deriveNome(tipo, quadra, lote)

        val (autorId, autorNome) = autor()
        viewModelScope.launch {
            alteracaoRepository.saveAlteracao(
                mapaId = currentMapa.id,
                nome = nome,
                descricao = descricao,
                cidade = currentMapa.cidade,
                bairro = currentMapa.bairro,
                quadra = quadra,
                lote = lote,
                tipo = tipo,
                geometriaTipo = currentDrawing.mode.name,
                geoJsonGeometry = geometryJson,
                autorId = autorId,
                autorNome = autorNome
            )
            tryEmit("Alteração \"$nome\" salva.")
            // The trace and the sheet are cleared only after the repository call returns.
            cancelDrawing()
        }
    }

    /** Rótulo derivado: "Q14 L08" / "Q14" / "L08" / o tipo legível. */
    private fun deriveNome(tipo: TipoAlteracao, quadra: String, lote: String): String {
        // "14" and "08" give "Q14 L08". Blank or whitespace-only values are dropped, and with both
        // blank the type's label is used.
        val parts = listOfNotNull(
            quadra.takeIf { it.isNotBlank() }?.let { "Q$it" },
            lote.takeIf { it.isNotBlank() }?.let { "L$it" }
        )
        return if (parts.isEmpty()) tipo.label else parts.joinToString(" ")
    }

    /**
     * GeoJSON com coordenadas [longitude, latitude]: Polígono fechado repetindo
     * o primeiro vértice; Linha segue aberta.
     */
    private fun buildGeometryJson(mode: DrawingMode, vertices: List<DrawingVertex>): String {
        // GeoJSON rings must end on their first position, so A, B, C is written as A, B, C, A.
        // first() would throw on an empty list, but saveAlteracao only gets here with at least one
        // vertex.
        fun ringFrom(vs: List<DrawingVertex>) = (vs + vs.first())
            .joinToString(",") { "[${it.lng}, ${it.lat}]" }
        return if (mode == DrawingMode.POLYLINE) {
            val coords = vertices.joinToString(",") { "[${it.lng}, ${it.lat}]" }
            """{"type": "LineString", "coordinates": [$coords]}"""
        } else {
            val ring = ringFrom(vertices)
            """{"type": "Polygon", "coordinates": [[$ring]]}"""
        }
    }

    // ====== Importar camada (GeoJSON / KML) ======

    /** Lê um .geojson ou .kml escolhido, parseia e salva como camada do mapa. */
    fun importarCamada(context: Context, uri: Uri) {
        val mapaId = _mapaId.value ?: return
        viewModelScope.launch {
            var nome = "Camada importada"
            try {
                nome = queryDisplayName(context, uri) ?: "Camada importada"
                // The format is chosen by the display name alone. Anything not ending in .kml is
                // read as GeoJSON.
                val isKml = nome.lowercase().endsWith(".kml")
                // The whole file is read into memory as UTF-8. A null stream or blank content ends
                // here with a message.
                val linhas = context.contentResolver.openInputStream(uri)?.use { input ->
                    input.bufferedReader(Charsets.UTF_8).use { it.readText() }
                }
                if (linhas.isNullOrBlank()) {
                    tryEmit("Não foi possível abrir \"$nome\".")
                    return@launch
                }

                val (geoJson, count) = if (isKml) {
                    val parsed = kmlParser.parse(linhas.byteInputStream())
                    featureCollectionFromParsed(parsed) to parsed.features.size
                } else {
                    // Reprojeta para WGS84 antes de salvar.
                    val wgs = geoJsonReprojector.toWgs84(linhas)
                    // Injeta o rótulo de quadra/lote em cada feição.
                    val comLabel = injetarLabels(wgs)
                    comLabel to contarFeatures(comLabel)
                }

                // A GeoJSON without a "features" array also counts as 0 here and is not saved.
                if (count == 0) {
                    tryEmit("Nenhuma feição encontrada em \"$nome\".")
                    return@launch
                }

                val camada = CamadaEntity(
                    id = UUID.randomUUID().toString(),
                    mapaId = mapaId,
                    nome = nome,
                    tipoArquivo = if (isKml) "KML" else "GEOJSON",
                    geoJsonData = geoJson,
                    corLinha = "#FF5722",
                    criadoEm = System.currentTimeMillis()
                )
                camadaRepository.insert(camada)
                tryEmit("Camada \"$nome\" importada ($count feições).")
            } catch (e: Exception) {
                // Any failure while reading, parsing or inserting ends as a message. The class
                // name is used when there is no message text.
                tryEmit("Falha ao importar: ${e.message ?: e.javaClass.simpleName}")
            }
        }
    }

    /** Serializa o ParseResult do parser num FeatureCollection GeoJSON. */
    private fun featureCollectionFromParsed(parsed: ParseResult): String = buildJsonObject {
        put("type", "FeatureCollection")
        putJsonArray("features") {
            for (f in parsed.features) {
                add(buildJsonObject {
                    put("type", "Feature")
                    put("properties", buildJsonObject {
                        for ((k, v) in f.properties) {
                            put(k, v)
                        }
                    })
                    // geometry é um objeto GeoJSON produzido pelo parser — reparseia.
                    put("geometry", Json.parseToJsonElement(f.geometryJson))
                })
            }
        }
    }.toString()

    /**
     * 0 when the text does not parse or has no "features" array.
     */
    private fun contarFeatures(geoJson: String): Int = try {
        Json.parseToJsonElement(geoJson).jsonObject["features"]?.jsonArray?.size ?: 0
    } catch (_: Exception) { 0 }

    /**
     * Acrescenta uma property "label" (ex.: "Qd07-Lt12") às feições que têm
     * quadra e/ou lote. Em caso de erro devolve o GeoJSON original.
     */
    private fun injetarLabels(geoJson: String): String = try {
        val root = Json.parseToJsonElement(geoJson).jsonObject
        val feats = root["features"]?.jsonArray
        if (feats == null) {
            geoJson
        } else {
            val fcOut = JsonArray(feats.map { el ->
                val feat = el.jsonObject
                val props = feat["properties"]?.jsonObject ?: JsonObject(emptyMap())
                val q = valorProp(props, chavesQuadra)
                val l = valorProp(props, chavesLote)
                // Values are used as they stand, with no padding. Quadra "07" and lote "12" give
                // "Qd07-Lt12", and quadra "7" alone gives "Qd7".
                val label = if (q != null && l != null) "Qd$q-Lt$l"
                            else if (l != null) "Lt$l" else if (q != null) "Qd$q" else null
                if (label != null) {
                    // Adding "label" to props replaces any "label" the feature already had.
                    // Features with neither key pass through untouched.
                    JsonObject(feat + ("properties" to JsonObject(props + ("label" to JsonPrimitive(label)))))
                } else el
            })
            JsonObject(root + ("features" to fcOut)).toString()
        }
    } catch (_: Exception) {
        geoJson
    }

    private fun valorProp(props: JsonObject, keys: List<String>): String? {
        val entry = props.entries.firstOrNull { e -> keys.any { it.equals(e.key, true) } }
            ?: return null
        // Numbers come through as their text, so 7 becomes "7". JSON null has the content "null",
        // so both JSON null and the string "null" count as missing, as do blank values. Objects
        // and arrays give null.
        val raw = (entry.value as? JsonPrimitive)?.content
        return raw?.takeIf { it.isNotBlank() && !it.equals("null", true) }
    }

    /** Resolve o nome do arquivo escolhido via ContentResolver (OpenableColumns). */
    private fun queryDisplayName(context: Context, uri: Uri): String? {
        // Reads only the first row. Returns null when the provider gives no cursor or an empty
        // one.
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) return cursor.getString(0)
            }
        return null
    }

    /** Botão "Minha localização": liga/desliga o rastreio. */
    fun toggleGps() {
        if (isGpsActive.value) {
            locationProvider.stopTracking()
        } else {
            // Explica, em português claro, por que o GPS não liga (nunca botão mudo).
            when (locationProvider.startTracking()) {
                GpsProblema.SEM_PERMISSAO ->
                    tryEmit("Sem permissão de localização — libere em Configurações > Apps > Evvenia.")
                GpsProblema.GPS_DESLIGADO ->
                    tryEmit("A localização do aparelho está desligada — ative o GPS.")
                else -> {} // aguardando fix: sem aviso
            }
        }
    }

    // ====== UI Actions ======

    fun toggleLayerPanel() {
        _showLayerPanel.value = !_showLayerPanel.value
    }

    fun showAlteracaoSheet() { _showNovaAlteracaoSheet.value = true }
    fun hideAlteracaoSheet() { _showNovaAlteracaoSheet.value = false }

    fun toggleCamadaVisibilidade(camadaId: String, visivel: Boolean) {
        viewModelScope.launch {
            camadaRepository.toggleVisibilidade(camadaId, visivel)
        }
    }

    fun deletarAlteracao(alteracao: AlteracaoEntity) {
        viewModelScope.launch {
            alteracaoRepository.delete(alteracao)
        }
    }

    // ====== PINs ======

    /** Botão +PIN: prepara o toque no mapa para marcar um ponto. */
    fun iniciarNovoPin() {
        // Blocked while any drawing mode is set, including a finalized trace that is not yet
        // saved.
        if (_drawingState.value.mode != DrawingMode.NONE) {
            tryEmit("Finalize ou cancele o desenho antes de marcar um PIN.")
            return
        }
        // Clears the focused PIN so its detail sheet does not stay open under PIN mode.
        _pinSelecionado.value = null
        _pinMode.value = true
    }

    fun cancelarPinMode() {
        _pinMode.value = false
        _pinDraft.value = null
    }

    /** Toque no mapa em modo PIN: segura o rascunho e abre o formulário. */
    fun marcarPinNaPosicao(lat: Double, lng: Double, precisaoM: Double? = null, altitudeM: Double? = null) {
        // A new draft clears any edit target, so salvarPin creates a PIN instead of updating one.
        _pinDraft.value = PinDraft(lat, lng, precisaoM, altitudeM)
        _pinEmEdicao.value = null
        _pinMode.value = false
        _showPinForm.value = true
    }

    /** Botão "Marcar PIN agora": pina a posição GPS atual. */
    fun marcarPinNoGps() {
        val loc = currentLocation.value
        if (loc == null) {
            avisarSemPosicao()
            return
        }
        marcarPinNaPosicao(
            loc.latitude,
            loc.longitude,
            precisaoM = if (loc.hasAccuracy()) loc.accuracy.toDouble() else null,
            altitudeM = if (loc.hasAltitude()) loc.altitude else null
        )
    }

    /** Salva um PIN novo (draft) ou a edição de um existente. */
    fun salvarPin(categoria: CategoriaPin, titulo: String, descricao: String) {
        val mapaId = _mapaId.value ?: return
        // A blank title falls back to the category label, so "  " becomes the label.
        val tituloFinal = titulo.trim().ifBlank { categoria.label }
        // An edit target takes precedence over a draft.
        val edit = _pinEmEdicao.value
        viewModelScope.launch {
            // SalvarPinAction saves or updates and then closes the form.
            SalvarPinAction(edit, this@MapViewModel, categoria, tituloFinal, descricao, mapaId)()
        }
    }

    fun fecharPinForm() {
        _showPinForm.value = false
        _pinEmEdicao.value = null
        _pinDraft.value = null
    }

    // ====== Fotos de campo ======

    /** Foto capturada que aguarda confirmação. */
    private data class FotoPendente(
        val pinId: String?,
        val filePath: String,
        val lat: Double,
        val lng: Double,
        val altitudeM: Double?,
        val precisaoM: Double?
    )

    /**
     * Only one capture can be pending. A later prepararCaptura replaces it.
     */
    private var fotoPendente: FotoPendente? = null

    /** Abre o foco de um PIN (folha de detalhes). */
    fun selecionarPin(id: String) {
        // Looks the PIN up in the current list. An unknown id gives null, which closes the detail
        // sheet.
        _pinSelecionado.value = pins.value.find { it.id == id }
    }

    fun fecharInfoPin() {
        _pinSelecionado.value = null
    }

    /** Editar o PIN em foco. */
    fun editarPinSelecionado() {
        val p = _pinSelecionado.value ?: return
        _pinEmEdicao.value = p
        _pinSelecionado.value = null
        _showPinForm.value = true
    }

    /** Soft-delete do PIN. */
    fun excluirPin(pin: PinEntity) {
        viewModelScope.launch {
            pinRepository.marcarRemovido(pin)
            tryEmit("PIN \"${pin.titulo}\" removido.")
            _pinSelecionado.value = null
        }
    }

    /**
     * Prepara a câmera: cria o arquivo-destino, guarda a captura pendente e
     * devolve a URI (FileProvider) para entregar ao launcher. Recusa se o
     * armazenamento estiver quase cheio.
     */
    fun prepararCaptura(context: Context, pinId: String?, lat: Double, lng: Double, precisaoM: Double? = null, altitudeM: Double? = null): Uri? {
        if (_mapaId.value == null) return null
        if (!fotoRepository.temEspacoParaFoto()) {
            tryEmit("Armazenamento quase cheio — libere espaço antes de fotografar.")
            return null
        }
        val file = fotoRepository.novoArquivoFoto()
        fotoPendente = FotoPendente(pinId, file.absolutePath, lat, lng, altitudeM, precisaoM)
        // The authority must match the FileProvider declared for this package as
        // "<package>.fileprovider".
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    /** Retorno da câmera: confirma gravando a linha; cancelou → apaga o arquivo órfão. */
    fun confirmarFoto(sucesso: Boolean) {
        // Cleared before any check, so a repeated camera callback does nothing.
        val p = fotoPendente
        fotoPendente = null
        if (p == null) return
        if (!sucesso) {
            // A cancelled capture removes its destination file, so no orphan is left.
            File(p.filePath).delete()
            return
        }
        val mapaId = _mapaId.value ?: return
        val (autorId, autorNome) = autor()
        viewModelScope.launch {
            fotoRepository.salvarFoto(
                mapaId = mapaId,
                pinId = p.pinId,
                filePath = p.filePath,
                lat = p.lat,
                lng = p.lng,
                altitudeM = p.altitudeM,
                precisaoM = p.precisaoM,
                autorId = autorId,
                autorNome = autorNome
            )
            tryEmit("Foto salva.")
        }
    }

    fun selecionarFoto(id: String) {
        _fotoSelecionada.value = fotos.value.find { it.id == id }
    }

    /** Abre a foto diretamente. */
    fun abrirFoto(foto: FotoEntity) {
        _fotoSelecionada.value = foto
    }

    fun fecharFoto() {
        _fotoSelecionada.value = null
    }

    fun excluirFoto(foto: FotoEntity) {
        viewModelScope.launch {
            fotoRepository.marcarRemovida(foto)
            _fotoSelecionada.value = null
            tryEmit("Foto removida.")
        }
    }

    // ====== Trilhas ======

    /** Set while iniciarTrilha creates a track and starts its service. */
    private var iniciandoTrilha = false

    /** Inicia gravação: cria a trilha e sobe o service de rastreio. */
    fun iniciarTrilha(context: Context) {
        val mapaId = _mapaId.value ?: return
        // The trail's location service can't start without the permission: nothing is created then.
        if (locationProvider.diagnostico() == GpsProblema.SEM_PERMISSAO) {
            tryEmit("Sem permissão de localização — libere em Configurações > Apps > Evvenia.")
            return
        }
        // One active track per map. A second start, also one made while the first is still being
        // created, only shows a message.
        if (trilhaAtiva.value != null || iniciandoTrilha) {
            tryEmit("Já existe uma trilha sendo gravada.")
            return
        }
        iniciandoTrilha = true
        val (autorId, autorNome) = autor()
        viewModelScope.launch {
            // The number comes from the current count of non-removed tracks: 2 tracks give "Trilha
            // 3". Names can repeat after a removal.
            val nome = "Trilha ${trilhas.value.size + 1}"
            val trilhaId = trilhaRepository.iniciarTrilha(mapaId, nome, autorId, autorNome)
            // The service starts only after the row exists, so it receives a real track id.
            TrilhaTrackingService.iniciar(context, trilhaId)
            tryEmit("Gravando \"$nome\". O GPS roda em segundo plano.")
            iniciandoTrilha = false
        }
    }

    /** Para o service de gravação. */
    fun pararTrilha(context: Context) {
        // Stops the service without waiting. The message is emitted at once.
        TrilhaTrackingService.parar(context)
        tryEmit("Trilha finalizada.")
    }

    /** Soft delete da trilha. */
    fun excluirTrilha(trilha: TrilhaEntity) {
        viewModelScope.launch {
            trilhaRepository.marcarRemovida(trilha)
            tryEmit("Trilha \"${trilha.nome}\" removida.")
        }
    }

    // ====== Data Sync ======

    /** Botão manual: sincroniza e mostra o resultado. */
    fun sincronizar() {
        val mapaId = _mapaId.value ?: return
        // The flag is set synchronously before launching, so a second tap returns at once. It is
        // shared with sincronizarAuto, so manual and automatic runs never overlap. It is reset on
        // both success and failure.
        if (_sincronizando.value) return
        _sincronizando.value = true
        viewModelScope.launch {
            syncRepository.sincronizar(mapaId)
                .onSuccess { tryEmit(mensagemSync(it)) }
                .onFailure { tryEmit("Falha no sync: ${it.message ?: it.javaClass.simpleName}") }
            _sincronizando.value = false
        }
    }

    /**
     * Sincronização automática: só avisa quando algo foi enviado, baixado,
     * falhou ou entrou em conflito.
     */
    fun sincronizarAuto() {
        val mapaId = _mapaId.value ?: return
        if (_sincronizando.value) return
        _sincronizando.value = true
        viewModelScope.launch {
            syncRepository.sincronizar(mapaId)
                .onSuccess { r ->
                    if (r.enviados > 0 || r.baixados > 0 || r.fotosFalharam > 0 || r.conflitos > 0) {
                        tryEmit(mensagemSync(r))
                    }
                }
                .onFailure { tryEmit("Falha ao sincronizar: ${it.message ?: "sem conexão"}") }
            _sincronizando.value = false
        }
    }

    /**
     * For example, 3 sent, 0 downloaded and 1 failed photo gives "Sincronizado: 3 enviados, 0
     * baixados. 1 foto(s) não subiram — seguem pendentes."
     */
    private fun mensagemSync(r: SyncResultado): String = buildString {
        append("Sincronizado: ${r.enviados} enviados, ${r.baixados} baixados.")
        if (r.fotosFalharam > 0) append(" ${r.fotosFalharam} foto(s) não subiram — seguem pendentes.")
        if (r.conflitos > 0) append(" ${r.conflitos} item(ns) com versão mais nova de outro usuário.")
    }

    /**
     * Position of a tap or GPS fix waiting for the form. Accuracy and altitude are null for map
     * taps.
     */
    data class PinDraft(val lat: Double, val lng: Double, val precisaoM: Double?, val altitudeM: Double?)
}
