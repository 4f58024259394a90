package com.evvenia.app.feature.map

import android.graphics.PointF
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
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
import com.evvenia.app.feature.pin.abrirNavegacaoExterna
import com.evvenia.app.feature.pin.hexColor
import kotlin.math.hypot
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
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
    LaunchedEffect(Unit) { viewModel.uiMessage.collect { snackbar.showSnackbar(it) } }
    LaunchedEffect(mapaId) { viewModel.loadMapa(mapaId) }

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

    val tirarFoto = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { viewModel.confirmarFoto(it) }
    val importar = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) viewModel.importarCamada(context, uri)
    }
    val fotografar = { pinId: String?, lat: Double, lng: Double ->
        viewModel.prepararCaptura(context, pinId, lat, lng)?.let { tirarFoto.launch(it) }
    }

    var mapLibre by remember { mutableStateOf<MapLibreMap?>(null) }
    var estilo by remember { mutableStateOf<Style?>(null) }
    var moverVertice by remember { mutableStateOf(false) }
    var arrastarVertice by remember { mutableStateOf(false) }
    var menuAberto by remember { mutableStateOf(false) }

    // Toque: vértice ao desenhar, PIN no modo PIN, edição de vértice no traçado finalizado; senão seleciona.
    val aoTocar by rememberUpdatedState { p: LatLng ->
        when {
            pinMode -> viewModel.marcarPinNaPosicao(p.latitude, p.longitude)
            drawing.mode != DrawingMode.NONE && !drawing.isFinalized -> viewModel.addVertex(p.latitude, p.longitude)
            drawing.isFinalized && moverVertice && drawing.selectedVertexIndex != null ->
                viewModel.moverVerticeSelecionadoPara(p.latitude, p.longitude)
            drawing.isFinalized -> viewModel.selecionarVerticeProximo(p.latitude, p.longitude)
            else -> mapLibre?.let {
                selecionarMaisProximo(
                    viewModel, it.projection, p,
                    if (feicoes.pins) pins else emptyList(), if (feicoes.fotos) fotos else emptyList(),
                )
            }
        }
    }
    val aoSegurar by rememberUpdatedState { p: LatLng ->
        if (drawing.isFinalized) viewModel.inserirVerticeEm(p.latitude, p.longitude)
    }

    // Câmera no quadro do mapa assim que ele e a MapView estão prontos.
    LaunchedEffect(mapLibre, mapa?.id) {
        mapa?.limites()?.let { mapLibre?.moveCamera(CameraUpdateFactory.newLatLngBounds(it, 48)) }
    }
    LaunchedEffect(estilo, pdfBitmap) {
        val s = estilo ?: return@LaunchedEffect
        val bitmap = pdfBitmap ?: return@LaunchedEffect
        val quad = quadDe(pdfQuad ?: mapa?.pdfQuad) ?: mapa?.limites()?.run {
            LatLngQuad(
                LatLng(latitudeNorth, longitudeWest), LatLng(latitudeNorth, longitudeEast),
                LatLng(latitudeSouth, longitudeEast), LatLng(latitudeSouth, longitudeWest),
            )
        } ?: return@LaunchedEffect
        (s.getSource("pdf") as? ImageSource)?.setImage(bitmap) ?: run {
            s.addSource(ImageSource("pdf", quad, bitmap))
            // O raster fica sob todas as feições.
            s.addLayerAt(RasterLayer("pdf-raster", "pdf"), 0)
        }
    }
    LaunchedEffect(estilo, camadas, feicoes.rotulos) {
        val s = estilo ?: return@LaunchedEffect
        camadas.forEach { c ->
            val fonte = "camada-${c.id}"
            s.fonte(fonte, c.geoJsonData)
            s.camada(LineLayer("$fonte-linha", fonte).apply { setProperties(lineColor(c.corLinha), lineWidth(2f)) }, c.visivel)
            s.camada(
                SymbolLayer("$fonte-rotulo", fonte).apply { setProperties(textField(Expression.get("label")), textSize(12f)) },
                c.visivel && feicoes.rotulos,
            )
        }
    }
    LaunchedEffect(estilo, alteracoes, feicoes.alteracoes) {
        val s = estilo ?: return@LaunchedEffect
        s.fonte("alteracoes", colecao(alteracoes.map { feicao(it.geoJsonGeometry, "cor" to it.corLinha) }))
        s.camada(
            FillLayer("alteracoes-area", "alteracoes").apply { setProperties(fillColor(Expression.get("cor")), fillOpacity(0.2f)) },
            feicoes.alteracoes,
        )
        s.camada(
            LineLayer("alteracoes-linha", "alteracoes").apply { setProperties(lineColor(Expression.get("cor")), lineWidth(3f)) },
            feicoes.alteracoes,
        )
    }
    LaunchedEffect(estilo, pins, feicoes.pins) {
        val s = estilo ?: return@LaunchedEffect
        s.fonte("pins", colecao(pins.map { feicao(ponto(it.lat, it.lng), "cor" to CategoriaPin.from(it.categoria).hexColor) }))
        s.camada(CircleLayer("pins-ponto", "pins").apply { setProperties(circleColor(Expression.get("cor")), circleRadius(8f)) }, feicoes.pins)
    }
    LaunchedEffect(estilo, trilhas, pontosTrilha, feicoes.trilhas) {
        val s = estilo ?: return@LaunchedEffect
        val aoVivo = if (pontosTrilha.size < 2) emptyList()
        else listOf(feicao(linha(pontosTrilha.map { it.lat to it.lng }), "cor" to trilhaAtiva?.cor.orEmpty()))
        s.fonte("trilhas", colecao(trilhas.mapNotNull { t -> t.geoJsonLine?.let { feicao(it, "cor" to t.cor) } } + aoVivo))
        s.camada(LineLayer("trilhas-linha", "trilhas").apply { setProperties(lineColor(Expression.get("cor")), lineWidth(4f)) }, feicoes.trilhas)
    }
    LaunchedEffect(estilo, fotos, feicoes.fotos) {
        val s = estilo ?: return@LaunchedEffect
        s.fonte("fotos", colecao(fotos.map { feicao(ponto(it.lat, it.lng)) }))
        s.camada(
            CircleLayer("fotos-ponto", "fotos").apply { setProperties(circleColor(CategoriaPin.FOTO.hexColor), circleRadius(6f)) },
            feicoes.fotos,
        )
    }
    LaunchedEffect(estilo, drawing) {
        val s = estilo ?: return@LaunchedEffect
        val v = drawing.vertices
        val contorno = if (drawing.mode != DrawingMode.POLYLINE && v.size >= 3) v + v.first() else v
        s.fonte("desenho-linha", colecao(if (contorno.size < 2) emptyList() else listOf(feicao(linha(contorno.map { it.lat to it.lng })))))
        s.fonte("desenho-vertices", colecao(v.mapIndexed { i, it ->
            feicao(ponto(it.lat, it.lng), "cor" to if (i == drawing.selectedVertexIndex) "#F44336" else "#FF9800")
        }))
        s.camada(LineLayer("desenho-linha", "desenho-linha").apply { setProperties(lineColor("#FF9800"), lineWidth(3f)) }, true)
        s.camada(
            CircleLayer("desenho-vertices", "desenho-vertices").apply { setProperties(circleColor(Expression.get("cor")), circleRadius(6f)) },
            true,
        )
    }
    LaunchedEffect(estilo, location) {
        val s = estilo ?: return@LaunchedEffect
        s.fonte("gps", colecao(listOfNotNull(location?.let { feicao(ponto(it.latitude, it.longitude)) })))
        s.camada(CircleLayer("gps-ponto", "gps").apply { setProperties(circleColor("#2196F3"), circleRadius(7f)) }, true)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(mapa?.nomeArquivo.orEmpty()) },
                actions = {
                    IconButton(onClick = viewModel::toggleLayerPanel) { Icon(Icons.Default.Layers, contentDescription = "Camadas") }
                    IconButton(onClick = onExportClick) { Icon(Icons.Default.IosShare, contentDescription = "Exportar") }
                    IconButton(onClick = onLogout) { Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Sair") }
                    IconButton(onClick = { menuAberto = true }) { Icon(Icons.Default.MoreVert, contentDescription = "Mais") }
                    DropdownMenu(expanded = menuAberto, onDismissRequest = { menuAberto = false }) {
                        if (trilhas.isEmpty()) DropdownMenuItem(text = { Text("Nenhuma trilha") }, onClick = { menuAberto = false })
                        trilhas.forEach { t ->
                            DropdownMenuItem(
                                text = { Text("Excluir ${t.nome}") },
                                onClick = { menuAberto = false; viewModel.excluirTrilha(t) },
                            )
                        }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        Box(Modifier.padding(pad).fillMaxSize()) {
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { ctx ->
                    MapLibre.getInstance(ctx)
                    MapView(ctx).apply {
                        getMapAsync { m ->
                            m.setStyle(Style.Builder().fromJson(ESTILO_VAZIO)) { s ->
                                m.addOnMapClickListener { aoTocar(it); true }
                                m.addOnMapLongClickListener { aoSegurar(it); true }
                                mapLibre = m
                                estilo = s
                            }
                        }
                    }
                },
            )
            val selecionado = drawing.selectedVertexIndex
            if (arrastarVertice && drawing.isFinalized && selecionado != null) {
                // Arraste sobre o mapa: o vértice selecionado segue o dedo.
                Box(Modifier.fillMaxSize().pointerInput(selecionado) {
                    detectDragGestures { change, _ ->
                        mapLibre?.projection?.fromScreenLocation(PointF(change.position.x, change.position.y))
                            ?.let { viewModel.arrastarVertice(selecionado, it.latitude, it.longitude) }
                    }
                })
            }

            Column(
                Modifier.align(Alignment.TopCenter).padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                if (feicoes.medidas && drawing.mode != DrawingMode.NONE && drawing.vertices.size >= 2) {
                    Aviso(
                        if (medida.areaM2 > 0) "Área %.1f m² · Perímetro %.1f m".format(medida.areaM2, medida.comprimentoM)
                        else "Comprimento %.1f m".format(medida.comprimentoM)
                    )
                }
                if (pinMode) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Aviso("Toque no mapa para marcar o PIN")
                        TextButton(onClick = viewModel::cancelarPinMode) { Text("Cancelar") }
                    }
                }
                if (drawing.mode != DrawingMode.NONE && !drawing.isFinalized) {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        FilterChip(selected = magnetismo, onClick = viewModel::toggleMagnetismo, label = { Text("Ímã") })
                        FilterChip(selected = anguloTravado, onClick = viewModel::toggleAnguloTravado, label = { Text("Travar ângulo") })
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
                            TextButton(onClick = { viewModel.nudgeVerticeSelecionado(-PASSO_VERTICE_M, 0.0) }) { Text("←") }
                            TextButton(onClick = { viewModel.nudgeVerticeSelecionado(0.0, PASSO_VERTICE_M) }) { Text("↑") }
                            TextButton(onClick = { viewModel.nudgeVerticeSelecionado(0.0, -PASSO_VERTICE_M) }) { Text("↓") }
                            TextButton(onClick = { viewModel.nudgeVerticeSelecionado(PASSO_VERTICE_M, 0.0) }) { Text("→") }
                            FilterChip(selected = moverVertice, onClick = { moverVertice = !moverVertice }, label = { Text("Mover ao toque") })
                            FilterChip(selected = arrastarVertice, onClick = { arrastarVertice = !arrastarVertice }, label = { Text("Arrastar") })
                            IconButton(onClick = viewModel::excluirVerticeSelecionado) {
                                Icon(Icons.Default.Delete, contentDescription = "Excluir vértice")
                            }
                            IconButton(onClick = viewModel::limparSelecaoVertice) {
                                Icon(Icons.Default.Close, contentDescription = "Limpar seleção")
                            }
                        }
                    }
                }
            }

            Column(
                Modifier.align(Alignment.CenterStart).padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                SmallFloatingActionButton(onClick = {
                    if (trilhaAtiva != null) viewModel.pararTrilha(context) else viewModel.iniciarTrilha(context)
                }) { TrilhaIcon(trilhaAtiva) }
                SmallFloatingActionButton(onClick = viewModel::iniciarNovoPin) {
                    Icon(Icons.Default.AddLocationAlt, contentDescription = "Marcar PIN")
                }
                SmallFloatingActionButton(onClick = viewModel::marcarPinNoGps) {
                    Icon(Icons.Default.PersonPinCircle, contentDescription = "PIN aqui (GPS)")
                }
                location?.let { loc ->
                    SmallFloatingActionButton(onClick = { fotografar(null, loc.latitude, loc.longitude) }) {
                        Icon(Icons.Default.PhotoCamera, contentDescription = "Foto aqui (GPS)")
                    }
                }
            }

            Column(
                Modifier.align(Alignment.BottomEnd).padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                BadgedBox(badge = { if (comentariosCount > 0) Badge { ComentariosBadgeText(comentariosCount) } }) {
                    ComentariosFab(onComentariosClick, comentariosCount)
                }
                BadgedBox(badge = { PendentesBadge(pendentes) }) { SincronizarFab(sincronizando, pendentes, viewModel) }
                SmallFloatingActionButton(onClick = {
                    val limites = mapa?.limites()
                    val loc = location
                    when {
                        limites != null -> mapLibre?.animateCamera(CameraUpdateFactory.newLatLngBounds(limites, 48))
                        loc != null -> mapLibre?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(LatLng(loc.latitude, loc.longitude), 17.0)
                        )
                        else -> escopo.launch { NadaParaFocarSnackbar(snackbar) }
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
    pinSelecionado?.let { pin ->
        PinDetalhesSheet(
            pin = pin,
            fotos = fotosDoPin,
            onEditar = viewModel::editarPinSelecionado,
            onExcluir = { viewModel.excluirPin(pin) },
            onFoto = { fotografar(pin.id, pin.lat, pin.lng) },
            onRota = { abrirNavegacaoExterna(context, pin.lat, pin.lng, pin.titulo) },
            onAbrirFoto = viewModel::abrirFoto,
            onDismiss = viewModel::fecharInfoPin,
        )
    }
    fotoSelecionada?.let { foto ->
        FotoDialog(foto, onExcluir = { viewModel.excluirFoto(foto) }, onDismiss = viewModel::fecharFoto)
    }
}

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
    val alvo = projecao.toScreenLocation(toque)
    fun distancia(lat: Double, lng: Double) =
        projecao.toScreenLocation(LatLng(lat, lng)).let { hypot(it.x - alvo.x, it.y - alvo.y) }
    val pin = pins.minByOrNull { distancia(it.lat, it.lng) }
    val foto = fotos.minByOrNull { distancia(it.lat, it.lng) }
    val dPin = pin?.let { distancia(it.lat, it.lng) } ?: Float.MAX_VALUE
    val dFoto = foto?.let { distancia(it.lat, it.lng) } ?: Float.MAX_VALUE
    when {
        pin != null && dPin <= dFoto && dPin < RAIO_TOQUE_PX -> viewModel.selecionarPin(pin.id)
        foto != null && dFoto < RAIO_TOQUE_PX -> viewModel.selecionarFoto(foto.id)
    }
}

private fun MapaEntity.limites(): LatLngBounds? {
    return LatLngBounds.from(maxLat ?: return null, maxLng ?: return null, minLat ?: return null, minLng ?: return null)
}

/** "lat,lng;lat,lng;lat,lng;lat,lng" (TL, TR, BR, BL), como GeoPdfParser.GeoQuad.encode escreve. */
private fun quadDe(texto: String?): LatLngQuad? {
    val c = texto?.split(";")?.map { p -> p.split(",").map { it.trim().toDouble() } }?.takeIf { it.size == 4 } ?: return null
    return LatLngQuad(LatLng(c[0][0], c[0][1]), LatLng(c[1][0], c[1][1]), LatLng(c[2][0], c[2][1]), LatLng(c[3][0], c[3][1]))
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

private fun colecao(feicoes: List<String>) = """{"type":"FeatureCollection","features":[${feicoes.joinToString(",")}]}"""

private fun feicao(geometria: String, vararg props: Pair<String, String>) =
    """{"type":"Feature","geometry":$geometria,"properties":${JsonObject(props.associate { (k, v) -> k to JsonPrimitive(v) })}}"""

private fun ponto(lat: Double, lng: Double) = """{"type":"Point","coordinates":[$lng,$lat]}"""

private fun linha(pontos: List<Pair<Double, Double>>) =
    """{"type":"LineString","coordinates":[${pontos.joinToString(",") { (lat, lng) -> "[$lng,$lat]" }}]}"""
