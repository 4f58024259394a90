/*
 * Runs one projected 100 m square through the geo pipeline: reprojection to WGS84, GeoJSON and KML
 * import with bounds, area and perimeter measurement, and the GeoJSON, KML, text report and zip
 * exporters. The same AlteracaoEntity, holding the imported square, feeds every exporter, so all
 * the expected numbers trace back to the square's 100 m sides.
 */
package com.evvenia.app.core.geo

import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.database.entity.TrilhaEntity
import com.evvenia.app.core.file.KmlParser
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipFile
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A 100 m square in SIRGAS 2000 / UTM 23S (EPSG:31983) runs through import, measure and export. */
@RunWith(RobolectricTestRunner::class)
class GeoTest {
    /**
     * Five positions because a GeoJSON ring repeats its first vertex at the end; the sides run 100
     * m east and 100 m north.
     */
    private val quadradoUtm = """{"type":"FeatureCollection","crs":{"type":"name","properties":{"name":"urn:ogc:def:crs:EPSG::31983"}},
        "features":[{"type":"Feature","properties":{"lote":"7"},"geometry":{"type":"Polygon","coordinates":
        [[[500000,7000000],[500100,7000000],[500100,7000100],[500000,7000100],[500000,7000000]]]}}]}"""
    private val geo = AlteracaoGeoProcessor(UtmProjector())
    private val importer = VectorImporter(GeoJsonReprojector(), KmlParser())

    private fun geometriaWgs84(): String {
        // Imports the UTM square and returns the first feature's geometry, now in longitude and
        // latitude, as JSON text.
        val fc = Json.parseToJsonElement(importer.process("lotes.geojson", quadradoUtm).geoJson).jsonObject
        return fc["features"]!!.jsonArray[0].jsonObject["geometry"].toString()
    }

    /**
     * Defaults to the imported square; tipo UNIAO and corLinha #FFD600 drive the report label and
     * KML colours checked below.
     */
    private fun alteracao(geometria: String = geometriaWgs84()) = AlteracaoEntity(
        id = "a1", mapaId = "m1", nome = "Lote 7", descricao = "União & ajuste", cidade = "Goiânia",
        bairro = "Centro", quadra = "Q1", lote = "7", tipo = "UNIAO", geometriaTipo = "POLYGON",
        geoJsonGeometry = geometria, corLinha = "#FFD600", criadoEm = 0L, atualizadoEm = 0L)

    @Test
    fun reprojetorLevaOutroCrsParaWgs84() {
        val fc = Json.parseToJsonElement(GeoJsonReprojector().toWgs84(quadradoUtm)).jsonObject
        // The crs member is dropped once the coordinates are WGS84.
        assertFalse("crs" in fc)
        val canto = fc["features"]!!.jsonArray[0].jsonObject["geometry"]!!.jsonObject["coordinates"]!!
            .jsonArray[0].jsonArray[0].jsonArray.map { it.jsonPrimitive.double }
        // easting 500000 lies on zone 23's central meridian, 45° W
        assertEquals(-45.0, canto[0], 1e-9)
        // Northing 7,000,000 lies 3,000,000 m north of the southern false origin at 10,000,000,
        // which is about 27.1° south.
        assertEquals(-27.1, canto[1], 0.05)
        // Input without features comes back unchanged.
        assertEquals("{}", GeoJsonReprojector().toWgs84("{}"))
    }

    @Test
    fun importadorDaLimitesDoGeoJsonEConverteKmlEmFeatureCollection() {
        // The extension is matched regardless of case, as GeoJSON here and KML below show.
        val geojson = importer.process("lotes.GeoJSON", quadradoUtm)
        assertEquals(1, geojson.featureCount)
        assertEquals(-45.0, geojson.bounds!!.minLng, 1e-9)
        // The square's west edge is on the central meridian; the other edges need only lie east
        // and north of it.
        assertTrue(geojson.bounds!!.maxLng > -45.0 && geojson.bounds!!.maxLat > geojson.bounds!!.minLat)
        val kml = importer.process("postes.KML", """<kml><Placemark><name>P1</name>
            <Point><coordinates>-49.25,-16.65,0</coordinates></Point></Placemark></kml>""")
        val feature = Json.parseToJsonElement(kml.geoJson).jsonObject["features"]!!.jsonArray.single().jsonObject
        assertEquals("P1", feature["properties"]!!.jsonObject["name"]!!.jsonPrimitive.content)
        assertEquals("Point", feature["geometry"]!!.jsonObject["type"]!!.jsonPrimitive.content)
        // A single point gives equal minimum and maximum corners.
        assertEquals(VectorImporter.Bounds(-16.65, -49.25, -16.65, -49.25), kml.bounds)
    }

