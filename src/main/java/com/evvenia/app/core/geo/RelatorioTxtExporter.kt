/*
 * Builds a plain-text report from a list of alteration entities. It writes a header and a count
 * per type, then groups the entries by bairro. For each entry, geoProcessor.process supplies the
 * geometry type, area, length, UTM zone, EPSG code and UTM vertices. The report prints those
 * vertices and, for each side, a bearing in degrees-minutes-seconds and a distance. Number
 * formatting uses pt-BR throughout, through fmt and dms.
 */
package com.evvenia.app.core.geo

import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.model.TipoAlteracao

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Gera o relatório memorial TXT: dados de cada alteração com
 * coordenadas UTM (SIRGAS 2000) e memorial descritivo (lado: evvenia ; distância).
 */
class RelatorioTxtExporter @Inject constructor(
    private val geoProcessor: AlteracaoGeoProcessor,
) {
    /**
     * Returns the whole report as one string. An empty list still yields the header, with city
     * "-", a total of 0, an empty summary and no bairro sections.
     */
    fun export(alteracoes: List<AlteracaoEntity>): String {
        val sb = StringBuilder()
        val data = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("pt", "BR")).format(Date())
        // The city is read only from the first entry, and the cities of the other entries are
        // never compared.
        val cidade = alteracoes.firstOrNull()?.cidade ?: "-"

        sb.appendLine("========================================================")
        sb.appendLine("  RELATÓRIO DE ALTERAÇÕES CADASTRAIS - REURB")
        sb.appendLine("  Evvenia GPS")
        sb.appendLine("========================================================")
        sb.appendLine("Cidade.........: $cidade")
        sb.appendLine("Gerado em......: $data")
        sb.appendLine("Total..........: ${alteracoes.size} alteração(ões)")
        sb.appendLine("Coordenadas....: SIRGAS 2000 / UTM (metros)")
        sb.appendLine()
        sb.appendLine("RESUMO POR TIPO")
        sb.appendLine("--------------------------------------------------------")
        // Counts are keyed by the raw tipo string, so each distinct string gets its own summary
        // line.
        alteracoes.groupingBy { it.tipo }.eachCount().forEach { (tipo, qtd) ->
            sb.appendLine("  ${rotuloTipo(tipo).padEnd(22)} : $qtd")
        }
        sb.appendLine()

        val porBairro = alteracoes.groupBy { it.bairro }
        // toSortedMap orders bairros by natural String order, which is case-sensitive. The entry
        // number n restarts at 1 inside each bairro.
        porBairro.toSortedMap().forEach { (bairro, lista) ->
            sb.appendLine("########################################################")
            sb.appendLine("BAIRRO: $bairro")
            sb.appendLine("########################################################")
            sb.appendLine()
            lista.forEachIndexed { i, a ->
                val n = i + 1
                val p = geoProcessor.process(a)
                sb.appendLine("[$n] ${a.nome}")
                sb.appendLine("    Tipo.........: ${rotuloTipo(a.tipo)}")
                sb.appendLine("    Quadra/Lote..: ${ou(a.quadra)} / ${ou(a.lote)}")
                sb.appendLine("    Geometria....: ${if (p.geometryType == "Polygon") "Área (polígono)" else "Linha"}")
                // The area line is printed only for a positive area, so lines and zero-area shapes
                // omit it.
                if (p.areaM2 > 0) sb.appendLine("    Área.........: ${fmt(p.areaM2)} m²")
                sb.appendLine("    ${if (p.geometryType == "Polygon") "Perímetro...." else "Comprimento.."}: ${fmt(p.comprimentoM)} m")
                sb.appendLine("    Zona UTM.....: ${p.zone}S (EPSG:${p.epsg})")
                if (a.descricao.isNotBlank()) sb.appendLine("    Descrição....: ${a.descricao}")

                sb.appendLine("    Vértices (E, N):")
                p.utm.forEachIndexed { idx, v ->
                    sb.appendLine("      V${idx + 1}: ${fmt(v.easting)} ; ${fmt(v.northing)}")
                }

                // Memorial descritivo: lado : evvenia ; distância
                if (p.utm.size >= 2) {
                    sb.appendLine("    Memorial (lado: evvenia ; distância):")
                    val total = p.utm.size
                    // A polygon closes from the last vertex back to the first, so n vertices give
                    // n sides, while a line gives n - 1. For example, a polygon with 4 vertices
                    // prints V1-V2, V2-V3, V3-V4 and V4-V1.
                    val lados = if (p.geometryType == "Polygon") total else total - 1
                    for (k in 0 until lados) {
                        val from = p.utm[k]
                        val to = p.utm[(k + 1) % total]
                        val de = to.easting - from.easting
                        val dn = to.northing - from.northing
                        // atan2(de, dn) measures the angle from north toward east, and adding 360
                        // then taking % 360 maps it into [0, 360). For example, de = -10 and dn =
                        // 10 gives -45°, which becomes 315°.
                        val az = (Math.toDegrees(atan2(de, dn)) + 360.0) % 360.0
                        val dist = hypot(de, dn)
                        sb.appendLine("      V${k + 1}-V${(k + 1) % total + 1}: ${dms(az)} ; ${fmt(dist)} m")
                    }
                }
                sb.appendLine()
            }
        }
        sb.appendLine("--------------------------------------------------------")
        sb.appendLine("Fim do relatório.")
        return sb.toString()
    }

    /**
     * valueOf throws when tipo is not an enum constant name, and the raw string is then used as
     * the label.
     */
    private fun rotuloTipo(tipo: String) =
        runCatching { TipoAlteracao.valueOf(tipo).label }.getOrDefault(tipo)

    private fun ou(valor: String) = if (valor.isBlank()) "-" else valor

    /**
     * Uses pt-BR grouping and decimal separators, so 1234.5 becomes "1.234,50".
     */
    private fun fmt(v: Double): String =
        String.format(Locale("pt", "BR"), "%,.2f", v)

    // Evvenia em graus decimais -> DMS (ex: 47°59'11,2")
    private fun dms(deg: Double): String {
        // toInt truncates, which equals floor here because az is never negative. For 47.98644, d =
        // 47, mFull = 59.1864, m = 59 and s = 11.184, which prints as 47°59'11,2".
        val d = deg.toInt()
        val mFull = (deg - d) * 60.0
        val m = mFull.toInt()
        val s = (mFull - m) * 60.0
        return String.format(Locale("pt", "BR"), "%d°%02d'%04.1f\"", d, m, s)
    }
}
