/*
 * Hosts a MapLibre MapView that starts from an empty style. Once that style has loaded,
 * LaunchedEffects keyed on estilo and on MapViewModel flows push the PDF raster, imported camadas,
 * alterações, PINs, trilhas, photos, the drawing and the GPS dot into it, and re-run whenever
 * their data or visibility flag changes. Style.fonte and Style.camada create a source or layer the
 * first time and afterwards update the source and toggle visibility; the string helpers build the
 * GeoJSON text they receive. Map taps, long presses and vertex drags pass through posicionar,
 * which applies the magnet (ima over snapDe data plus comTracado) or the angle lock (travarAngulo)
 * before a vertex reaches the view model. Map data comes from MapViewModel and most actions go
 * back to it, while the composable keeps only view state: the map handles, input mode, the vertex
 * move and drag toggles, and the loupe.
 */
package com.evvenia.app.feature.map

import android.graphics.PointF
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddLocationAlt
import androidx.compose.material.icons.filled.CenterFocusStrong
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PersonPinCircle
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.MapaEntity
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.model.CategoriaPin
import com.evvenia.app.feature.map.components.DrawingToolbar
import com.evvenia.app.feature.map.components.LayerPanel
import com.evvenia.app.feature.map.drawing.DrawingMode
import com.evvenia.app.feature.map.drawing.DrawingState
import com.evvenia.app.feature.map.drawing.DrawingVertex
import com.evvenia.app.feature.map.drawing.InputMode
import com.evvenia.app.feature.pin.abrirNavegacaoExterna
import com.evvenia.app.feature.pin.hexColor
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import org.maplibre.android.MapLibre
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.geometry.LatLngQuad
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Projection
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.CircleLayer
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory.circleColor
import org.maplibre.android.style.layers.PropertyFactory.circleRadius
import org.maplibre.android.style.layers.PropertyFactory.fillColor
import org.maplibre.android.style.layers.PropertyFactory.fillOpacity
import org.maplibre.android.style.layers.PropertyFactory.lineColor
import org.maplibre.android.style.layers.PropertyFactory.lineWidth
import org.maplibre.android.style.layers.PropertyFactory.textField
import org.maplibre.android.style.layers.PropertyFactory.textSize
import org.maplibre.android.style.layers.PropertyFactory.visibility
import org.maplibre.android.style.layers.RasterLayer
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.android.style.sources.ImageSource

/** Estilo vazio: o fundo é o da MapView; cada grupo de feições entra como fonte + camada. */
private const val ESTILO_VAZIO = """{"version":8,"sources":{},"layers":[]}"""

/** Distância máxima (px) entre o toque e o PIN/foto selecionado. */
private const val RAIO_TOQUE_PX = 60f

/** Passo (m) dos botões que deslocam o vértice selecionado. */
private const val PASSO_VERTICE_M = 1.0

/** Distância máxima (px) entre o toque e o ponto ou lado ao qual o ímã prende o vértice. */
private const val RAIO_IMA_PX = 24f

/** Metros por grau de latitude (e de longitude no equador), como no deslocamento do vértice. */
internal const val METROS_POR_GRAU = 111_320.0

/** Ampliação da lupa e distância (px) do dedo até a qual ela mostra os alvos do ímã. */
private const val ZOOM_LUPA = 2f
/**
 * Both values act in screen pixels before zooming: a snap target 30 px from the finger is the
 * farthest one shown, and at ZOOM_LUPA 2 it is drawn 60 px from the loupe centre.
 */
private const val ALCANCE_LUPA_PX = 30f