    @Test
    fun processadorMedeAreaEPerimetroEmMetros() {
        val p = geo.process(alteracao())
        assertEquals(listOf("Polygon", "23", "31983"), listOf(p.geometryType, "${p.zone}", "${p.epsg}"))
        // 100 m × 100 m gives 10,000 m², and four 100 m sides give 400 m.
        assertEquals(10_000.0, p.areaM2, 0.01)
        assertEquals(400.0, p.comprimentoM, 0.01)
        assertEquals(500_100.0, p.utm[1].easting, 0.001)
        val aberto = geo.medir(listOf(doubleArrayOf(-45.0, -27.0), doubleArrayOf(-45.0, -27.001)), fechar = true)
        assertEquals(0.0, aberto.areaM2, 0.0)
        // Two points 0.001° of latitude apart are about 110.8 m apart; with fechar and only two
        // points, the area stays zero and no closing length is added.
        assertEquals(110.8, aberto.comprimentoM, 0.1)
    }

    @Test
    fun exportadoresGeoJsonUtmKmlRelatorioEPacote() {
        val utm = Json.parseToJsonElement(GeoJsonExporter(geo).exportUtm(listOf(alteracao()))).jsonObject
        assertEquals("urn:ogc:def:crs:EPSG::31983",
            utm["crs"]!!.jsonObject["properties"]!!.jsonObject["name"]!!.jsonPrimitive.content)
        val feature = utm["features"]!!.jsonArray.single().jsonObject
        val props = feature["properties"] as JsonObject
        // The properties carry the measured area, the perimeter and the zone with its hemisphere
        // letter.
        assertEquals(listOf("10000.0", "400.0", "23S"), listOf("area_m2", "perimetro_m", "zona_utm").map { props[it]!!.jsonPrimitive.content })
        val anel = feature["geometry"]!!.jsonObject["coordinates"]!!.jsonArray[0].jsonArray
        assertEquals(anel.first(), anel.last())

        val kml = KmlExporter().export(listOf(alteracao()))
        // aarrggbb 0xFFFFD600 and 0x33FFD600 become KML's aabbggrr
        assertTrue(kml.contains("<Style id=\"UNIAO\">\n<LineStyle>\n<color>FF00D6FF</color>"))
        assertTrue(kml.contains("<color>3300D6FF</color>"))
        // The ampersand in the description is escaped for XML.
        assertTrue(kml.contains("<description>União &amp; ajuste</description>") && kml.contains("<Polygon>"))

        val txt = RelatorioTxtExporter(geo).export(listOf(alteracao()))
        // The report shows the type code UNIAO as the label União.
        assertTrue(txt.contains("Tipo.........: União"))
        // Numbers use dots for thousands and commas for decimals.
        assertTrue(txt.contains("Área.........: 10.000,00 m²"))
        assertTrue(txt.contains("V1: 500.000,00 ; 7.000.000,00"))
        // From V1 (500,000; 7,000,000) to V2 (500,100; 7,000,000) the side runs due east, so the
        // bearing is 90° and the length 100 m.
        assertTrue(txt.contains("V1-V2: 90°00'00,0\" ; 100,00 m"))

        val dir = Files.createTempDirectory("pacote").toFile()
        val foto = File(dir, "f1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val zip = PackageExporter(GeoJsonExporter(geo), KmlExporter(), RelatorioTxtExporter(geo)).buildZip(
            File(dir, "pacote.zip"), listOf(alteracao()),
            pins = listOf(PinEntity("p1", "m1", "MARCO", "P", "", -27.0, -45.0, criadoEm = 0L, atualizadoEm = 0L)),
            trilhas = listOf(TrilhaEntity("t1", "m1", "T", inicioEm = 0L), TrilhaEntity("t2", "m1", "T2", inicioEm = 0L,
                geoJsonLine = """{"type":"LineString","coordinates":[[-45,-27],[-45,-27.001]]}""")),
            fotos = listOf(FotoEntity("f1", "m1", filePath = foto.path, lat = -27.0, lng = -45.0, criadoEm = 0L)))
        // Entries must come in exactly this order, with the photo copied under fotos/.
        ZipFile(zip).use { z ->
            assertEquals(listOf("alteracoes_utm.geojson", "alteracoes.kml", "relatorio.txt", "pins.geojson",
                "trilhas.geojson", "fotos.geojson", "fotos/f1.jpg"), z.entries().toList().map { it.name })
            val fotos = z.getInputStream(z.getEntry("fotos.geojson")).reader().readText()
            // The photo feature points to its path inside the zip, and a photo with no author set
            // shows a dash.
            assertTrue(fotos.contains("\"arquivo\":\"fotos/f1.jpg\"") && fotos.contains("\"autor\":\"—\""))
            // Trail t1 has no line, so only t2 becomes a feature.
            assertEquals(1, Json.parseToJsonElement(z.getInputStream(z.getEntry("trilhas.geojson")).reader().readText())
                .jsonObject["features"]!!.jsonArray.size)
        }
    }
}
