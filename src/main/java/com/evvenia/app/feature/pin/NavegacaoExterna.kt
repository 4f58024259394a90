package com.evvenia.app.feature.pin

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import java.util.Locale

/**
 * Abre o app de navegação do usuário com um destino. Tenta chooser de
 * app GEO; cai para Google Maps no navegador.
 */
fun abrirNavegacaoExterna(context: Context, lat: Double, lng: Double, label: String) {
    val q = "${fmt(lat)},${fmt(lng)}"
    // The label is URI-encoded so spaces and parentheses cannot break the query. A blank label is
    // replaced with "Destino".
    val uri = Uri.parse("geo:$q?q=$q(${Uri.encode(label.ifBlank { "Destino" })})")
    try {
        val geo = Intent(Intent.ACTION_VIEW, uri)
        // The chooser opens even when no app takes geo URIs, so that case goes to the browser below.
        if (geo.resolveActivity(context.packageManager) == null) throw ActivityNotFoundException()
        context.startActivity(Intent.createChooser(geo, "Abrir rota com"))
    } catch (_: ActivityNotFoundException) {
        val web = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$q")
        context.startActivity(Intent(Intent.ACTION_VIEW, web))
    }
}

/**
 * Locale.US forces '.' as the decimal separator. Under a locale such as pt-BR, a ',' would collide
 * with the "lat,lng" separator. Example: -23.5 becomes "-23.500000".
 */
private fun fmt(v: Double) = String.format(Locale.US, "%.6f", v)