/** Tela do mapa: raster do PDF, camadas, alterações, PINs, trilhas, fotos, desenho e GPS. */
@Composable
fun MapScreen(
    mapaId: String,
    onExportClick: () -> Unit,
    onComentariosClick: () -> Unit,
    onLogout: () -> Unit,
    viewModel: MapViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    val escopo = rememberCoroutineScope()
    // The collector waits inside showSnackbar until each snackbar is dismissed, so messages appear
    // one after another. Keyed on Unit, it lives as long as the screen's composition.
    LaunchedEffect(Unit) { viewModel.uiMessage.collect { snackbar.showSnackbar(it) } }
    // Keyed on mapaId, so loading runs again only when the screen is given another map id.
    LaunchedEffect(mapaId) { viewModel.loadMapa(mapaId) }

    // Every view-model flow is collected lifecycle-aware. A change in any of them recomposes the
    // screen and re-runs the LaunchedEffect keyed on that value.
    val mapa by viewModel.mapa.collectAsStateWithLifecycle()
    val camadas by viewModel.camadas.collectAsStateWithLifecycle()
    val alteracoes by viewModel.alteracoes.collectAsStateWithLifecycle()
    val pins by viewModel.pins.collectAsStateWithLifecycle()
    val trilhas by viewModel.trilhas.collectAsStateWithLifecycle()
    val trilhaAtiva by viewModel.trilhaAtiva.collectAsStateWithLifecycle()
    val pontosTrilha by viewModel.pontosTrilhaAtiva.collectAsStateWithLifecycle()
    val fotos by viewModel.fotos.collectAsStateWithLifecycle()
    val pendentes by viewModel.pendentesCount.collectAsStateWithLifecycle()
    val comentariosCount by viewModel.comentariosCount.collectAsStateWithLifecycle()
    val fotoSelecionada by viewModel.fotoSelecionada.collectAsStateWithLifecycle()
    val drawing by viewModel.drawingState.collectAsStateWithLifecycle()
    val magnetismo by viewModel.magnetismoAtivo.collectAsStateWithLifecycle()
    val anguloTravado by viewModel.anguloTravado.collectAsStateWithLifecycle()
    val medida by viewModel.liveMeasure.collectAsStateWithLifecycle()
    val feicoes by viewModel.feicoesVisiveis.collectAsStateWithLifecycle()
    val showNovaAlteracao by viewModel.showNovaAlteracaoSheet.collectAsStateWithLifecycle()
    val showLayerPanel by viewModel.showLayerPanel.collectAsStateWithLifecycle()
    val location by viewModel.currentLocation.collectAsStateWithLifecycle()
    val gpsAtivo by viewModel.isGpsActive.collectAsStateWithLifecycle()
    val pinMode by viewModel.pinMode.collectAsStateWithLifecycle()
    val pinEmEdicao by viewModel.pinEmEdicao.collectAsStateWithLifecycle()
    val showPinForm by viewModel.showPinForm.collectAsStateWithLifecycle()
    val pinSelecionado by viewModel.pinSelecionado.collectAsStateWithLifecycle()
    val fotosDoPin by viewModel.fotosDoPinSelecionado.collectAsStateWithLifecycle()
    val showFecharPoligono by viewModel.showFecharPoligonoDialog.collectAsStateWithLifecycle()
    val sugestaoQuadra by viewModel.sugestaoQuadra.collectAsStateWithLifecycle()
    val sugestaoLote by viewModel.sugestaoLote.collectAsStateWithLifecycle()
    val pdfBitmap by viewModel.pdfBitmap.collectAsStateWithLifecycle()
    val pdfQuad by viewModel.pdfQuad.collectAsStateWithLifecycle()
    val sincronizando by viewModel.sincronizando.collectAsStateWithLifecycle()

    // TakePicture reports whether the camera saved the photo; confirmarFoto receives that Boolean
    // after prepararCaptura has supplied the target Uri.
    val tirarFoto = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) {
        viewModel.confirmarFoto(it)
    }
    // OpenDocument yields null when the picker is cancelled, and then nothing is imported.
    val importar = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) viewModel.importarCamada(context, uri)
    }
    // Used by the GPS photo button and by a PIN's sheet; when prepararCaptura returns null, the
    // camera is not opened.
    val fotografar = { pinId: String?, lat: Double, lng: Double, precisaoM: Double?, altitudeM: Double? ->
        viewModel.prepararCaptura(context, pinId, lat, lng, precisaoM, altitudeM)?.let { tirarFoto.launch(it) }
    }

    // mapLibre and estilo stay null until the empty style has loaded. Every style effect below
    // returns early until then and, being keyed on estilo, runs as soon as it is set.
    var mapLibre by remember { mutableStateOf<MapLibreMap?>(null) }
    var estilo by remember { mutableStateOf<Style?>(null) }
    // Screen-only toggles for a selected vertex: with the first, a tap moves the vertex there;
    // with the second, a drag on an overlay moves it with the finger. Both use remember, so they
    // survive selection changes but not recreation of the screen.
    var moverVertice by remember { mutableStateOf(false) }
    var arrastarVertice by remember { mutableStateOf(false) }
    var menuAberto by remember { mutableStateOf(false) }
    // modoEntrada is also kept only here, so it starts at TOQUE whenever the screen is recreated.
    var modoEntrada by remember { mutableStateOf(InputMode.TOQUE) }
    // Measured size of the map in pixels; its centre is where the Mira button places a vertex.
    var tamanhoMapa by remember { mutableStateOf(IntSize.Zero) }
    // Non-null only while a vertex is being dragged; drag end or cancel sets it back to null.
    var lupa by remember { mutableStateOf<LoupeState?>(null) }

    // Ímã: pontos e lados das alterações e camadas visíveis, calculados uma vez por mudança delas.
    val snapFixo = remember(alteracoes, camadas, feicoes.alteracoes) {
        // Hidden alterações add nothing, and camadas count only when visible. The drawing itself
        // is added later through comTracado, because it changes with every vertex.
        snapDe((if (feicoes.alteracoes) alteracoes.map { it.geoJsonGeometry } else emptyList()) +
            camadas.filter { it.visivel }.map { it.geoJsonData })
    }
    // Onde fica o vértice posto em [p] (toque, mira ou arraste): com o ímã, no ponto ou lado mais perto do que está
    // no mapa e do traçado (menos o vértice [exceto], o que se move); sem alvo, um vértice [novo] segue a trava de
    // ângulo. Devolve também se houve ímã.
    val posicionar by rememberUpdatedState { p: LatLng, exceto: Int?, novo: Boolean ->
        val alvo = mapLibre?.projection?.takeIf { magnetismo }?.let { proj ->
            ima(proj, proj.toScreenLocation(p), snapFixo.comTracado(drawing, exceto))
        }
        when {
            // A magnet hit wins, so the angle lock is never applied to a snapped point.
            alvo != null -> alvo to true
            // The angle lock only shapes new vertices; moved or dragged vertices keep the raw
            // point when nothing snaps.
            novo && anguloTravado -> travarAngulo(drawing.vertices, p) to false
            else -> p to false
        }
    }

    // Toque: vértice ao desenhar, PIN no modo PIN, edição de vértice no traçado finalizado; senão seleciona.
    val aoTocar by rememberUpdatedState { p: LatLng ->
        when {
            // PIN mode is checked first, so while it is on, a tap places a PIN even during
            // drawing.
            pinMode -> viewModel.marcarPinNaPosicao(p.latitude, p.longitude)
            // Só o modo Toque marca vértices pelo toque; na Mira e no GPS o vértice vem do botão de cada um.
            drawing.mode != DrawingMode.NONE && !drawing.isFinalized -> if (modoEntrada == InputMode.TOQUE) {
                // Passing null excludes no vertex, so a new vertex can snap onto any vertex or
                // side already in the drawing.
                posicionar(p, null, true).first.let { viewModel.addVertex(it.latitude, it.longitude) }
            }
            // The selected index is excluded from snapping, so the vertex cannot snap onto its own
            // current spot or its own sides.
            drawing.isFinalized && moverVertice && drawing.selectedVertexIndex != null ->
                posicionar(p, drawing.selectedVertexIndex, false).first.let {
                    viewModel.moverVerticeSelecionadoPara(it.latitude, it.longitude)
                }
            // On a finished drawing without Mover ao toque, the tap only asks the view model to
            // select the vertex near it.
            drawing.isFinalized -> viewModel.selecionarVerticeProximo(p.latitude, p.longitude)
            else -> mapLibre?.let {
                selecionarMaisProximo(
                    viewModel, it.projection, p,
                    if (feicoes.pins) pins else emptyList(), if (feicoes.fotos) fotos else emptyList(),
                )
            }
        }
    }
    // Arraste do vértice [i]: o ímã vale como no toque, e a lupa mostra o dedo, o alvo do ímã e os vizinhos.
    val aoArrastar by rememberUpdatedState { i: Int, dedo: PointF ->
        mapLibre?.projection?.let { proj ->
            val (alvo, preso) = posicionar(proj.fromScreenLocation(dedo), i, false)
            // Called for every drag event, so the view model receives each intermediate position,
            // not only the final one.
            viewModel.arrastarVertice(i, alvo.latitude, alvo.longitude)
            // The loupe is rebuilt on every move, with the same exclusion of vertex i that
            // snapping uses.
            lupa = lupaDe(proj, dedo, alvo, preso, vizinhos(drawing, i), snapFixo.comTracado(drawing, i), anguloTravado)
        }
    }
    // A long press inserts a vertex only on a finished drawing; anywhere else it is ignored,
    // though the listener still consumes it.
    val aoSegurar by rememberUpdatedState { p: LatLng ->
        if (drawing.isFinalized) viewModel.inserirVerticeEm(p.latitude, p.longitude)
    }

    // Câmera no quadro do mapa assim que ele e a MapView estão prontos.
    LaunchedEffect(mapLibre, mapa?.id) {
        // Runs again when the MapView becomes ready or the map id changes. 48 is the padding in
        // pixels around the bounds, and a map missing any of its four bounds leaves the camera
        // where it is.
        mapa?.limites()?.let { mapLibre?.moveCamera(CameraUpdateFactory.newLatLngBounds(it, 48)) }
    }
    LaunchedEffect(estilo, pdfBitmap) {
        val s = estilo ?: return@LaunchedEffect
        val bitmap = pdfBitmap ?: return@LaunchedEffect
        // Corners are taken in this order: the view model's pdfQuad, then the map's stored quad,
        // then the bounding box as TL, TR, BR, BL. With none of them, the raster is not added.
        val quad = quadDe(pdfQuad ?: mapa?.pdfQuad) ?: mapa?.limites()?.run {
            LatLngQuad(
                LatLng(latitudeNorth, longitudeWest), LatLng(latitudeNorth, longitudeEast),
                LatLng(latitudeSouth, longitudeEast), LatLng(latitudeSouth, longitudeWest),
            )
        } ?: return@LaunchedEffect
        (s.getSource("pdf") as? ImageSource)?.setImage(bitmap) ?: run {
            // Only the first run creates the source with these corners. Later runs reach setImage
            // above and change the bitmap, not the corners.
            s.addSource(ImageSource("pdf", quad, bitmap))
            // O raster fica sob todas as feições.
            s.addLayerAt(RasterLayer("pdf-raster", "pdf"), 0)
        }
    }
    // One source per camada, named camada-<id>, with a line layer and a label layer. Labels show
    // only when both the camada and the rotulos flag are on.
    LaunchedEffect(estilo, camadas, feicoes.rotulos) {
        val s = estilo ?: return@LaunchedEffect
        camadas.forEach { c ->
            val fonte = "camada-${c.id}"
            s.fonte(fonte, c.geoJsonData)
            s.camada(
                LineLayer("$fonte-linha", fonte).apply {
                    // Style.camada keeps an existing layer and applies only visibility to it, so
                    // this color and width take effect when the layer is first added.
                    setProperties(lineColor(c.corLinha), lineWidth(2f))
                },
                c.visivel,
            )
            s.camada(
                SymbolLayer("$fonte-rotulo", fonte).apply {
                    // Labels read each feature's label property; features without it get no text.
                    setProperties(textField(Expression.get("label")), textSize(12f))
                },
                c.visivel && feicoes.rotulos,
            )
        }
    }
    // All alterações share one source. Each feature carries its own cor from corLinha, which the
    // fill and the outline both read through Expression.get.
    LaunchedEffect(estilo, alteracoes, feicoes.alteracoes) {
        val s = estilo ?: return@LaunchedEffect
        s.fonte("alteracoes", colecao(alteracoes.map { feicao(it.geoJsonGeometry, "cor" to it.corLinha) }))
        s.camada(
            FillLayer("alteracoes-area", "alteracoes").apply {
                setProperties(fillColor(Expression.get("cor")), fillOpacity(0.2f))
            },
            feicoes.alteracoes,
        )
        s.camada(
            LineLayer("alteracoes-linha", "alteracoes").apply {
                setProperties(lineColor(Expression.get("cor")), lineWidth(3f))
            },
            feicoes.alteracoes,
        )
    }
    LaunchedEffect(estilo, pins, feicoes.pins) {
        val s = estilo ?: return@LaunchedEffect
        // The PIN color is resolved here from the category and stored on each feature, so a single
        // circle layer colors all PINs.
        s.fonte(
            "pins",
            colecao(pins.map { feicao(ponto(it.lat, it.lng), "cor" to CategoriaPin.from(it.categoria).hexColor) }),
        )
        s.camada(
            CircleLayer("pins-ponto", "pins").apply {
                setProperties(circleColor(Expression.get("cor")), circleRadius(8f))
            },
            feicoes.pins,
        )
    }
    LaunchedEffect(estilo, trilhas, pontosTrilha, feicoes.trilhas) {
        val s = estilo ?: return@LaunchedEffect
        // The active track is drawn live only from its second point on, because a LineString needs
        // at least two positions.
        val aoVivo = if (pontosTrilha.size < 2) emptyList()
        else listOf(feicao(linha(pontosTrilha.map { it.lat to it.lng }), "cor" to trilhaAtiva?.cor.orEmpty()))
        // Saved trilhas without geoJsonLine are skipped; the live line is appended after them.
        s.fonte(
            "trilhas",
            colecao(trilhas.mapNotNull { t -> t.geoJsonLine?.let { feicao(it, "cor" to t.cor) } } + aoVivo),
        )
        s.camada(
            LineLayer("trilhas-linha", "trilhas").apply {
                setProperties(lineColor(Expression.get("cor")), lineWidth(4f))
            },
            feicoes.trilhas,
        )
    }
    LaunchedEffect(estilo, fotos, feicoes.fotos) {
        val s = estilo ?: return@LaunchedEffect
        // Photos carry no properties; one fixed color serves the whole layer.
        s.fonte("fotos", colecao(fotos.map { feicao(ponto(it.lat, it.lng)) }))
        s.camada(
            CircleLayer("fotos-ponto", "fotos").apply {
                setProperties(circleColor(CategoriaPin.FOTO.hexColor), circleRadius(6f))
            },
            feicoes.fotos,
        )
    }
    LaunchedEffect(estilo, drawing) {
        val s = estilo ?: return@LaunchedEffect
        val v = drawing.vertices
        // A closed shape repeats its first vertex so the outline joins back. fechado needs at
        // least three vertices, so first() always has one to return.
        val contorno = if (drawing.fechado) v + v.first() else v
        s.fonte(
            "desenho-linha",
            colecao(if (contorno.size < 2) emptyList() else listOf(feicao(linha(contorno.map { it.lat to it.lng })))),
        )
        // Vertices get a per-feature color, so the selected index stands out from the rest.
        s.fonte("desenho-vertices", colecao(v.mapIndexed { i, it ->
            feicao(ponto(it.lat, it.lng), "cor" to if (i == drawing.selectedVertexIndex) "#F44336" else "#FF9800")
        }))
        // The drawing and GPS layers are always visible, regardless of the feature toggles.
        s.camada(
            LineLayer("desenho-linha", "desenho-linha").apply {
                setProperties(lineColor("#FF9800"), lineWidth(3f))
            },
            true,
        )
        s.camada(
            CircleLayer("desenho-vertices", "desenho-vertices").apply {
                setProperties(circleColor(Expression.get("cor")), circleRadius(6f))
            },
            true,
        )
    }
    LaunchedEffect(estilo, location) {
        val s = estilo ?: return@LaunchedEffect
        // Without a location the collection is empty, which clears the GPS dot.
        s.fonte("gps", colecao(listOfNotNull(location?.let { feicao(ponto(it.latitude, it.longitude)) })))
        s.camada(
            CircleLayer("gps-ponto", "gps").apply {
                setProperties(circleColor("#2196F3"), circleRadius(7f))
            },
            true,
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(mapa?.nomeArquivo.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                actions = {
                    IconButton(onClick = viewModel::toggleLayerPanel) {
                        Icon(Icons.Default.Layers, contentDescription = "Camadas")
                    }
                    IconButton(onClick = onExportClick) {
                        Icon(Icons.Default.IosShare, contentDescription = "Exportar")
                    }
                    IconButton(onClick = onLogout) {
                        Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Sair")
                    }
                    IconButton(onClick = { menuAberto = true }) {
                        Icon(Icons.Default.MoreVert, contentDescription = "Mais")
                    }
                    DropdownMenu(expanded = menuAberto, onDismissRequest = { menuAberto = false }) {
                        // The overflow menu lists one delete item per track; the placeholder item
                        // only closes the menu.
                        if (trilhas.isEmpty()) {
                            DropdownMenuItem(
                                text = { Text("Nenhuma trilha") },
                                onClick = { menuAberto = false },
                            )
                        }
                        trilhas.forEach { t ->
                            DropdownMenuItem(
                                text = { Text("Excluir ${t.nome}") },
                                onClick = {
                                    menuAberto = false
                                    viewModel.excluirTrilha(t)
                                },
                            )
                        }
                    }
                },
            )
        },
    ) { pad ->
        Box(Modifier.padding(pad).fillMaxSize()) {
            // The factory runs once. The listeners it registers call aoTocar and aoSegurar through
            // rememberUpdatedState, so each event sees the current drawing, modes and lists rather
            // than those from the first composition.
            AndroidView(
                modifier = Modifier
                    .fillMaxSize()
                    .onSizeChanged { tamanhoMapa = it },
                factory = { ctx ->
                    MapLibre.getInstance(ctx)
                    MapView(ctx).apply {
                        getMapAsync { m ->
                            m.setStyle(Style.Builder().fromJson(ESTILO_VAZIO)) { s ->
                                m.addOnMapClickListener {
                                    aoTocar(it)
                                    // Returning true consumes the tap, so MapLibre passes it to no
                                    // further click listener.
                                    true
                                }
                                m.addOnMapLongClickListener {
                                    aoSegurar(it)
                                    true
                                }
                                // Both are set only after the style has loaded, which unblocks
                                // every style effect keyed on estilo.
                                mapLibre = m
                                estilo = s
                            }
                        }
                    }
                },
            )
            // Copied to a local so the index can be smart-cast and used as the gesture key below.
            val selecionado = drawing.selectedVertexIndex
            // With Arrastar on, a full-size overlay above the map takes the drag gestures. Keying
            // pointerInput on the index restarts detection when another vertex is selected.
            if (arrastarVertice && drawing.isFinalized && selecionado != null) {
                // Arraste sobre o mapa: o vértice selecionado segue o dedo.
                Box(Modifier.fillMaxSize().pointerInput(selecionado) {
                    detectDragGestures(onDragEnd = { lupa = null }, onDragCancel = { lupa = null }) { change, _ ->
                        aoArrastar(selecionado, PointF(change.position.x, change.position.y))
                    }
                })
            }
            lupa?.let { Lupa(it, Modifier.align(Alignment.TopStart).padding(8.dp)) }
            // The crosshair sits at the centre of the same Box the map fills, which is the point
            // the Vértice na mira button converts.
            if (modoEntrada == InputMode.MIRA && drawing.mode != DrawingMode.NONE && !drawing.isFinalized) {
                Icon(Icons.Default.Add, contentDescription = "Mira", Modifier.align(Alignment.Center).size(32.dp))
            }

            Column(
                Modifier.align(Alignment.TopCenter).padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Shown from two vertices on. A positive area selects the area and perimeter text;
                // otherwise only the length is shown. For example, areaM2 12.34 and comprimentoM
                // 14 give Área 12.3 m² · Perímetro 14.0 m, with the decimal separator of the
                // default locale.
                if (feicoes.medidas && drawing.mode != DrawingMode.NONE && drawing.vertices.size >= 2) {
                    Aviso(
                        if (medida.areaM2 > 0) {
                            "Área %.1f m² · Perímetro %.1f m".format(medida.areaM2, medida.comprimentoM)
                        } else {
                            "Comprimento %.1f m".format(medida.comprimentoM)
                        }
                    )
                }
                if (pinMode) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Aviso("Toque no mapa para marcar o PIN")
                        TextButton(onClick = viewModel::cancelarPinMode) { Text("Cancelar") }
                    }
                }
                // Magnet, angle lock and input mode controls exist only while a drawing is open
                // and not finalized.
                if (drawing.mode != DrawingMode.NONE && !drawing.isFinalized) {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        FilterChip(
                            selected = magnetismo,
                            onClick = viewModel::toggleMagnetismo,
                            label = { Text("Ímã") },
                        )
                        FilterChip(
                            selected = anguloTravado,
                            onClick = viewModel::toggleAnguloTravado,
                            label = { Text("Travar ângulo") },
                        )
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // One chip per InputMode entry; selecting one only changes modoEntrada
                        // here.
                        InputMode.entries.forEach { modo ->
                            FilterChip(
                                selected = modoEntrada == modo,
                                onClick = { modoEntrada = modo },
                                label = { Text(modo.rotulo) },
                            )
                        }
                    }
                    if (modoEntrada == InputMode.MIRA) {
                        // The centre of the measured map size goes through posicionar as a new
                        // vertex, so the magnet and the angle lock apply just as they do for a
                        // tap.
                        Button(onClick = {
                            val centro = PointF(tamanhoMapa.width / 2f, tamanhoMapa.height / 2f)
                            mapLibre?.projection?.fromScreenLocation(centro)
                                ?.let { posicionar(it, null, true).first }
                                ?.let { viewModel.addVertex(it.latitude, it.longitude) }
                        }) { Text("Vértice na mira") }
                    }
                }
                if (drawing.isFinalized && selecionado == null) {
                    Aviso("Toque: selecionar vértice · Toque longo: inserir vértice")
                }
                if (drawing.isFinalized && selecionado != null) {
                    Surface(shape = RoundedCornerShape(16.dp), tonalElevation = 4.dp) {
                        Row(
                            Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The arrows pass (x, y) steps of PASSO_VERTICE_M to
                            // nudgeVerticeSelecionado: ← is (-1, 0), ↑ is (0, 1), ↓ is (0, -1) and
                            // → is (1, 0).
                            TextButton(onClick = { viewModel.nudgeVerticeSelecionado(-PASSO_VERTICE_M, 0.0) }) {
                                Text("←")
                            }
                            TextButton(onClick = { viewModel.nudgeVerticeSelecionado(0.0, PASSO_VERTICE_M) }) {
                                Text("↑")
                            }
                            TextButton(onClick = { viewModel.nudgeVerticeSelecionado(0.0, -PASSO_VERTICE_M) }) {
                                Text("↓")
                            }
                            TextButton(onClick = { viewModel.nudgeVerticeSelecionado(PASSO_VERTICE_M, 0.0) }) {
                                Text("→")
                            }
                            // Mover ao toque and Arrastar are independent, and both may be on at
                            // once. They stay on after the selection is cleared.
                            FilterChip(
                                selected = moverVertice,
                                onClick = { moverVertice = !moverVertice },
                                label = { Text("Mover ao toque") },
                            )
                            FilterChip(
                                selected = arrastarVertice,
                                onClick = { arrastarVertice = !arrastarVertice },
                                label = { Text("Arrastar") },
                            )
                            IconButton(onClick = viewModel::excluirVerticeSelecionado) {
                                Icon(Icons.Default.Delete, contentDescription = "Excluir vértice")
                            }
                            IconButton(onClick = viewModel::limparSelecaoVertice) {
                                Icon(Icons.Default.Close, contentDescription = "Limpar seleção")
                            }
                        }
                    }
                }
                // As mensagens ficam logo abaixo dos controles do topo, entre as colunas de botões: não cobrem a barra
                // de desenho nem os botões.
                SnackbarHost(snackbar, Modifier.padding(horizontal = 40.dp))
            }

            Column(
                Modifier.align(Alignment.CenterStart).padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The same button starts or stops recording, depending on whether a trilhaAtiva
                // exists.
                SmallFloatingActionButton(onClick = {
                    if (trilhaAtiva != null) viewModel.pararTrilha(context) else viewModel.iniciarTrilha(context)
                }) { TrilhaIcon(trilhaAtiva) }
                SmallFloatingActionButton(onClick = viewModel::iniciarNovoPin) {
                    Icon(Icons.Default.AddLocationAlt, contentDescription = "Marcar PIN")
                }
                SmallFloatingActionButton(onClick = viewModel::marcarPinNoGps) {
                    Icon(Icons.Default.PersonPinCircle, contentDescription = "PIN aqui (GPS)")
                }
                // The GPS photo button exists only while there is a location. Accuracy and
                // altitude are passed as null when the fix lacks them.
                location?.let { loc ->
                    SmallFloatingActionButton(onClick = {
                        fotografar(
                            null,
                            loc.latitude,
                            loc.longitude,
                            if (loc.hasAccuracy()) loc.accuracy.toDouble() else null,
                            if (loc.hasAltitude()) loc.altitude else null,
                        )
                    }) {
                        Icon(Icons.Default.PhotoCamera, contentDescription = "Foto aqui (GPS)")
                    }
                }
            }

            Column(
                Modifier.align(Alignment.BottomEnd).padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The badge appears only for a positive comment count.
                BadgedBox(badge = { if (comentariosCount > 0) Badge { ComentariosBadgeText(comentariosCount) } }) {
                    ComentariosFab(onComentariosClick, comentariosCount)
                }
                BadgedBox(badge = { PendentesBadge(pendentes) }) { SincronizarFab(sincronizando, pendentes, viewModel) }
                // Focus prefers the map's bounds, then the GPS position at zoom 17. With neither,
                // it calls mostrarNadaParaFocar inside escopo, because showing a snackbar
                // suspends.
                SmallFloatingActionButton(onClick = {
                    val limites = mapa?.limites()
                    val loc = location
                    when {
                        limites != null -> mapLibre?.animateCamera(CameraUpdateFactory.newLatLngBounds(limites, 48))
                        loc != null -> mapLibre?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(LatLng(loc.latitude, loc.longitude), 17.0)
                        )
                        else -> escopo.launch { mostrarNadaParaFocar(snackbar) }
                    }
                }) { Icon(Icons.Default.CenterFocusStrong, contentDescription = "Focar") }
                SmallFloatingActionButton(onClick = viewModel::toggleGps) { GpsIcon(gpsAtivo) }
            }

            DrawingToolbar(
                drawingState = drawing,
                isGpsActive = gpsAtivo,
                onStartPolyline = { viewModel.startDrawing(DrawingMode.POLYLINE) },
                onStartPolygon = { viewModel.startDrawing(DrawingMode.POLYGON) },
                onStartRectangle = { viewModel.startDrawing(DrawingMode.RECTANGLE) },
                onAddGpsVertex = viewModel::addVertexFromGps,
                onUndo = viewModel::undoLastVertex,
                onFinalize = viewModel::finalizarPoligono,
                onSalvar = viewModel::solicitarSalvar,
                onCancel = viewModel::cancelDrawing,
                modifier = Modifier.align(Alignment.BottomStart),
            )
        }
    }

    if (showLayerPanel) {
        // Import accepts any MIME type; importarCamada decides what it can read.
        LayerPanel(
            camadas = camadas,
            alteracoes = alteracoes,
            feicoesVisiveis = feicoes,
            onToggleFeicao = viewModel::toggleFeicao,
            onToggleCamada = viewModel::toggleCamadaVisibilidade,
            onDeleteAlteracao = viewModel::deletarAlteracao,
            onImportCamada = { importar.launch(arrayOf("*/*")) },
            onDismiss = viewModel::toggleLayerPanel,
        )
    }
    if (showFecharPoligono) {
        // onDismissRequest is empty, so back or an outside tap does not close the dialog. It stays
        // until the view model lowers showFecharPoligonoDialog.
        AlertDialog(
            onDismissRequest = {},
            title = { Text("Fechar como polígono?") },
            text = { Text("Ligar o último ponto ao primeiro, ou manter a linha aberta?") },
            confirmButton = { Button(onClick = { viewModel.confirmarFechamento(true) }) { Text("Fechar polígono") } },
            dismissButton = { ConfirmarFechamentoButton(viewModel) },
        )
    }
    if (showNovaAlteracao) {
        NovaAlteracaoSheet(sugestaoQuadra, sugestaoLote, viewModel::saveAlteracao, viewModel::hideAlteracaoSheet)
    }
    if (showPinForm) {
        PinFormSheet(pinEmEdicao, viewModel::salvarPin, viewModel::fecharPinForm)
    }
    // The details sheet shows while a PIN is selected. Its photo action passes the PIN's id,
    // position, accuracy and altitude into the same capture path the GPS button uses.
    pinSelecionado?.let { pin ->
        PinDetalhesSheet(
            pin = pin,
            fotos = fotosDoPin,
            onEditar = viewModel::editarPinSelecionado,
            onExcluir = { viewModel.excluirPin(pin) },
            onFoto = { fotografar(pin.id, pin.lat, pin.lng, pin.precisaoM, pin.altitudeM) },
            onRota = { abrirNavegacaoExterna(context, pin.lat, pin.lng, pin.titulo) },
            onAbrirFoto = viewModel::abrirFoto,
            onDismiss = viewModel::fecharInfoPin,
        )
    }
    fotoSelecionada?.let { foto ->
        FotoDialog(foto, onExcluir = { viewModel.excluirFoto(foto) }, onDismiss = viewModel::fecharFoto)
    }
}

