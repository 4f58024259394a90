/*
 * Drives MapViewModel directly, taken from a MainActivity built by Robolectric, over the app's
 * real database, with one map row "m1" inserted and loaded before each test. Setup records every
 * uiMessage in msgs and keeps the view model's state flows collected for the whole test; tests
 * then act on the view model and poll its values with esperar, which idles the main looper between
 * checks. One test covers layer import, drawing and saving an alteration, one covers GPS, PINs and
 * photos, and one covers a trail recorded by the tracking service.
 */
package com.evvenia.app.feature.map

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.evvenia.app.MainActivity
import com.evvenia.app.limparDataStores
import com.evvenia.app.core.database.entity.MapaEntity
import com.evvenia.app.core.location.TrilhaTrackingService
import com.evvenia.app.core.model.CategoriaPin
import com.evvenia.app.core.model.TipoAlteracao
import com.evvenia.app.feature.map.drawing.DrawingMode
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Map, layers, drawing, PINs, photos and trails through MapViewModel as the app's Hilt activity builds it, over the real Room database. */
@RunWith(RobolectricTestRunner::class)
class MapViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every message emitted on uiMessage, in order; esperarMsg searches it and esperar prints it
     * on timeout.
     */
    private val msgs = mutableListOf<String>()
    private lateinit var vm: MapViewModel
    /**
     * Under Robolectric Dispatchers.Main runs on the main looper, so these collectors only make
     * progress when esperar idles it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * setup() in abrirMapa creates and resumes this activity; fechar pauses, stops and destroys
     * it.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java)

    @Before
    fun abrirMapa() {
        // Points the app's base URL at port 1 of the loopback address; it is set before setup()
        // builds the activity and its view model.
        System.setProperty("evvenia.baseUrl", "http://127.0.0.1:1/")
        limparDataStores()
        // FileProvider keeps its roots in a static cache; each test has its own files dir.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // Going through the activity's ViewModelProvider yields the view model built by the app's
        // own dependency wiring, not one made by hand.
        vm = ViewModelProvider(activity.setup().get())[MapViewModel::class.java]
        runBlocking {
            // loadMapa below looks up "m1", so the row has to exist first.
            vm.mapaRepository.insert(MapaEntity(id = "m1", cidade = "São Paulo", bairro = "Sé",
                pdfFilePath = File(app.filesDir, "m1.pdf").path, nomeArquivo = "m1.pdf", criadoEm = 0))
        }
        // UNDISPATCHED runs the collector up to its first suspension right away, so it is
        // subscribed before loadMapa or any test step can emit a message.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { vm.uiMessage.collect { msgs += it } }
        // These collectors discard every value; they only keep each flow subscribed so the tests
        // can read its current value.
        listOf(vm.camadas, vm.alteracoes, vm.pins, vm.trilhas, vm.pontosTrilhaAtiva, vm.fotos, vm.liveMeasure)
            .forEach { f -> scope.launch(start = CoroutineStart.UNDISPATCHED) { f.collect {} } }
        // loadMapa returns before the map is loaded; esperar blocks until mapa is non-null.
        vm.loadMapa("m1")
        esperar { vm.mapa.value }
    }

    /** The collectors run on the main looper, which the next test reuses. */
    @After
    fun fechar() {
        scope.cancel()
        activity.pause().stop().destroy()
    }

    /**
     * Tries up to 500 times, idling the main looper and then sleeping 10 ms, so about 5 s of sleep
     * before failing; the first non-null value is returned.
     */
    private fun <T> esperar(valor: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            valor()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("tempo esgotado; mensagens: $msgs")
    }

    /**
     * Passes once m has been emitted at any point in the test, not only as the latest message.
     */
    private fun esperarMsg(m: String) = esperar { m.takeIf { it in msgs } }

    private fun importar(nome: String, texto: String) {
        // Writes the text as a file under fotos/ in filesDir, creating the directory if needed.
        val f = File(app.filesDir, "fotos/$nome").apply { parentFile!!.mkdirs(); writeText(texto) }
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured roots.
        val uri = FileProvider.getUriForFile(app, "com.evvenia.app.fileprovider", f)
        // The name comes from FileProvider's query; the text is handed over as the stream (Robolectric's
        // ParcelFileDescriptor needs java.io opened to it).
        shadowOf(app.contentResolver).registerInputStream(uri, f.inputStream())
        // The import runs asynchronously; callers wait for its "importada" message.
        vm.importarCamada(app, uri)
    }

    @Test
    fun camadasEDesenhoSalvamAlteracaoComMedidasUtmESugestao() {
        // A UTM-projected point layer: the checks below expect the stored data without the crs
        // member, with coordinates converted to longitude/latitude, and with a label built from
        // quadra and lote.
        importar("lotes.geojson", """{"type":"FeatureCollection","crs":{"type":"name","properties":{"name":"urn:ogc:def:crs:EPSG::31983"}},
            "features":[{"type":"Feature","properties":{"quadra":"07","lote":"12","lat":-23.5506,"lng":-46.6332},"geometry":{"type":"Point","coordinates":[333000.0,7394500.0]}},
            {"type":"Feature","properties":{"quadra":"99","lote":"1","lat":-23.60,"lng":-46.70},"geometry":{"type":"Point","coordinates":[326000.0,7389000.0]}}]}""")
        esperarMsg("Camada \"lotes.geojson\" importada (2 feições).")
        importar("postes.kml", """<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>
            <Placemark><name>Poste</name><Point><coordinates>-46.633,-23.55,0</coordinates></Point></Placemark></Document></kml>""")
        esperarMsg("Camada \"postes.kml\" importada (1 feições).")
        val geo = esperar { vm.camadas.value.find { it.tipoArquivo == "GEOJSON" } }
        assertTrue(geo.geoJsonData.contains("\"label\":\"Qd07-Lt12\"") && !geo.geoJsonData.contains("crs"))
        // Finds the first pair whose longitude starts with -46 or -47 and latitude with -23, which
        // only the converted coordinates match.
        val (lng, lat) = Regex("\\[(-4[67]\\.\\d+),\\s*(-23\\.\\d+)]").find(geo.geoJsonData)!!.destructured
        assertEquals(-46.64, lng.toDouble(), 0.02); assertEquals(-23.54, lat.toDouble(), 0.02)
        assertEquals("KML", esperar { vm.camadas.value.find { it.nome == "postes.kml" } }.tipoArquivo)
        vm.toggleFeicao("pins", false)
        assertFalse(vm.feicoesVisiveis.value.pins)

        // Linha fechada como polígono com 2 pontos: recusada.
        vm.startDrawing(DrawingMode.POLYLINE)
        // Only two vertices, so closing the line as a polygon is refused when saving.
        vm.addVertex(-23.55, -46.63); vm.addVertex(-23.551, -46.63); vm.finalizarPoligono()
        assertTrue(vm.showFecharPoligonoDialog.value)
        vm.confirmarFechamento(true)
        vm.saveAlteracao("", TipoAlteracao.UNIAO, "", "")
        esperarMsg("Polígono precisa de pelo menos 3 pontos distintos.")
        vm.cancelDrawing()

        // Retângulo por dois toques; excluir respeita o mínimo, inserir repõe o canto.
        vm.startDrawing(DrawingMode.RECTANGLE)
        // Two opposite corners become all four vertices, and the drawing is finalized at once.
        vm.addVertex(-23.5500, -46.6340); vm.addVertex(-23.5510, -46.6325)
        assertEquals(4, vm.drawingState.value.vertices.size); assertTrue(vm.drawingState.value.isFinalized)
        val area = esperar { vm.liveMeasure.value.areaM2.takeIf { it > 0 } }
        // The first deletion takes the rectangle from 4 to 3 vertices; the second selection picks
        // another vertex near that corner, and deleting it is refused.
        vm.selecionarVerticeProximo(-23.5500, -46.6340); vm.excluirVerticeSelecionado()
        vm.selecionarVerticeProximo(-23.5500, -46.6340); vm.excluirVerticeSelecionado()
        esperarMsg("Mínimo de 3 vértices para esta geometria.")
        // Inserting at the removed corner brings the count back to 4.
        vm.inserirVerticeEm(-23.5500, -46.6340)
        assertEquals(4, vm.drawingState.value.vertices.size)
        vm.solicitarSalvar()
        // The first feature's lat/lng properties (-23.5506, -46.6332) fall inside the rectangle;
        // the second's (-23.60, -46.70) lie well outside it.
        assertEquals("07" to "12", vm.sugestaoQuadra.value to vm.sugestaoLote.value)
        vm.saveAlteracao("muro", TipoAlteracao.AJUSTE, "07", "12")
        val alt = esperar { vm.alteracoes.value.firstOrNull() }
        // The name comes from quadra and lote.
        assertEquals("Q07 L12" to "RECTANGLE", alt.nome to alt.geometriaTipo)
        // Expected area is the north-south side (0.001° of latitude, about 111 m) times the
        // east-west side (0.0015° of longitude at this latitude, about 153 m), roughly 17,000 m²,
        // checked within 1%.
        val lados = FloatArray(1).let { r ->
            Location.distanceBetween(-23.5500, -46.6340, -23.5510, -46.6340, r); val ns = r[0]
            Location.distanceBetween(-23.5500, -46.6340, -23.5500, -46.6325, r); ns * r[0] }
        assertEquals(lados.toDouble(), area, lados * 0.01)
        // Reprocessing the saved alteration must give the live measure's area, so the stored
        // geometry matches what was drawn.
        assertEquals(area, vm.geoProcessor.process(alt).areaM2, 1e-6)

        val camada = vm.camadas.value.first()
        vm.toggleCamadaVisibilidade(camada.id, false)
        esperar { vm.camadas.value.find { it.id == camada.id && !it.visivel } }
    }

    @Test
    fun gpsPinsEFotos() {
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        // toggleGps checks the permission first, then whether the GPS provider is on, and reports
        // each failure with its own message; only with both does it turn on.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        vm.toggleGps()
        esperarMsg("Sem permissão de localização — libere em Configurações > Apps > Evvenia.")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        vm.toggleGps()
        esperarMsg("A localização do aparelho está desligada — ative o GPS.")
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        vm.toggleGps()
        assertTrue(vm.isGpsActive.value)
        // The fix's 4 m accuracy is what the GPS pin stores as precisaoM.
        lm.simulateLocation(fix(-23.55, -46.63, 1))
        esperar { vm.currentLocation.value }

        vm.marcarPinNoGps()
        // The blank title is replaced by the category's label, and the description is trimmed.
        vm.salvarPin(CategoriaPin.MARCO, " ", "marco ")
        val gps = esperar { vm.pins.value.firstOrNull() }
        assertEquals(listOf("Marco / Vértice", "MARCO", "marco", 4.0), listOf(gps.titulo, gps.categoria, gps.descricao, gps.precisaoM))
        vm.iniciarNovoPin(); vm.marcarPinNaPosicao(-23.56, -46.64)
        vm.salvarPin(CategoriaPin.ARVORE, "Ipê", "")
        val ipe = esperar { vm.pins.value.find { it.titulo == "Ipê" } }
        // Editing keeps the pin's id and position (lat -23.56) while changing its category and
        // title.
        vm.selecionarPin(ipe.id); vm.editarPinSelecionado()
        vm.salvarPin(CategoriaPin.POSTE, "Poste 1", "x")
        val poste = esperar { vm.pins.value.find { it.titulo == "Poste 1" } }
        assertEquals(listOf("POSTE", -23.56, ipe.id), listOf(poste.categoria, poste.lat, poste.id))
        vm.excluirPin(poste)
        // After deletion only the GPS pin remains.
        esperar { vm.pins.value.takeIf { it.size == 1 } }

        vm.prepararCaptura(app, gps.id, gps.lat, gps.lng)
        // Confirming saves a photo row linked to the GPS pin's id.
        vm.confirmarFoto(true)
        assertEquals(gps.id, esperar { vm.fotos.value.firstOrNull() }.pinId)
        val uri = vm.prepararCaptura(app, null, gps.lat, gps.lng)!!
        // Writes a file at the name the capture URI was given, standing for a photo the camera
        // took.
        val orfa = File(app.filesDir, "fotos/${uri.lastPathSegment}").apply { writeBytes(byteArrayOf(1)) }
        // Discarding the capture deletes its file and adds no row, so the count stays at 1.
        vm.confirmarFoto(false)
        assertFalse(orfa.exists())
        assertEquals(1, vm.fotos.value.size)
    }

    @Test
    fun trilhaGravadaPeloServico() {
        // Without the location permission nothing starts (the foreground service would throw on Android 14+).
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        vm.iniciarTrilha(app)
        esperarMsg("Sem permissão de localização — libere em Configurações > Apps > Evvenia.")
        // Without permission no service start is recorded.
        assertEquals(null, shadowOf(app).nextStartedService)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        vm.iniciarTrilha(app)
        esperarMsg("Gravando \"Trilha 1\". O GPS roda em segundo plano.")
        // Robolectric only records the started service's intent; the test builds the service from
        // it and delivers onStartCommand itself.
        val servico = Robolectric.buildService(TrilhaTrackingService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        // Fixes are simulated on the service's LocationManager.
        val lm = shadowOf(servico.get().getSystemService(LocationManager::class.java))
        // Points are ordered by their store time: one fix at a time, as the GPS gives them.
        listOf(-23.5500, -23.5510, -23.5520).forEachIndexed { i, lat ->
            lm.simulateLocation(fix(lat, -46.63, i + 1))
            // Each point is awaited before the next fix, and the 2 ms sleep gives each stored
            // point a later time than the previous one.
            esperar { vm.pontosTrilhaAtiva.value.takeIf { it.size == i + 1 } }
            Thread.sleep(2)
        }
        vm.pararTrilha(app)
        servico.destroy()
        // The trail gets its geoJsonLine once pararTrilha has ended it.
        val t = esperar { vm.trilhas.value.firstOrNull { it.geoJsonLine != null } }
        // The three points lie on one meridian, so the length is the first-to-last distance:
        // 0.002° of latitude, about 221 m, within 1%.
        val r = FloatArray(1).also { Location.distanceBetween(-23.55, -46.63, -23.552, -46.63, it) }
        assertEquals(r[0].toDouble(), t.distanciaM, r[0] * 0.01)
        assertTrue(t.geoJsonLine!!.startsWith("{\"type\":\"LineString\""))
    }

    /**
     * Fix i has time i × 10,000 ms and the same instant as elapsedRealtimeNanos, so fixes are 10 s
     * apart: i = 2 gives 20,000 ms and 2 × 10^10 ns.
     */
    private fun fix(lat: Double, lng: Double, i: Int) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; accuracy = 4f; altitude = 760.0; time = i * 10_000L; elapsedRealtimeNanos = time * 1_000_000
    }
}
