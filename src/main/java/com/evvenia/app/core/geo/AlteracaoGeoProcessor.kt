package com.evvenia.app.core.geo

import com.evvenia.app.core.database.entity.AlteracaoEntity
import javax.inject.Inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory

/**
 * Motor geoespacial da Camada de Alterações (JTS).
 *
 * Extrai os vértices (lng/lat) do GeoJSON da alteração, projeta para UTM na zona da longitude
 * média e retorna a geometria projetada + área (polígono) e perímetro/comprimento — tudo em metros.
 */
class AlteracaoGeoProcessor @Inject constructor(
    private val utmProjector: UtmProjector,
) {

    private val jts = GeometryFactory()

    /**
     * Mede o traçado em metros.
     * @param fechar se true, o anel é fechado e vira polígono (área); senão é só o traçado (comprimento).
     */
    fun medir(lngLat: List<DoubleArray>, fechar: Boolean): Medida {
        if (lngLat.size < 2) return Medida(0.0, 0.0)
        // One zone taken from the mean longitude serves every vertex, so all distances are
        // measured in one plane.
        val zone = utmProjector.zoneFor(lngLat.map { it[0] }.average())
        val utm = utmProjector.toUtm(lngLat, zone).map { Coordinate(it.easting, it.northing) }
        // Two points cannot enclose an area, so a request to close the ring falls back to the line
        // length.
        return if (fechar && utm.size >= 3) {
            // Repeating the first vertex closes the ring, as JTS requires, so three points become
            // four coordinates.
            val ring = (utm + utm.first()).toTypedArray()
            val poly = jts.createPolygon(ring)
            Medida(poly.area, poly.length)
        } else {
            Medida(0.0, jts.createLineString(utm.toTypedArray()).length)
        }
    }

    data class Processed(
        val geometryType: String,   // Polygon | LineString (projetado)
        val zone: Int,
        val epsg: Int,
        val utm: List<UtmPoint>,
        val areaM2: Double,
        val comprimentoM: Double,
    )

    data class Medida(val areaM2: Double, val comprimentoM: Double)

    fun process(alteracao: AlteracaoEntity): Processed {
        val (type, posicoes) = extractLngLat(alteracao.geoJsonGeometry)
        val isPolygon = type.equals("Polygon", true) || type.equals("MultiPolygon", true)
        // A stored GeoJSON ring ends on its first position. That closing copy is dropped so each
        // vertex is listed once; the ring is closed again below and by the exporters.
        val lngLat = if (isPolygon && posicoes.size > 1 && posicoes.first().contentEquals(posicoes.last())) {
            posicoes.dropLast(1)
        } else posicoes
        // This guards the empty case, where average() would give NaN.
        val centralLng = if (lngLat.isEmpty()) 0.0 else lngLat.map { it[0] }.average()
        val zone = utmProjector.zoneFor(centralLng)
        val utm = utmProjector.toUtm(lngLat, zone)

        // The parts of a MultiPolygon, and the holes of any polygon, are flattened into one vertex
        // list and measured as a single ring.
        val jtsCoords = utm.map { Coordinate(it.easting, it.northing) }
        val area: Double
        val comprimento: Double
        if (utm.size >= 2) {
            if (isPolygon && utm.size >= 3) {
                val ring = (jtsCoords + jtsCoords.first()).toTypedArray()
                val poly = jts.createPolygon(ring)
                area = poly.area
                comprimento = poly.length
            } else {
                val line = jts.createLineString(jtsCoords.toTypedArray())
                area = 0.0
                comprimento = line.length
            }
        } else {
            area = 0.0
            comprimento = 0.0
        }

        // Any type other than Polygon or MultiPolygon, such as Point, is reported as LineString.
        return Processed(
            geometryType = if (isPolygon) "Polygon" else "LineString",
            zone = zone,
            epsg = utmProjector.epsgFor(zone),
            utm = utm,
            areaM2 = area,
            comprimentoM = comprimento,
        )
    }

    /** Extrai o tipo (Polygon/LineString/...) e a lista achatada de [lng, lat] do GeoJSON. */
    private fun extractLngLat(geometryJson: String): Pair<String, List<DoubleArray>> {
        // A missing type reads as Polygon. Unparseable JSON gives Polygon with no points, which
        // process measures as zero.
        return try {
            val obj = Json.parseToJsonElement(geometryJson).jsonObject
            val type = obj["type"]?.jsonPrimitive?.content ?: "Polygon"
            val coords = obj["coordinates"]?.let { flatten(it) } ?: mutableListOf()
            type to coords
        } catch (e: Exception) {
            "Polygon" to emptyList()
        }
    }

    /** Achata coordenadas GeoJSON (qualquer profundidade de aninhamento) em pares [lng, lat]. */
    private fun flatten(element: JsonElement, out: MutableList<DoubleArray> = mutableListOf()): MutableList<DoubleArray> {
        if (element is JsonArray) {
            // An array whose first element is a number is taken as a position. Positions with
            // fewer than two numbers are dropped.
            if (element.firstOrNull() is JsonPrimitive &&
                (element.first() as JsonPrimitive).doubleOrNull != null
            ) {
                // coordenada: [lng, lat] (ignora altitude se houver)
                if (element.size >= 2) {
                    out.add(
                        doubleArrayOf(
                            element[0].jsonPrimitive.double,
                            element[1].jsonPrimitive.double,
                        )
                    )
                }
            } else {
                element.forEach { flatten(it, out) }
            }
        }
        return out
    }
}