/**
 * Small elevated label used for hints, measures and loupe angles.
 */
@Composable
private fun Aviso(texto: String) {
    Surface(shape = RoundedCornerShape(8.dp), tonalElevation = 4.dp) { Text(texto, Modifier.padding(8.dp)) }
}

/** Seleciona o PIN ou a foto mais perto do toque, se estiver a até [RAIO_TOQUE_PX]. */
private fun selecionarMaisProximo(
    viewModel: MapViewModel,
    projecao: Projection,
    toque: LatLng,
    pins: List<PinEntity>,
    fotos: List<FotoEntity>,
) {
    // Distances are in screen pixels, so the radius does not depend on zoom. A PIN wins a tie with
    // a photo: PIN 40 px and photo 40 px selects the PIN, while PIN 70 px and photo 50 px selects
    // the photo.
    val alvo = projecao.toScreenLocation(toque)
    fun distancia(lat: Double, lng: Double) =
        projecao.toScreenLocation(LatLng(lat, lng)).let { hypot(it.x - alvo.x, it.y - alvo.y) }
    val pin = pins.minByOrNull { distancia(it.lat, it.lng) }
    val foto = fotos.minByOrNull { distancia(it.lat, it.lng) }
    // An empty list yields Float.MAX_VALUE, which is never within the radius.
    val dPin = pin?.let { distancia(it.lat, it.lng) } ?: Float.MAX_VALUE
    val dFoto = foto?.let { distancia(it.lat, it.lng) } ?: Float.MAX_VALUE
    when {
        pin != null && dPin <= dFoto && dPin < RAIO_TOQUE_PX -> viewModel.selecionarPin(pin.id)
        foto != null && dFoto < RAIO_TOQUE_PX -> viewModel.selecionarFoto(foto.id)
    }
}

