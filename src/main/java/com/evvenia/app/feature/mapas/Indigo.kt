package com.evvenia.app.feature.mapas

import androidx.compose.ui.graphics.Color

/** Cor principal do app (a do splash); tinta dos ícones da barra de Mapas. */
val Indigo = Color(0xFF3F51B5)
