/*
 * Turns an imported vector file into a GeoJSON string. A name ending in .kml, in any letter case,
 * goes through KmlParser and is rebuilt as a FeatureCollection, and every other name goes to the
 * reprojector. The resulting string is then parsed again to count its features and scanned with a
 * regex for a bounding box. The count and the bounds therefore describe exactly the text that is
 * returned.
 */
package com.evvenia.app.core.geo

import com.evvenia.app.core.file.KmlParser
import com.evvenia.app.core.file.ParseResult
import com.evvenia.app.core.file.ParsedFeature

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Importador de vetores para o projeto: KML (pelo [KmlParser]) ou GeoJSON
 * (reprojetado pelo [GeoJsonReprojector]), retornando GeoJSON em WGS84.
 */
@Singleton
class VectorImporter @Inject constructor(
    private val reprojector: GeoJsonReprojector,
    private val kmlParser: KmlParser,
) {

    /**
     * Fields are ordered latitude first, whereas GeoJSON pairs are [lng, lat].
     */
    data class Bounds(val minLat: Double, val minLng: Double, val maxLat: Double, val maxLng: Double)

    /**
     * bounds is null when no coordinate pair in range was found.
     */
    data class Processed(
        val geoJson: String,
        val featureCount: Int,
        val bounds: Bounds?,
    )

    /**
     * @param text conteúdo do arquivo: KML para .kml; GeoJSON nos demais casos.
     */
    fun process(fileName: String, text: String): Processed {
        val lower = fileName.lowercase()
        val geoJson = if (lower.endsWith(".kml")) {
            // The text is encoded to UTF-8 bytes because the parser reads an InputStream.
            kmlToFeatureCollection(kmlParser.parse(text.byteInputStream(Charsets.UTF_8)))
        } else {
            reprojector.toWgs84(text)
        }
        return Processed(geoJson, countFeatures(geoJson), computeBounds(geoJson))
    }

    /** Reserializa o [ParseResult] do KML no formato FeatureCollection. */
    private fun kmlToFeatureCollection(parse: ParseResult): String = buildJsonObject {
        put("type", "FeatureCollection")
        put("features", buildJsonArray {
            parse.features.forEach { f: ParsedFeature ->
                add(buildJsonObject {
                    put("type", "Feature")
                    put("properties", buildJsonObject {
                        f.properties.forEach { (k, v) -> put(k, v) }
                    })
                    // Parsing geometryJson nests the geometry as a JSON object rather than an
                    // escaped string, and invalid JSON here throws out of process.
                    put("geometry", Json.parseToJsonElement(f.geometryJson))
                })
            }
        })
    }.toString()

    private fun countFeatures(geoJson: String): Int = try {
        // A parse error, or a features member that is not an array, is caught and gives 0, as does
        // a missing features key.
        Json.parseToJsonElement(geoJson).jsonObject["features"]?.jsonArray?.size ?: 0
    } catch (e: Exception) {
        0
    }

    /**
     * Matches an opening bracket followed by two decimal numbers, taking the first as longitude
     * and the second as latitude.
     */
    private val coordRegex = Regex("""\[\s*(-?\d+(?:\.\d+)?)\s*,\s*(-?\d+(?:\.\d+)?)""")

    /** Retângulo envolvente a partir de todos os pares [lng, lat] do GeoJSON. */
    private fun computeBounds(geoJson: String): Bounds? {
        // These sentinels let the first accepted pair set all four limits, since -Double.MAX_VALUE
        // is the lowest finite double.
        var minLat = Double.MAX_VALUE
        var minLng = Double.MAX_VALUE
        var maxLat = -Double.MAX_VALUE
        var maxLng = -Double.MAX_VALUE
        var any = false
        for (m in coordRegex.findAll(geoJson)) {
            val lng = m.groupValues[1].toDoubleOrNull() ?: continue
            val lat = m.groupValues[2].toDoubleOrNull() ?: continue
            // Pairs outside geographic range are skipped, for example projected metres such as
            // [350000, 7400000].
            if (lat !in -90.0..90.0 || lng !in -180.0..180.0) continue
            if (lat < minLat) minLat = lat
            if (lat > maxLat) maxLat = lat
            if (lng < minLng) minLng = lng
            if (lng > maxLng) maxLng = lng
            any = true
        }
        return if (any) Bounds(minLat, minLng, maxLat, maxLng) else null
    }
}