/**
 * Any missing bound returns null. LatLngBounds.from takes north, east, south, west, so maxLat and
 * maxLng form the north-east corner.
 */
private fun MapaEntity.limites(): LatLngBounds? {
    return LatLngBounds.from(maxLat ?: return null, maxLng ?: return null, minLat ?: return null, minLng ?: return null)
}

/** "lat,lng;lat,lng;lat,lng;lat,lng" (TL, TR, BR, BL), como GeoPdfParser.GeoQuad.encode escreve. */
private fun quadDe(texto: String?): LatLngQuad? {
    // Exactly four ;-separated corners are required, or null is returned. For example,
    // "1,2;1,3;0,3;0,2" gives TL (1,2), TR (1,3), BR (0,3), BL (0,2), the corner order LatLngQuad
    // takes.
    val c = texto?.split(";")
        ?.map { p -> p.split(",").map { it.trim().toDouble() } }
        ?.takeIf { it.size == 4 }
        ?: return null
    return LatLngQuad(
        LatLng(c[0][0], c[0][1]),
        LatLng(c[1][0], c[1][1]),
        LatLng(c[2][0], c[2][1]),
        LatLng(c[3][0], c[3][1]),
    )
}

/** Atualiza a fonte GeoJSON [id], criando-a na primeira vez. */
private fun Style.fonte(id: String, geoJson: String) {
    (getSource(id) as? GeoJsonSource)?.setGeoJson(geoJson) ?: addSource(GeoJsonSource(id, geoJson))
}

