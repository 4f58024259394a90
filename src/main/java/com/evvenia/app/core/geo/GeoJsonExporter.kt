/*
 * Turns AlteracaoEntity lists into GeoJSON FeatureCollection strings by two paths. exportUtm runs
 * each entity through AlteracaoGeoProcessor, writes its rounded area, perimeter and UTM zone into
 * the properties, builds Polygon or LineString geometry from the projected points, and names one
 * CRS for the whole collection. export copies each entity's stored geometry instead, and
 * exportToFile writes that output to disk. Timestamps in both paths go through formatDate.
 */
package com.evvenia.app.core.geo

import com.evvenia.app.core.database.entity.AlteracaoEntity
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Exporta alterações como GeoJSON.
 *
 * [exportUtm] produz um FeatureCollection em coordenadas UTM, com o CRS
 * (EPSG) da primeira alteração. [export] usa a geometria GeoJSON já
 * armazenada em cada alteração.
 */
class GeoJsonExporter @Inject constructor(
    private val geoProcessor: AlteracaoGeoProcessor,
) {

    /**
     * An empty list returns a collection with no crs member, so first() below is never called on
     * an empty list.
     */
    fun exportUtm(alteracoes: List<AlteracaoEntity>): String {
        if (alteracoes.isEmpty()) {
            return buildJsonObject {
                put("type", "FeatureCollection")
                put("features", JsonArray(emptyList()))
            }.toString()
        }

        val processed = alteracoes.map { it to geoProcessor.process(it) }
        // The collection's crs comes only from the first entity's result, while each feature still
        // records its own epsg property.
        val epsg = processed.first().second.epsg

        val features = processed.map { (alt, g) ->
            val properties = buildJsonObject {
                put("nome", alt.nome)
                put("quadra", alt.quadra)
                put("lote", alt.lote)
                put("tipo", alt.tipo)
                put("descricao", alt.descricao)
                put("cidade", alt.cidade)
                put("bairro", alt.bairro)
                put("area_m2", round2(g.areaM2))
                put("perimetro_m", round2(g.comprimentoM))
                // Zone 23 is written as "23S".
                put("zona_utm", "${g.zone}S")
                put("epsg", g.epsg)
                put("data_criacao", formatDate(alt.criadoEm))
            }
            // Positions are written as [easting,northing] text, joined into a geometry string and
            // parsed back into a JsonElement when the feature is built.
            val coords = g.utm.joinToString(",") { "[${it.easting},${it.northing}]" }
            // O anel do polígono é fechado repetindo o primeiro ponto
            val geometry = if (g.geometryType == "Polygon" && g.utm.size >= 3) {
                // For points (500000,7000000), (500010,7000000) and (500010,7000010), the ring
                // gets a fourth position equal to the first; with fewer than three points or a
                // non-Polygon type, the else branch writes a LineString instead.
                val first = g.utm.first()
                "{\"type\":\"Polygon\",\"coordinates\":[[" + coords + ",[" + first.easting + "," +
                    first.northing + "]]]}"
            } else {
                "{\"type\":\"LineString\",\"coordinates\":[" + coords + "]}"
            }
            buildJsonObject {
                put("type", "Feature")
                put("properties", properties)
                put("geometry", Json.parseToJsonElement(geometry))
            }
        }

        return buildJsonObject {
            put("type", "FeatureCollection")
            putJsonObject("crs") { put("type", "name"); putJsonObject("properties") { put("name", "urn:ogc:def:crs:EPSG::$epsg") } }
            put("features", JsonArray(features))
        }.toString()
    }

    /**
     * Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314 and divides back to 3.14.
     */
    private fun round2(v: Double) = Math.round(v * 100.0) / 100.0

    fun export(alteracoes: List<AlteracaoEntity>): String {
        val features = alteracoes.map { alt ->
            val properties = buildJsonObject {
                put("nome", alt.nome)
                put("descricao", alt.descricao)
                put("cidade", alt.cidade)
                put("bairro", alt.bairro)
                put("tipo", alt.tipo)
                put("data_criacao", formatDate(alt.criadoEm))
                put("data_atualizacao", formatDate(alt.atualizadoEm))
            }
            // Geometria inválida vira um objeto vazio
            val geometry: JsonElement = try {
                Json.parseToJsonElement(alt.geoJsonGeometry)
            } catch (e: Exception) {
                // The caught exception is discarded, so one bad row does not stop the remaining
                // features from being exported.
                JsonObject(emptyMap())
            }
            buildJsonObject {
                put("type", "Feature")
                put("properties", properties)
                put("geometry", geometry)
            }
        }

        // No crs member is written here, and coordinates stay in whatever system the stored
        // geometries use.
        return buildJsonObject {
            put("type", "FeatureCollection")
            put("features", JsonArray(features))
        }.toString()
    }

    @Throws(IOException::class)
    fun exportToFile(alteracoes: List<AlteracaoEntity>, outputFile: File): File {
        // Writes the output of export, not exportUtm, and replaces any existing content; IO
        // failures propagate as IOException.
        outputFile.writeText(export(alteracoes))
        return outputFile
    }

    /**
     * A new formatter is created on each call with the default locale and time zone; XXX renders
     * the offset as, for example, -03:00, or as Z at UTC.
     */
    private fun formatDate(timestamp: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).format(Date(timestamp))
}
