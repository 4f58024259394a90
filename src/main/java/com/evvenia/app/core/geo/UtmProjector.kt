package com.evvenia.app.core.geo

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.floor

import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.CoordinateTransform
import org.locationtech.proj4j.CoordinateTransformFactory
import org.locationtech.proj4j.ProjCoordinate

/**
 * Reprojeção de coordenadas geográficas (WGS84 / EPSG:4326) para UTM
 * no datum SIRGAS 2000 / GRS80 (EPSG:319xx).
 */
@Singleton
class UtmProjector @Inject constructor() {

    private val crsFactory = CRSFactory()
    private val transformFactory = CoordinateTransformFactory()

    private val wgs84 = crsFactory.createFromParameters(
        "WGS84",
        "+proj=longlat +datum=WGS84 +no_defs",
    )

    /**
     * Each zone's transform is built once and reused.
     */
    private val transforms = HashMap<Int, CoordinateTransform>()

    /** Zona UTM (1..60) para uma longitude em graus decimais. */
    fun zoneFor(longitude: Double): Int =
        floor((longitude + 180.0) / 6.0).toInt().mod(60) + 1

    /**
     * +south applies the southern-hemisphere false northing. +towgs84=0,0,0 applies no datum shift
     * between WGS84 and GRS80.
     */
    private fun transformFor(zone: Int): CoordinateTransform = transforms.getOrPut(zone) {
        val utm = crsFactory.createFromParameters(
            "SIRGAS2000-UTM-$zone",
            "+proj=utm +zone=$zone +south +ellps=GRS80 " +
                "+towgs84=0,0,0 +units=m +no_defs",
        )
        transformFactory.createTransform(wgs84, utm)
    }

    /**
     * Projeta uma lista de coordenadas [longitude, latitude] (graus, WGS84)
     * para UTM na [zone] informada.
     */
    fun toUtm(coordsLngLat: List<DoubleArray>, zone: Int): List<UtmPoint> {
        val transform = transformFor(zone)
        // Destructuring reads only indices 0 and 1. Extra values such as altitude are ignored, and
        // arrays shorter than 2 throw.
        return coordsLngLat.map { (lng, lat) ->
            val dst = ProjCoordinate()
            // The transform writes into dst, so each point needs a fresh ProjCoordinate.
            transform.transform(ProjCoordinate(lng, lat), dst)
            UtmPoint(dst.x, dst.y)
        }
    }

    /** Código EPSG do sistema SIRGAS 2000 para a zona (hemisfério sul). */
    fun epsgFor(zone: Int): Int = 31960 + zone
}
