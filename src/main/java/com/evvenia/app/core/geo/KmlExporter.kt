/*
 * Builds a KML 2.2 document as one string from AlteracaoEntity records: shared Style elements come
 * first, then one Placemark per record. Each placemark links to a style through its tipo, carries
 * escaped text and ExtendedData fields, and gets a Polygon or LineString. The coordinates for that
 * shape come from parsing the record's GeoJSON geometry. exportToFile only wraps export and writes
 * the result to disk.
 */
package com.evvenia.app.core.geo

import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.model.TipoAlteracao
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class KmlExporter @Inject constructor() {

    fun export(alteracoes: List<AlteracaoEntity>): String {
        val sb = StringBuilder()
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        sb.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n")
        sb.append("<Document>\n")

        // Define Styles
        TipoAlteracao.values().forEach { tipo ->
            sb.append("<Style id=\"${tipo.name}\">").appendLine()
            // Line width is fixed at 3 for every type; only the line and fill colors vary, each
            // converted from the type's ARGB value by toKmlColor.
            sb.append("<LineStyle>\n")
                .append("<color>${toKmlColor(tipo.corLinha)}</color>")
                .append("\n<width>3</width>\n</LineStyle>\n")
                .append("<PolyStyle>\n")
                .append("<color>${toKmlColor(tipo.corPreenchimento)}</color>")
                .append("\n</PolyStyle>\n</Style>\n")
        }

        for (a in alteracoes) {
            sb.append("<Placemark>").appendLine()
            sb.append("<name>${escapeXml(a.nome)}</name>").appendLine()
            if (a.descricao.isNotBlank()) {
                sb.append("<description>${escapeXml(a.descricao)}</description>").appendLine()
            }
            // The reference resolves only against the Style ids written above, which are the
            // TipoAlteracao constant names, so a tipo string matching none of them gets none of
            // those colors.
            sb.append("<styleUrl>#${a.tipo}</styleUrl>").appendLine()

            // ExtendedData
            sb.append("<ExtendedData>").appendLine()
            appendData(sb, "cidade", a.cidade)
            appendData(sb, "bairro", a.bairro)
            appendData(sb, "tipo", a.tipo)
            appendData(sb, "data_criacao", formatDate(a.criadoEm))
            sb.append("</ExtendedData>").appendLine()

            // Geometry: simplistic extractor assuming standard GeoJSON coords [lng, lat]
            val coordsList = extractCoordinates(a.geoJsonGeometry)
            // Only POLYGON and RECTANGLE become a KML Polygon; any other value is written as a
            // LineString with whatever coordinates were extracted.
            val isPoly = a.geometriaTipo == "POLYGON" || a.geometriaTipo == "RECTANGLE"

            if (isPoly) {
                sb.append("<Polygon><outerBoundaryIs><LinearRing><coordinates>").appendLine()
                // Each pair is written as lng,lat,0 separated by spaces, so [-46.6, -23.5] becomes
                // -46.6,-23.5,0; an empty list leaves the coordinates element empty.
                sb.append(coordsList.joinToString(" ") { "${it[0]},${it[1]},0" }).appendLine()
                sb.append("</coordinates></LinearRing></outerBoundaryIs></Polygon>").appendLine()
            } else {
                sb.append("<LineString><coordinates>").appendLine()
                sb.append(coordsList.joinToString(" ") { "${it[0]},${it[1]},0" }).appendLine()
                sb.append("</coordinates></LineString>").appendLine()
            }

            sb.append("</Placemark>").appendLine()
        }

        sb.append("</Document>").appendLine()
        sb.append("</kml>").appendLine()
        return sb.toString()
    }

    fun exportToFile(alteracoes: List<AlteracaoEntity>, outputFile: File): File {
        val kml = export(alteracoes)
        outputFile.writeText(kml)
        return outputFile
    }

    private fun appendData(sb: StringBuilder, name: String, value: String) {
        sb.append("<Data name=\"$name\"><value>${escapeXml(value)}</value></Data>")
            .appendLine()
    }

    private fun escapeXml(input: String): String {
        // Ampersand must go first; otherwise the entities produced by the later replacements would
        // be escaped again, turning < into &amp;lt;.
        return input.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
    }

    private fun formatDate(timestamp: Long): String {
        // A new formatter per call keeps SimpleDateFormat from being shared across threads; the
        // JVM default time zone is used and XXX prints an offset such as -03:00, or Z at zero
        // offset.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    private fun toKmlColor(color: Long): String {
        // KML is aabbggrr, Compose is aarrggbb
        val a = (color shr 24) and 0xFF
        val r = (color shr 16) and 0xFF
        val g = (color shr 8) and 0xFF
        val b = color and 0xFF
        // Moves alpha first and swaps red and blue: 0xFF112233 gives a=FF, r=11, g=22, b=33 and
        // returns FF332211.
        return String.format("%02X%02X%02X%02X", a, b, g, r)
    }

    private fun extractCoordinates(geoJsonGeometry: String): List<List<Double>> {
        val list = mutableListOf<List<Double>>()
        try {
            // Invalid JSON, a non-object root or no coordinates array yield an empty list; parse
            // errors are swallowed, and pairs added before a failure are kept.
            val json = Json.parseToJsonElement(geoJsonGeometry) as? JsonObject ?: return list
            val coords = json["coordinates"]?.jsonArray ?: return list

            // Assume Point [lng, lat], LineString [[lng, lat]], Polygon [[[lng, lat]]]
            extractCoordinatesRecursive(coords, list)
        } catch (_: Exception) {}
        return list
    }

    private fun extractCoordinatesRecursive(jsonArray: JsonArray, outCoords: MutableList<List<Double>>) {
        // Descends until an array starts with a number, then takes its first two numbers as one
        // pair and drops any third such as altitude; all nested rings or lines are flattened into
        // one list in document order.
        if (jsonArray.isEmpty()) return
        val first = jsonArray[0]
        if (first is JsonPrimitive && first.doubleOrNull != null) {
            // It's a coordinate pair [lng, lat]
            if (jsonArray.size >= 2) {
                outCoords.add(listOf(jsonArray[0].jsonPrimitive.double, jsonArray[1].jsonPrimitive.double))
            }
        } else if (first is JsonArray) {
            for (item in jsonArray) {
                if (item is JsonArray) {
                    extractCoordinatesRecursive(item, outCoords)
                }
            }
        }
    }
}
