/*
 * Reads a GeoJSON stream into memory and walks either a FeatureCollection's features array or one
 * top-level Feature. Any other top-level value gives an empty result with no box. The local
 * processFeature closes over the shared feature list and four running min/max values, so the
 * envelope grows across all features. extractCoordinates flattens arbitrarily nested coordinate
 * arrays into [lng, lat] pairs. Each feature gets a fresh random UUID, so parsing the same file
 * twice yields different ids.
 */
package com.evvenia.app.core.file

import java.io.InputStream
import java.util.UUID
import javax.inject.Inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * Parser GeoJSON minimalista: extrai as features (Feature ou FeatureCollection),
 * guarda `geometry` como JSON, converte as chaves de `properties` em atributos
 * String e calcula o envelope de todas as coordenadas.
 */
class GeoJsonParser @Inject constructor() {

    fun parse(inputStream: InputStream): ParseResult {
        // `use` closes the reader, and with it the stream, even when reading fails.
        val content = inputStream.bufferedReader().use { it.readText() }
        // Malformed JSON throws out of parse, so callers get no partial result.
        val json = Json.parseToJsonElement(content)

        val features = mutableListOf<ParsedFeature>()
        var boundingBox: BoundingBox? = null

        // The running bounds start at the extremes so the first point replaces all four. The code
        // uses -MAX_VALUE because Double.MIN_VALUE is the smallest positive double, not the most
        // negative.
        var globalMinLng = Double.MAX_VALUE
        var globalMinLat = Double.MAX_VALUE
        var globalMaxLng = -Double.MAX_VALUE
        var globalMaxLat = -Double.MAX_VALUE

        fun processFeature(featureObj: JsonObject) {
            // A feature without a geometry object, a type or a coordinates array is silently
            // skipped and never reaches the result.
            val geoElement = featureObj["geometry"] as? JsonObject ?: return
            val geomType = geoElement["type"]?.jsonPrimitive?.content ?: return

            val coordsElement = geoElement["coordinates"]?.jsonArray ?: return
            val propsElement = featureObj["properties"] as? JsonObject
            val attrs = mutableMapOf<String, String>()

            // String values are stored unquoted, and every other value as its JSON text. For
            // example, "name":"Rio" gives Rio, "pop":5 gives 5, null gives null and ["a"] stays
            // ["a"].
            propsElement?.forEach { (key, value) ->
                if (value is JsonPrimitive && value.isString) {
                    attrs[key] = value.content
                } else {
                    attrs[key] = value.toString()
                }
            }

            // Envelope: atualiza os limites globais com todas as coordenadas da feature
            val allCoordinates = mutableListOf<List<Double>>()
            extractCoordinates(coordsElement, allCoordinates)
            
            // Every point has exactly two entries, because extractCoordinates only adds [lng, lat]
            // pairs.
            allCoordinates.forEach { pt ->
                val ptLng = pt[0]
                val ptLat = pt[1]
                if (ptLng < globalMinLng) globalMinLng = ptLng
                if (ptLat < globalMinLat) globalMinLat = ptLat
                if (ptLng > globalMaxLng) globalMaxLng = ptLng
                if (ptLat > globalMaxLat) globalMaxLat = ptLat
            }

            // A feature with an empty coordinates array is still added, with no points, and does
            // not affect the envelope.
            features.add(
                ParsedFeature(
                    id = UUID.randomUUID().toString(),
                    geometryJson = geoElement.toString(),
                    geometryType = geomType,
                    properties = attrs,
                    coordinates = allCoordinates
                )
            )
        }

        if (json is JsonObject) {
            val typeStr = json["type"]?.jsonPrimitive?.content
            if (typeStr == "FeatureCollection") {
                val featuresArray = json["features"]?.jsonArray
                featuresArray?.forEach { featElem ->
                    if (featElem is JsonObject) {
                        processFeature(featElem)
                    }
                }
            } else if (typeStr == "Feature") {
                processFeature(json)
            }
        }

        // The box is built only when at least one coordinate was read.
        if (features.any { it.coordinates.isNotEmpty() }) {
            // Without this check, the untouched starting values would produce an inverted box with
            // minLng equal to MAX_VALUE.
            boundingBox = BoundingBox(globalMinLng, globalMinLat, globalMaxLng, globalMaxLat)
        }

        return ParseResult(features, boundingBox)
    }

    /**
     * Recurses until it reaches arrays of numbers. For a Polygon [[[0,0],[2,1],[0,1]]], it
     * descends two levels and adds [0,0], [2,1] and [0,1].
     */
    private fun extractCoordinates(element: JsonArray, outCoords: MutableList<List<Double>>) {
        if (element.isEmpty()) return
        
        val first = element[0]
        // Only the first entry decides whether this array is a position. A numeric array with
        // fewer than two entries is dropped, and any altitude or third value is discarded.
        if (first is JsonPrimitive && first.doubleOrNull != null) {
            // É um par/tripla de coordenadas ([lng, lat, ...])
            if (element.size >= 2) {
                outCoords.add(listOf(element[0].jsonPrimitive.double, element[1].jsonPrimitive.double))
            }
        } else if (first is JsonArray) {
            // É um array de arrays
            element.forEach {
                // Non-array entries inside a nested array are ignored.
                if (it is JsonArray) {
                    extractCoordinates(it, outCoords)
                }
            }
        }
    }
}