/** Mostra ou oculta [layer], acrescentando-a ao estilo na primeira vez. */
private fun Style.camada(layer: Layer, visivel: Boolean) {
    (getLayer(layer.id) ?: layer.also { addLayer(it) })
        .setProperties(visibility(if (visivel) Property.VISIBLE else Property.NONE))
}

/**
 * Features are already JSON text and are joined as they are. An empty list gives an empty
 * collection, which clears a source.
 */
private fun colecao(feicoes: List<String>) =
    """{"type":"FeatureCollection","features":[${feicoes.joinToString(",")}]}"""

/**
 * The geometry is spliced in as raw JSON, while property values go through JsonObject so they are
 * quoted and escaped.
 */
private fun feicao(geometria: String, vararg props: Pair<String, String>) =
    JsonObject(props.associate { (k, v) -> k to JsonPrimitive(v) }).let { propriedades ->
        """{"type":"Feature","geometry":$geometria,"properties":$propriedades}"""
    }

/**
 * GeoJSON puts longitude first, so the arguments are written in reverse order.
 */
private fun ponto(lat: Double, lng: Double) = """{"type":"Point","coordinates":[$lng,$lat]}"""

/**
 * Each pair is (lat, lng) and is written as [lng, lat].
 */
private fun linha(pontos: List<Pair<Double, Double>>) =
    """{"type":"LineString","coordinates":[${pontos.joinToString(",") { (lat, lng) -> "[$lng,$lat]" }}]}"""

