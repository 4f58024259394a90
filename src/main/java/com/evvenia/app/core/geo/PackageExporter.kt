/*
 * Assembles a ZIP export from change records, pins, trails and photos. buildZip first collects
 * named text entries, built either by the injected exporters or by the local GeoJSON builders,
 * then streams them into the archive and appends the photo files. The GeoJSON builders assemble
 * JSON by string concatenation. Each StringBuilder extension appends one comma-terminated
 * property, and the trailing comma is trimmed before the object is wrapped.
 */
package com.evvenia.app.core.geo

import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.database.entity.TrilhaEntity
import com.evvenia.app.core.model.CategoriaPin
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject

/**
 * Gera o pacote GIS completo (.zip): GeoJSON (UTM) + KML + relatório TXT,
 * e — opcionalmente — pins, trilhas e fotos. Fotos entram no ZIP usando o próprio
 * arquivo (mesmo nome referenciado nos .GeoJSON) no caminho relativo `fotos/<nome>`.
 */
class PackageExporter @Inject constructor(
    private val geoJsonExporter: GeoJsonExporter,
    private val kmlExporter: KmlExporter,
    private val relatorioTxtExporter: RelatorioTxtExporter
) {
    fun buildZip(
        outputFile: File,
        alteracoes: List<AlteracaoEntity>,
        pins: List<PinEntity> = emptyList(),
        trilhas: List<TrilhaEntity> = emptyList(),
        fotos: List<FotoEntity> = emptyList()
    ): File {
        // mutableMapOf keeps insertion order, so entries land in the ZIP in the order added here;
        // the three change-record files appear only when there is at least one record.
        val entries = mutableMapOf<String, String>()
        if (alteracoes.isNotEmpty()) {
            entries["alteracoes_utm.geojson"] = geoJsonExporter.exportUtm(alteracoes)
            entries["alteracoes.kml"] = kmlExporter.export(alteracoes)
            entries["relatorio.txt"] = relatorioTxtExporter.export(alteracoes)
        }
        if (pins.isNotEmpty()) entries["pins.geojson"] = pinsGeoJson(pins)
        // Trails without a line are dropped because geoJsonLine is inserted verbatim as the
        // feature's geometry.
        val linhas = trilhas.filter { !it.geoJsonLine.isNullOrBlank() }
        if (linhas.isNotEmpty()) entries["trilhas.geojson"] = trilhasGeoJson(linhas)
        if (fotos.isNotEmpty()) entries["fotos.geojson"] = fotosGeoJson(fotos)

        ZipOutputStream(FileOutputStream(outputFile).buffered()).use { zip ->
            entries.forEach { (name, content) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(content.toByteArray(Charsets.UTF_8))
                zip.closeEntry()
            }
            // Foto = o MESMO arquivo dos .GeoJSON, referenciado por caminho relativo.
            fotos.forEach { f ->
                val src = File(f.filePath)
                // Photos whose file is missing are skipped, though fotos.geojson still lists them;
                // two photos with the same file name would produce a duplicate entry name, which
                // ZipOutputStream rejects with a ZipException.
                if (src.exists()) {
                    zip.putNextEntry(ZipEntry("fotos/${src.name}"))
                    // The inner use closes only the source stream; the ZIP stream and the file
                    // under it stay open until the outer use ends.
                    src.inputStream().buffered().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
        }
        return outputFile
    }

    // ---- GeoJSON simples para os pontos/linhas (em lat/lng, campo) ----

    private fun pinsGeoJson(pins: List<PinEntity>): String =
        featureCollection(pins.joinToString(",") { p ->
            val props = StringBuilder().apply {
                campo("categoria", CategoriaPin.from(p.categoria).label)
                campo("categoria_id", p.categoria)
                campo("titulo", p.titulo)
                campo("descricao", p.descricao)
                // Optional numbers are omitted when null rather than written as JSON null.
                p.precisaoM?.let { campoNum("precisao_m", it) }
                p.altitudeM?.let { campoNum("altitude_m", it) }
                campoAutor(p.autorNome)
                campo("data", formatDate(p.criadoEm))
            }
            """{"type":"Feature","properties":{${props.toString().trimEnd(',')}},"geometry":{"type":"Point","coordinates":[${p.lng},${p.lat}]}}"""
        })

    private fun trilhasGeoJson(trilhas: List<TrilhaEntity>): String =
        featureCollection(trilhas.joinToString(",") { t ->
            val props = StringBuilder().apply {
                campo("nome", t.nome)
                campoNum("distancia_m", t.distanciaM)
                campoAutor(t.autorNome)
                campo("data", formatDate(t.inicioEm))
            }
            """{"type":"Feature","properties":{${props.toString().trimEnd(',')}},"geometry":${t.geoJsonLine}}"""
        })

    // Na coleção de fotos, a propriedade "arquivo" aponta para o arquivo dentro do ZIP.
    private fun fotosGeoJson(fotos: List<FotoEntity>): String =
        featureCollection(fotos.joinToString(",") { f ->
            val arquivo = File(f.filePath).name
            val props = StringBuilder().apply {
                // Uses the same fotos/<name> path under which buildZip stores the photo, keeping
                // this property and the archive entry in step.
                campo("arquivo", "fotos/$arquivo")
                campo("legenda", f.legenda)
                f.precisaoM?.let { campoNum("precisao_m", it) }
                f.altitudeM?.let { campoNum("altitude_m", it) }
                campoAutor(f.autorNome)
                campo("data", formatDate(f.criadoEm))
            }
            """{"type":"Feature","properties":{${props.toString().trimEnd(',')}},"geometry":{"type":"Point","coordinates":[${f.lng},${f.lat}]}}"""
        })

    private fun featureCollection(features: String) =
        """{"type":"FeatureCollection","features":[$features]}"""

    private fun StringBuilder.campo(nome: String, valor: String) {
        // The trailing comma lets properties be appended in any order; trimEnd(',') removes the
        // last one before the object closes.
        append("\"$nome\":\"${escapeJson(valor)}\",")
    }
    private fun StringBuilder.campoNum(nome: String, valor: Double) {
        append("\"$nome\":${round2(valor)},")
    }
    // Autoria vai em todo GeoJSON; "—" quando ausente.
    private fun StringBuilder.campoAutor(autorNome: String?) = campo("autor", autorNome ?: "—")
    /**
     * Rounds half up to two decimals: 3.14159 becomes 314.159, rounds to 314 and divides back to
     * 3.14.
     */
    private fun round2(v: Double) = Math.round(v * 100.0) / 100.0
    /**
     * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled;
     * newlines become spaces.
     */
    private fun escapeJson(s: String) =
        s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", " ")
    /**
     * Uses the default locale and time zone, with the offset printed as ±hh:mm or Z.
     */
    private fun formatDate(ts: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).format(Date(ts))
}
