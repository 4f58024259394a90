/*
 * Checks that KmlParser turns placemarks into features with geometry type, properties and
 * coordinates, plus an overall bounding box.
 */
package com.evvenia.app.core.file

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParsersTest {

    @Test
    fun kmlParserLePlacemarksComDadosEGeometria() {
        // Three placemarks: a point with ExtendedData, a line with one malformed pair, and a point
        // with empty coordinates.
        val kml = """<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>
            <Placemark><name>Poste 1</name><ExtendedData><Data name="altura"><value>9</value></Data></ExtendedData>
              <Point><coordinates>-49.25,-16.65,0</coordinates></Point></Placemark>
            <Placemark><name>Rua</name><description>asfalto</description>
              <LineString><coordinates>-49.3,-16.7,0 -49.2,-16.6,0 x,y</coordinates></LineString></Placemark>
            <Placemark><name>Sem coordenadas</name><Point><coordinates></coordinates></Point></Placemark>
            </Document></kml>"""
        val r = KmlParser().parse(kml.byteInputStream())
        // The placemark with empty coordinates yields no feature, so only two types remain.
        assertEquals(listOf("Point", "LineString"), r.features.map { it.geometryType })
        assertEquals(mapOf("altura" to "9", "name" to "Poste 1"), r.features[0].properties)
        assertEquals("asfalto", r.features[1].properties["description"])
        // The malformed pair is skipped and the altitudes are dropped, leaving two longitude,
        // latitude pairs.
        assertEquals(listOf(listOf(-49.3, -16.7), listOf(-49.2, -16.6)), r.features[1].coordinates)
        // The box spans the line's two vertices, and the point lies inside it.
        assertEquals(BoundingBox(-49.3, -16.7, -49.2, -16.6), r.boundingBox)
    }
}
