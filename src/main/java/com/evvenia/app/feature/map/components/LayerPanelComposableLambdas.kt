/*
 * Wraps each fixed text, header, spacer and icon block of the layer panel in one object-held
 * composable lambda instance, so callers reuse that instance instead of building a new lambda on
 * each composition. Each field pairs a key and a false flag with one block from the sibling files,
 * then casts the result to a plain Function type whose shape follows the block's receiver.
 */
package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances used by the layer panel, each registered under a fixed key. Every key differs
// from the others; keep new keys distinct so that no two instances share a group identity.
// Each cast must match the block's receiver (a LazyItemScope block is a Function3 over Composer and Int); the
// unchecked cast does not catch a mismatch.
@Suppress("UNCHECKED_CAST")
object LayerPanelComposableLambdas {
    /**
     * RowScope receiver, so this field and the other RowScope fields fit Row-scoped content slots
     * such as a button's.
     */
    internal val importarGeoJsonText: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -243030714,
            false,
            ImportarGeoJsonText,
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Header, spacer and empty-list blocks take LazyItemScope, so they can be passed as lazy list
     * items.
     */
    internal val feicoesDoMapaHeader: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1152786478,
            false,
            FeicoesDoMapaHeader,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val feicoesSectionSpacer: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            20841531,
            false,
            FeicoesSectionSpacer,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val camadasImportadasHeader: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1250591849,
            false,
            CamadasImportadasHeader,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Both section spacers draw an identical 16 dp gap but wrap different blocks, so each keeps
     * its own key and is a separate instance.
     */
    internal val camadasSectionSpacer: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1431957696,
            false,
            CamadasSectionSpacer,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val alteracoesDesenhadasHeader: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            519160512,
            false,
            AlteracoesDesenhadasHeader,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * No receiver, so the cast is to Function2 over Composer and Int only; the wrapped icon
     * carries its own accessibility label.
     */
    internal val excluirIcon: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            328022332,
            false,
            ExcluirIcon,
        ) as Function2<Composer, Int, Unit>

    internal val nenhumaCamadaText: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -400617441,
            false,
            NenhumaCamadaText,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val cancelarText: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1667612756,
            false,
            CancelarText,
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val excluirText: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            654695549,
            false,
            ExcluirText,
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Also receiver-less, like the delete icon; the title is a plain Text with no style set.
     */
    internal val excluirFeicaoTitle: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1865712616,
            false,
            ExcluirFeicaoTitle,
        ) as Function2<Composer, Int, Unit>
}
