/*
 * Streams KML through an XmlPullParser, gathering each Placemark's name, description, ExtendedData
 * values, geometry type and coordinate text, then builds a ParsedFeature from them when the
 * Placemark's end tag arrives. parse drives the event loop, uses parseCoordinatesString to turn
 * coordinate text into [lon, lat] pairs and buildGeoJsonGeometry to serialize those pairs, and
 * widens a running bounding box with the same pairs. An exception stops parsing and keeps the
 * features already finished, and the box is returned only when at least one feature was added.
 */
package com.evvenia.app.core.file

import android.util.Log
import java.io.InputStream
import java.util.UUID
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Parses KML files using Android's XmlPullParser into a ParseResult.
 */
class KmlParser @Inject constructor() {

    fun parse(inputStream: InputStream): ParseResult {
        val parsedFeatures = mutableListOf<ParsedFeature>()
        // The box starts inverted so the first coordinate sets all four edges; -Double.MAX_VALUE
        // is used because Double.MIN_VALUE is the smallest positive value, not the most negative.
        var minLon = Double.MAX_VALUE
        var minLat = Double.MAX_VALUE
        var maxLon = -Double.MAX_VALUE
        var maxLat = -Double.MAX_VALUE

        try {
            val parserFactory = XmlPullParserFactory.newInstance()
            // With namespace awareness, parser.name is the local name, so prefixed or namespaced
            // KML tags still match the plain names below.
            parserFactory.isNamespaceAware = true
            val parser = parserFactory.newPullParser()
            parser.setInput(inputStream, null)

            var eventType = parser.eventType
            var currentProperties = mutableMapOf<String, String>()
            var currentName = ""
            var currentDesc = ""
            var currentCoordsString = ""
            var currentGeometryType = ""
            var currentDataName = ""

            var inPlacemark = false
            var inExtendedData = false

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // This is null for text and other non-tag events; it is only compared inside the
                // START_TAG and END_TAG branches.
                val tagName = parser.name

                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (tagName) {
                            "Placemark" -> {
                                inPlacemark = true
                                // A new map is created instead of clearing the old one, because
                                // the previous ParsedFeature still holds a reference to that map.
                                currentProperties = mutableMapOf()
                                currentName = ""
                                currentDesc = ""
                                currentCoordsString = ""
                                currentGeometryType = ""
                            }
                            "name" -> {
                                // Name elements outside a Placemark, such as Document or Folder
                                // names, are ignored, as are names nested in ExtendedData, which
                                // would otherwise overwrite the Placemark's own name.
                                if (inPlacemark && !inExtendedData) {
                                    // nextText consumes this element's end tag, so the
                                    // parser.next() at the bottom of the loop moves past it and
                                    // the END_TAG branch never sees it.
                                    currentName = parser.nextText().trim()
                                }
                            }
                            "description" -> {
                                if (inPlacemark) {
                                    currentDesc = parser.nextText().trim()
                                }
                            }
                            "ExtendedData" -> {
                                inExtendedData = true
                            }
                            "Data" -> {
                                if (inExtendedData) {
                                    // A Data element without a name attribute gives an empty name,
                                    // which makes the following value element be skipped.
                                    currentDataName = parser.getAttributeValue(null, "name") ?: ""
                                }
                            }
                            "value" -> {
                                if (inExtendedData && currentDataName.isNotEmpty()) {
                                    // When a later Data element reuses a name, its value
                                    // overwrites the earlier one.
                                    currentProperties[currentDataName] = parser.nextText().trim()
                                }
                            }
                            "Point" -> if (inPlacemark) currentGeometryType = "Point"
                            "LineString" -> if (inPlacemark) currentGeometryType = "LineString"
                            "Polygon" -> if (inPlacemark) currentGeometryType = "Polygon"
                            "coordinates" -> {
                                if (inPlacemark) {
                                    currentCoordsString = parser.nextText().trim()
                                }
                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        if (tagName == "Placemark") {
                            inPlacemark = false
                            
                            // Add properties
                            if (currentName.isNotEmpty()) {
                                // An explicit name or description replaces any ExtendedData entry
                                // with the same key.
                                currentProperties["name"] = currentName
                            }
                            if (currentDesc.isNotEmpty()) {
                                currentProperties["description"] = currentDesc
                            }
                            
                            // Placemarks that lack coordinate text or a Point, LineString or
                            // Polygon element are dropped along with their properties.
                            if (currentCoordsString.isNotEmpty() && currentGeometryType.isNotEmpty()) {
                                val coordsList = parseCoordinatesString(currentCoordsString)
                                val geometryJson = buildGeoJsonGeometry(currentGeometryType, coordsList)

                                // Update bbox
                                for (c in coordsList) {
                                    // Example: pairs (10, 50) and (12, 48) give minLon 10, minLat
                                    // 48, maxLon 12, maxLat 50.
                                    if (c[0] < minLon) minLon = c[0]
                                    if (c[1] < minLat) minLat = c[1]
                                    if (c[0] > maxLon) maxLon = c[0]
                                    if (c[1] > maxLat) maxLat = c[1]
                                }

                                parsedFeatures.add(
                                    ParsedFeature(
                                        id = UUID.randomUUID().toString(),
                                        geometryType = currentGeometryType,
                                        geometryJson = geometryJson,
                                        properties = currentProperties,
                                        coordinates = coordsList
                                    )
                                )
                            }
                        } else if (tagName == "ExtendedData") {
                            inExtendedData = false
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            // Features completed before the failure stay in parsedFeatures and are still returned.
            Log.e("KmlParser", "Error parsing KML", e)
        }

        val boundingBox = if (parsedFeatures.isNotEmpty()) {
            BoundingBox(minLon, minLat, maxLon, maxLat)
        } else null

        return ParseResult(parsedFeatures, boundingBox)
    }

    /**
     * Example: "10.5,50.1,0 11,49" gives [[10.5, 50.1], [11.0, 49.0]]; the elevation is dropped,
     * and tokens with fewer than two parts or unparseable numbers are skipped silently.
     */
    private fun parseCoordinatesString(coordsStr: String): List<List<Double>> {
        val list = mutableListOf<List<Double>>()
        // Split tokens by whitespace or newline
        val tokens = coordsStr.split("\\s+".toRegex())
        for (token in tokens) {
            // Empty input splits into a single empty token, which this check discards.
            if (token.isBlank()) continue
            // Split by comma: lon,lat[,ele]
            val parts = token.split(",")
            if (parts.size >= 2) {
                val lon = parts[0].toDoubleOrNull()
                val lat = parts[1].toDoubleOrNull()
                if (lon != null && lat != null) {
                    list.add(listOf(lon, lat))
                }
            }
        }
        return list
    }

    /**
     * Point keeps only the first pair, LineString lists every pair, and Polygon wraps all pairs as
     * one ring, so (0,0), (1,0), (0,1) becomes [[[0.0, 0.0], [1.0, 0.0], [0.0, 1.0]]]. Numbers use
     * Kotlin's Double formatting, so 11 prints as 11.0.
     */
    private fun buildGeoJsonGeometry(type: String, coords: List<List<Double>>): String {
        val coordsJson = when (type) {
            "Point" -> {
                if (coords.isNotEmpty()) {
                    "[${coords[0][0]}, ${coords[0][1]}]"
                } else "[]"
            }
            "LineString" -> {
                coords.joinToString(prefix = "[", postfix = "]", separator = ", ") { c ->
                    "[${c[0]}, ${c[1]}]"
                }
            }
            "Polygon" -> {
                coords.joinToString(prefix = "[[", postfix = "]]", separator = ", ") { c ->
                    "[${c[0]}, ${c[1]}]"
                }
            }
            else -> "[]"
        }
        // type is inserted without escaping, and parse only passes the three fixed type names.
        return """{"type": "$type", "coordinates": $coordsJson}"""
    }
}