/**
 * Estado de renderização da lupa. `fingerX/Y` são onde o dedo está;
 * `targetX/Y` é o alvo do snap. `neighbors` e `snapTargets` são as
 * posições de referência desenhadas; `snapped` indica se houve snap.
 */
private data class LoupeState(
    val fingerX: Float,
    val fingerY: Float,
    val targetX: Float,
    val targetY: Float,
    val neighbors: List<Offset>,
    val snapTargets: List<Offset>,
    val snapped: Boolean,
    /** Ângulos até cada vizinho. */
    val neighborAngles: List<Double> = emptyList(),
    /** True se o ângulo está travado. */
    val anguloTravado: Boolean = false,
)

/**
 * An exhaustive when over the enum, so adding an InputMode entry requires a chip label here.
 */
private val InputMode.rotulo
    get() = when (this) {
        InputMode.MIRA -> "Mira"
        InputMode.TOQUE -> "Toque"
        InputMode.GPS -> "GPS"
    }

/** Pontos e lados (pares de posições seguidas) das geometrias GeoJSON, em qualquer nível de aninhamento. */
private fun snapDe(geoJsons: List<String>): SnapData {
    val pontos = mutableListOf<LatLng>()
    val lados = mutableListOf<Pair<LatLng, LatLng>>()
    // GeoJSON positions are [lng, lat], so index 1 is the latitude.
    fun posicao(a: JsonArray) = LatLng(a[1].jsonPrimitive.double, a[0].jsonPrimitive.double)
    fun coordenadas(el: JsonElement) {
        val arr = el as? JsonArray ?: return
        // The depth of the first element decides the case. A bare position adds one point; a list
        // of positions is a path whose consecutive pairs become sides; anything deeper recurses. A
        // LineString [[0,0],[1,0],[1,1]] gives three points and two sides, and a polygon ring's
        // repeated first position adds its closing side.
        if (arr.firstOrNull() is JsonPrimitive) {
            // Positions with fewer than two numbers are skipped.
            if (arr.size >= 2) pontos += posicao(arr)
        } else if ((arr.firstOrNull() as? JsonArray)?.firstOrNull() is JsonPrimitive) {
            val caminho = arr.filterIsInstance<JsonArray>().filter { it.size >= 2 }.map(::posicao)
            pontos += caminho
            lados += caminho.zipWithNext()
        } else {
            arr.forEach(::coordenadas)
        }
    }
    // Every key of every object is walked, so coordinates are found inside Features,
    // FeatureCollections and GeometryCollections alike.
    fun percorrer(el: JsonElement) {
        when (el) {
            is JsonObject -> el.forEach { (chave, valor) ->
                if (chave == "coordinates") coordenadas(valor) else percorrer(valor)
            }
            is JsonArray -> el.forEach(::percorrer)
            else -> Unit
        }
    }
    // Text that does not parse as JSON is skipped; only the parse step is wrapped in runCatching.
    geoJsons.forEach { texto -> runCatching { Json.parseToJsonElement(texto) }.onSuccess(::percorrer) }
    return SnapData(pontos, lados)
}

