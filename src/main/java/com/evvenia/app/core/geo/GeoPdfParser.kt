/*
 * Reads page 1 of a PDF and picks the /VP viewport whose GEO measure has the largest bounding box.
 * It pairs that measure's GPTS lat/lng points with display points placed inside the box from
 * LPTS/Bounds fractions, or from unit-square defaults. Two affine fits from display coordinates to
 * longitude and latitude then map the box's four corners into a GeoQuad. The quad also records
 * where the box sits within the MediaBox. A missing entry, a degenerate fit, any exception or an
 * out-of-range corner yields null, and the document is closed in every case.
 */
package com.evvenia.app.core.geo

import com.tom_roush.pdfbox.cos.COSArray
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.cos.COSNumber
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import javax.inject.Inject
import kotlin.math.abs

/**
 * Extracts geospatial registration (the 4 corners of the drawn chart mapped onto a
 * geographic quad) from a GeoPDF by reading its embedded georeferencing directly.
 */
class GeoPdfParser @Inject constructor() {

    /**
     * @return a [GeoQuad] for the largest /GEO measure on page 1, or null if the file is
     *         not a GeoPDF / georeferencing could not be derived / quad is out of range.
     */
    fun parse(file: File): GeoQuad? {
        if (!file.exists()) return null
        var doc: PDDocument? = null
        return try {
            doc = PDDocument.load(file)
            val page = doc.getPage(0)
            // A page without a /VP array is treated as not georeferenced.
            val vp = page.cosObject.getDictionaryObject(COSName.getPDFName("VP")) as? COSArray
                ?: return null

            // Find the GEO measure with the largest bounding box.
            var bestMeasure: COSDictionary? = null
            // Starting at -1 lets the first GEO viewport win even with zero area; on equal areas
            // the earlier viewport is kept.
            var bestArea = -1.0
            var bestBbox: COSArray? = null
            for (i in 0 until vp.size()) {
                val vpi = vp.getObject(i) as? COSDictionary ?: continue
                val measure = vpi.getDictionaryObject(COSName.getPDFName("Measure")) as? COSDictionary ?: continue
                val sub = measure.getDictionaryObject(COSName.SUBTYPE) as? COSName
                if (sub?.name != "GEO") continue
                val bb = vpi.getDictionaryObject(COSName.BBOX) as? COSArray ?: continue
                // Example: a BBox of [10, 20, 110, 70] gives 100 * 50 = 5000; abs keeps the area
                // positive when the corners are listed in reverse.
                val area = abs((num(bb, 2) - num(bb, 0)) * (num(bb, 3) - num(bb, 1)))
                if (area > bestArea) { bestArea = area; bestMeasure = measure; bestBbox = bb }
            }
            val measure = bestMeasure ?: return null
            val bbox = bestBbox ?: return null

            val gpts = measure.getDictionaryObject(COSName.getPDFName("GPTS")) as? COSArray ?: return null
            val bounds = (measure.getDictionaryObject(COSName.getPDFName("LPTS"))
                ?: measure.getDictionaryObject(COSName.getPDFName("Bounds"))) as? COSArray
            // Only the first eight GPTS numbers are read, as four lat/lng pairs.
            if (gpts.size() < 8) return null

            val x0 = num(bbox, 0); val y0 = num(bbox, 1); val x1 = num(bbox, 2); val y1 = num(bbox, 3)
            val dx = DoubleArray(4); val dy = DoubleArray(4)
            val lat = DoubleArray(4); val lng = DoubleArray(4)
            // Unit-square fractions in the same order as the four GPTS pairs; a Bounds/LPTS array
            // shorter than eight numbers also falls back to these.
            val defaults = arrayOf(0.0 to 0.0, 0.0 to 1.0, 1.0 to 1.0, 1.0 to 0.0) // used when no usable LPTS/Bounds
            for (k in 0..3) {
                lat[k] = num(gpts, 2 * k)
                lng[k] = num(gpts, 2 * k + 1)
                val u: Double; val v: Double
                if (bounds != null && bounds.size() >= 8) {
                    u = num(bounds, 2 * k); v = num(bounds, 2 * k + 1)
                } else {
                    u = defaults[k].first; v = defaults[k].second
                }
                // u and v are fractions of the box; with x0 = 10, x1 = 110 and u = 0.5 the display
                // x is 60.
                dx[k] = x0 + u * (x1 - x0)
                dy[k] = y0 + v * (y1 - y0)
            }

            // Affine display -> lat/lng.
            val ua = solveAffine(dx, dy, lng) ?: return null
            // Both fits use only points 0 to 2, so the fourth pair never affects the result; if
            // those three display points are collinear the fit fails and parse returns null.
            val va = solveAffine(dx, dy, lat) ?: return null

            // Position of the bounding box within the MediaBox, as top-down fractions.
            val mb = page.mediaBox
            val llx = mb.lowerLeftX.toDouble(); val lly = mb.lowerLeftY.toDouble()
            val urx = mb.upperRightX.toDouble(); val ury = mb.upperRightY.toDouble()
            val mbW = urx - llx
            val mbH = ury - lly
            if (mbW <= 0 || mbH <= 0) return null
            val cropL = ((x0 - llx) / mbW).coerceIn(0.0, 1.0)
            val cropR = ((x1 - llx) / mbW).coerceIn(0.0, 1.0)
            // PDF y grows upward, so measuring from ury gives top-down fractions; with ury = 792,
            // lly = 0 and y1 = 700 the top is 92 / 792, about 0.116.
            val cropT = ((ury - y1) / mbH).coerceIn(0.0, 1.0)
            val cropB = ((ury - y0) / mbH).coerceIn(0.0, 1.0)

            // Sorting the box edges lets corners be named consistently; the top-left corner is
            // (minX, maxY) because larger y is higher on the page.
            val minX = minOf(x0, x1); val maxX = maxOf(x0, x1)
            val minY = minOf(y0, y1); val maxY = maxOf(y0, y1)

            fun mapLat(x: Double, y: Double) = va[0] * x + va[1] * y + va[2]
            fun mapLng(x: Double, y: Double) = ua[0] * x + ua[1] * y + ua[2]

            // Sorting keeps left ≤ right and top ≤ bottom even when the box corners are stored
            // reversed.
            val cl = minOf(cropL, cropR); val cr = maxOf(cropL, cropR)
            val ct = minOf(cropT, cropB); val cb = maxOf(cropT, cropB)

            val quad = GeoQuad(
                tlLat = mapLat(minX, maxY), tlLng = mapLng(minX, maxY),
                trLat = mapLat(maxX, maxY), trLng = mapLng(maxX, maxY),
                brLat = mapLat(maxX, minY), brLng = mapLng(maxX, minY),
                blLat = mapLat(minX, minY), blLng = mapLng(minX, minY),
                cropLeft = cl, cropTop = ct, cropRight = cr, cropBottom = cb,
            )
            // Any corner outside valid latitude or longitude ranges rejects the whole quad.
            if (quad.minLat !in -90.0..90.0 || quad.maxLat !in -90.0..90.0 ||
                quad.minLng !in -180.0..180.0 || quad.maxLng !in -180.0..180.0
            ) return null
            quad
        } catch (e: Exception) {
            // Any exception is reported as null, including a ClassCastException from num on a
            // non-numeric entry.
            null
        } finally {
            // Errors while closing are ignored so they cannot replace the result.
            try { doc?.close() } catch (e: Exception) {}
        }
    }

