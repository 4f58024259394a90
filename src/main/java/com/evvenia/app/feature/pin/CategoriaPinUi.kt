/*
 * Gives each CategoriaPin a Material icon and a colour, both as a Compose Color and as a #RRGGBB
 * string built from cor. The hex form keeps only the low 24 bits, so 0xFF2E7D32 gives "#2E7D32",
 * while Color(cor) receives the whole value.
 */
package com.evvenia.app.feature.pin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Label
import androidx.compose.material.icons.filled.Park
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Report
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.evvenia.app.core.model.CategoriaPin

/** Ícone (Material) por categoria de pin. */
val CategoriaPin.icon: ImageVector
    get() = when (this) {
        // The when has no else branch, so a new CategoriaPin value will not compile until it is
        // given an icon here.
        CategoriaPin.OCUPACAO -> Icons.Default.Home
        CategoriaPin.EDIFICACAO -> Icons.Default.Apartment
        CategoriaPin.MARCO -> Icons.Default.Place
        CategoriaPin.POSTE -> Icons.Default.Bolt
        CategoriaPin.ARVORE -> Icons.Default.Park
        CategoriaPin.AGUA -> Icons.Default.WaterDrop
        CategoriaPin.RISCO -> Icons.Default.Warning
        CategoriaPin.INFRA -> Icons.Default.Construction
        CategoriaPin.OCORRENCIA -> Icons.Default.Report
        CategoriaPin.FOTO -> Icons.Default.PhotoCamera
        // OUTRO uses the generic Label icon.
        CategoriaPin.OUTRO -> Icons.Default.Label
    }

/** Cor (RGB) por categoria. */
val CategoriaPin.color: Color
    get() = Color(cor)

/** Cor como hex #RRGGBB. */
val CategoriaPin.hexColor: String
    get() = String.format("#%06X", cor and 0xFFFFFFL)