/** O traçado se fecha em anel (polígono ou retângulo com 3 vértices ou mais), como o mapa o desenha. */
private val DrawingState.fechado
    get() = mode != DrawingMode.POLYLINE && vertices.size >= 3

/** Acrescenta os vértices e lados do traçado, menos o vértice [exceto] e os lados que o tocam. */
private fun SnapData.comTracado(drawing: DrawingState, exceto: Int?): SnapData {
    val v = drawing.vertices
    // Index pairs of the drawing's sides, plus the closing side when the drawing is a ring. With
    // four closed vertices and exceto 2, points 0, 1 and 3 stay, and only sides 0–1 and 3–0
    // remain.
    val pares = v.indices.toList().zipWithNext() + if (drawing.fechado) listOf(v.lastIndex to 0) else emptyList()
    fun latLng(i: Int) = LatLng(v[i].lat, v[i].lng)
    return SnapData(
        points + v.indices.filter { it != exceto }.map(::latLng),
        segments + pares.filter { (a, b) -> a != exceto && b != exceto }.map { (a, b) -> latLng(a) to latLng(b) },
    )
}

/** Ímã: o ponto a até [RAIO_IMA_PX] do toque, o mais perto; senão o ponto mais perto num lado a essa distância. */
private fun ima(projecao: Projection, toque: PointF, dados: SnapData): LatLng? {
    // Points take priority: any point within RAIO_IMA_PX wins even if a side passes closer, so a
    // point at 20 px beats a side at 5 px.
    fun distancia(p: PointF) = hypot(p.x - toque.x, p.y - toque.y)
    dados.points.map { it to distancia(projecao.toScreenLocation(it)) }
        .filter { it.second <= RAIO_IMA_PX }
        .minByOrNull { it.second }
        ?.let { return it.first }
    // Sides are measured on screen, between their projected ends, and the closest spot is
    // converted back to a LatLng.
    return dados.segments
        .map { (a, b) -> maisPertoNoLado(projecao.toScreenLocation(a), projecao.toScreenLocation(b), toque) }
        .filter { distancia(it) <= RAIO_IMA_PX }
        .minByOrNull(::distancia)
        ?.let(projecao::fromScreenLocation)
}