    /**
     * Casts without checking, so a non-numeric entry throws and is handled by parse's catch.
     */
    private fun num(arr: COSArray, i: Int): Double = (arr.getObject(i) as COSNumber).doubleValue()

    /**
     * Solves a*x + b*y + c = v through the first three points by Cramer's rule and returns [a, b,
     * c]; a determinant below 1e-15 means the points are collinear, and null is returned.
     */
    private fun solveAffine(dx: DoubleArray, dy: DoubleArray, v: DoubleArray): DoubleArray? {
        val d = det3(dx[0], dy[0], 1.0, dx[1], dy[1], 1.0, dx[2], dy[2], 1.0)
        if (abs(d) < 1e-15) return null
        return doubleArrayOf(
            det3(v[0], dy[0], 1.0, v[1], dy[1], 1.0, v[2], dy[2], 1.0) / d,
            det3(dx[0], v[0], 1.0, dx[1], v[1], 1.0, dx[2], v[2], 1.0) / d,
            det3(dx[0], dy[0], v[0], dx[1], dy[1], v[1], dx[2], dy[2], v[2]) / d,
        )
    }

    /**
     * Cofactor expansion of a 3x3 determinant along its first row.
     */
    private fun det3(
        a11: Double, a12: Double, a13: Double, a21: Double, a22: Double, a23: Double,
        a31: Double, a32: Double, a33: Double,
    ): Double = a11 * (a22 * a33 - a23 * a32) - a12 * (a21 * a33 - a23 * a31) + a13 * (a21 * a32 - a22 * a31)

    /**
     * Four geographic corners of the chart plus its crop rectangle as page fractions; the defaults
     * describe the full page.
     */
    data class GeoQuad(
        val tlLat: Double, val tlLng: Double,
        val trLat: Double, val trLng: Double,
        val brLat: Double, val brLng: Double,
        val blLat: Double, val blLng: Double,
        val cropLeft: Double = 0.0, val cropTop: Double = 0.0,
        val cropRight: Double = 1.0, val cropBottom: Double = 1.0,
    ) {
        // The four bounds are computed over all corners on each access and drive the range check
        // in parse.
        val minLat get() = minOf(tlLat, trLat, brLat, blLat)
        val maxLat get() = maxOf(tlLat, trLat, brLat, blLat)
        val minLng get() = minOf(tlLng, trLng, brLng, blLng)
        val maxLng get() = maxOf(tlLng, trLng, brLng, blLng)

        /** Serialize to a "lat,lng;lat,lng;lat,lng;lat,lng" string (TL, TR, BR, BL). */
        fun encode(): String = "$tlLat,$tlLng;$trLat,$trLng;$brLat,$brLng;$blLat,$blLng"
    }
}
