/*
 * Lists the kinds of parcel change, each with a line color and a fill color.
 */
package com.evvenia.app.core.model

enum class TipoAlteracao(val label: String, val corLinha: Long, val corPreenchimento: Long) {
    /**
     * Each fill repeats the line's RGB with alpha 0x33, about 20% opacity.
     */
    UNIAO("União",                       0xFFFFD600, 0x33FFD600),
    FRACIONAMENTO("Fracionamento",       0xFFF44336, 0x33F44336),
    AJUSTE("Ajuste Dimensional",         0xFF2196F3, 0x332196F3),
    INCLUSAO("Inclusão",                 0xFF4CAF50, 0x334CAF50),
    REMOCAO("Remoção",                   0xFF9C27B0, 0x339C27B0),
}