private fun maisPertoNoLado(a: PointF, b: PointF, p: PointF): PointF {
    val dx = b.x - a.x
    val dy = b.y - a.y
    val len2 = dx * dx + dy * dy
    // t is the projection of p onto a→b as a fraction of its length, clamped to the ends. For a
    // (0,0), b (10,0) and p (15,4), t is 1.5, clamped to 1, giving (10,0). A zero-length side
    // returns a.
    val t = if (len2 == 0f) 0f else (((p.x - a.x) * dx + (p.y - a.y) * dy) / len2).coerceIn(0f, 1f)
    return PointF(a.x + t * dx, a.y + t * dy)
}

/**
 * Trava de ângulo: o lado novo (do último vértice até [p]) fica a um múltiplo de 90° do lado anterior — em linha
 * reta ou em ângulo reto, o que estiver mais perto —, com o comprimento projetado nessa direção (em metros, no plano
 * local). Sem lado anterior (menos de 2 vértices), [p] fica como está.
 */
private fun travarAngulo(vertices: List<DrawingVertex>, p: LatLng): LatLng {
    if (vertices.size < 2) return p
    val a = vertices[vertices.size - 2]
    val b = vertices.last()
    // Local flat plane around the last vertex: longitude degrees are scaled by the cosine of its
    // latitude.
    val mLng = METROS_POR_GRAU * cos(Math.toRadians(b.lat))
    val ux = (b.lng - a.lng) * mLng
    val uy = (b.lat - a.lat) * METROS_POR_GRAU
    val comprimento = hypot(ux, uy)
    // Two equal last vertices give no direction, so p is returned unchanged.
    if (comprimento == 0.0) return p
    val ex = ux / comprimento
    val ey = uy / comprimento
    val vx = (p.longitude - b.lng) * mLng
    val vy = (p.latitude - b.lat) * METROS_POR_GRAU
    // aoLongo and perpendicular are the components of b→p along and across the previous side.
    val aoLongo = vx * ex + vy * ey
    val perpendicular = vy * ex - vx * ey
    // The larger component is kept and the other is dropped. With the previous side due east, p 10
    // m east and 3 m north ends 10 m east, while p 2 m east and 8 m north ends 8 m north. A
    // negative aoLongo turns back along the side.
    val (dx, dy) = if (abs(aoLongo) >= abs(perpendicular)) ex * aoLongo to ey * aoLongo
    else -ey * perpendicular to ex * perpendicular
    return LatLng(b.lat + dy / METROS_POR_GRAU, b.lng + dx / mLng)
}

/** Vizinhos do vértice [i] no traçado (o anterior e o seguinte; no polígono, o anel fecha). */
private fun vizinhos(drawing: DrawingState, i: Int): List<LatLng> {
    val v = drawing.vertices
    // At the ends a ring wraps around: with four closed vertices, i = 0 gives v3 and v1, while on
    // a polyline it gives only v1.
    return listOfNotNull(
        v.getOrNull(i - 1) ?: v.lastOrNull().takeIf { drawing.fechado },
        v.getOrNull(i + 1) ?: v.firstOrNull().takeIf { drawing.fechado },
    ).map { LatLng(it.lat, it.lng) }
}

private fun lupaDe(
    projecao: Projection,
    dedo: PointF,
    alvo: LatLng,
    preso: Boolean,
    vizinhos: List<LatLng>,
    snap: SnapData,
    travado: Boolean,
): LoupeState {
    fun tela(p: LatLng) = projecao.toScreenLocation(p).let { Offset(it.x, it.y) }
    val t = tela(alvo)
    val viz = vizinhos.map(::tela)
    // Only snap points near the finger are kept, not sides. Angles run from the target to each
    // neighbor in degrees, with screen y flipped so counterclockwise is positive. A neighbor
    // straight above the target gives 90°, one to its right gives 0°, and values fall between
    // −180° and 180°.
    return LoupeState(
        fingerX = dedo.x,
        fingerY = dedo.y,
        targetX = t.x,
        targetY = t.y,
        neighbors = viz,
        snapTargets = snap.points.map(::tela).filter { hypot(it.x - dedo.x, it.y - dedo.y) <= ALCANCE_LUPA_PX },
        snapped = preso,
        neighborAngles = viz.map { Math.toDegrees(atan2((t.y - it.y).toDouble(), (it.x - t.x).toDouble())) },
        anguloTravado = travado,
    )
}

/** Lupa: o entorno do dedo ampliado, com o dedo, o alvo (verde se preso pelo ímã), os vizinhos e os alvos do ímã. */
@Composable
private fun Lupa(estado: LoupeState, modifier: Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Canvas(
            Modifier
                .size(120.dp)
                .clip(CircleShape)
                .background(Color.White)
                .border(2.dp, Color.DarkGray, CircleShape)
        ) {
            // Maps a screen point into the loupe: the finger sits at the canvas centre and offsets
            // are multiplied by ZOOM_LUPA, so a target 10 px right of the finger is drawn 20 px
            // right of centre.
            fun local(x: Float, y: Float) =
                Offset(center.x + (x - estado.fingerX) * ZOOM_LUPA, center.y + (y - estado.fingerY) * ZOOM_LUPA)
            val alvo = local(estado.targetX, estado.targetY)
            // Drawn in this order: snap targets, neighbor lines and dots, the finger ring, then
            // the target, so the target ends up on top.
            estado.snapTargets.forEach { drawCircle(Color(0xFFFF9800), 4f, local(it.x, it.y)) }
            estado.neighbors.forEach {
                drawLine(Color(0xFF1565C0), alvo, local(it.x, it.y), 3f)
                drawCircle(Color(0xFF1565C0), 6f, local(it.x, it.y))
            }
            drawCircle(Color.Gray, 14f, center, style = Stroke(2f))
            drawCircle(if (estado.snapped) Color(0xFF2E7D32) else Color(0xFFD32F2F), 7f, alvo)
        }
        // The angle text appears only when there are neighbors. It is rounded to whole degrees,
        // with (travado) added when the angle lock is on.
        if (estado.neighborAngles.isNotEmpty()) {
            val angulos = estado.neighborAngles.joinToString(" · ") { "%.0f°".format(it) }
            Aviso(if (estado.anguloTravado) "$angulos (travado)" else angulos)
        }
    }
}
