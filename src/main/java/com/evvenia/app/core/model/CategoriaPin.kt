/*
 * Defines the fixed set of map pin categories, each with a display label, an ARGB color in a Long
 * and an icon name, plus a lenient lookup from a stored string.
 */
package com.evvenia.app.core.model

enum class CategoriaPin(val label: String, val cor: Long, val icone: String) {
    OCUPACAO("Ocupação irregular",    0xFFF44336L, "home"),
    EDIFICACAO("Edificação",          0xFF795548L, "apartment"),
    MARCO("Marco / Vértice",          0xFFFF9800L, "place"),
    POSTE("Poste",                    0xFF607D8BL, "bolt"),
    ARVORE("Árvore",                  0xFF4CAF50L, "park"),
    AGUA("Água / Nascente",           0xFF2196F3L, "water_drop"),
    RISCO("Área de risco",            0xFFD32F2FL, "warning"),
    INFRA("Infraestrutura",           0xFF9C27B0L, "construction"),
    OCORRENCIA("Ocorrência",          0xFFFFC107L, "report"),
    FOTO("Ponto de foto",             0xFF00BCD4L, "photo_camera"),
    OUTRO("Outro",                    0xFF9E9E9EL, "label");
    companion object {
        /**
         * Matches the constant name exactly and is case-sensitive, so "ARVORE" gives ARVORE, while
         * "arvore", an unknown name or null all fall back to OUTRO.
         */
        fun from(raw: String?): CategoriaPin = entries.firstOrNull { it.name == raw } ?: OUTRO
        val DEFAULT = OUTRO
    }
}
