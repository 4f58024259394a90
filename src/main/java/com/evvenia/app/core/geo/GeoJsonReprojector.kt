/*
 * Reprojects a GeoJSON document from the EPSG code named in its crs member into WGS84
 * longitude/latitude with proj4j. toWgs84 parses the root, reads the code through extractEpsg and
 * drops crs, then walks every value so that arrays under a "coordinates" key reach
 * transformCoords, which recurses down to numeric positions. The factories and the WGS84 target
 * are built once per instance and reused on each call.
 */
package com.evvenia.app.core.geo

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.CoordinateReferenceSystem
import org.locationtech.proj4j.CoordinateTransform
import org.locationtech.proj4j.CoordinateTransformFactory
import org.locationtech.proj4j.ProjCoordinate

/**
 * Reprojeta GeoJSON com CRS declarado para WGS84, removendo o membro "crs".
 */
@Singleton
class GeoJsonReprojector @Inject constructor() {

    private val crsFactory = CRSFactory()
    private val ctFactory = CoordinateTransformFactory()
    private val wgs84: CoordinateReferenceSystem =
        crsFactory.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs")

    /** Em caso de erro, devolve o GeoJSON original sem alterações. */
    fun toWgs84(geoJson: String): String {
        return try {
            val root = Json.parseToJsonElement(geoJson).jsonObject
            val epsg = extractEpsg(root)
            val semCrs = root.filterKeys { it != "crs" }
            // With no crs, or with 4326 already, coordinates are left untouched, but the crs
            // member is still removed.
            if (epsg != null && epsg != 4326) {
                val transform = ctFactory.createTransform(crsFactory.createFromName("EPSG:$epsg"), wgs84)
                JsonObject(semCrs.mapValues { (k, v) -> walk(k, v, transform) }).toString()
            } else {
                JsonObject(semCrs).toString()
            }
        } catch (e: Exception) {
            geoJson
        }
    }

    /**
     * The regex allows one or more colons, so "EPSG:1234" and "urn:ogc:def:crs:EPSG::1234" both
     * give 1234; a missing path yields null.
     */
    private fun extractEpsg(root: JsonObject): Int? =
        root["crs"]?.jsonObject?.get("properties")?.jsonObject?.get("name")?.jsonPrimitive?.content
            ?.let { Regex("EPSG:+(\\d+)").find(it) }
            ?.groupValues?.get(1)?.toIntOrNull()

    /**
     * The parent key travels down so that only arrays under "coordinates" are reprojected; other
     * array items get a null key and are only traversed.
     */
    private fun walk(key: String?, element: JsonElement, t: CoordinateTransform): JsonElement = when (element) {
        is JsonObject -> JsonObject(element.mapValues { (k, v) -> walk(k, v, t) })
        is JsonArray ->
            if (key == "coordinates") transformCoords(element, t)
            else JsonArray(element.map { walk(null, it, t) })
        else -> element
    }

    /** Desce pelos arrays aninhados até chegar a pares [x, y] numéricos. */
    private fun transformCoords(e: JsonElement, t: CoordinateTransform): JsonElement {
        if (e !is JsonArray) return e
        val first = e.firstOrNull()
        // An array whose first element is a number marks one position, so [[x1,y1],[x2,y2]]
        // recurses once for each pair.
        return if (first is JsonPrimitive && first.doubleOrNull != null) {
            val x = e[0].jsonPrimitive.double
            val y = e[1].jsonPrimitive.double
            val out = ProjCoordinate()
            t.transform(ProjCoordinate(x, y), out)
            // Only x and y are written back, so a third value such as altitude is dropped.
            buildJsonArray {
                add(JsonPrimitive(out.x))
                add(JsonPrimitive(out.y))
            }
        } else {
            JsonArray(e.map { transformCoords(it, t) })
        }
    }
}
