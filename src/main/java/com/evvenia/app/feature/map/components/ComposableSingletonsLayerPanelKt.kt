package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances used by the layer panel, each registered under a fixed key.
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsLayerPanelKt {
    /**
     * Property numbers do not follow block numbers. lambda_1 wraps Lambda1, lambda_10 and
     * lambda_11 wrap Lambda2 and Lambda3, and lambda_2 onward wrap Lambda4 upward.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -243030714,
            false,
            ComposableSingletonsLayerPanelKtLambda1,
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Each cast must match the block's receiver. LazyItemScope blocks become Function3 over
     * Composer and Int, and the unchecked cast does not catch a mismatch.
     */
    internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1152786478,
            false,
            ComposableSingletonsLayerPanelKtLambda4,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Every key here differs from the others. Keep new keys distinct so that no two instances
     * share a group identity.
     */
    internal val lambda_3: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            20841531,
            false,
            ComposableSingletonsLayerPanelKtLambda5,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_4: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1250591849,
            false,
            ComposableSingletonsLayerPanelKtLambda6,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_5: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1431957696,
            false,
            ComposableSingletonsLayerPanelKtLambda7,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_6: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            519160512,
            false,
            ComposableSingletonsLayerPanelKtLambda8,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * This block has no receiver, so it casts to Function2 taking only Composer and Int. The same
     * applies to lambda_11.
     */
    internal val lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            328022332,
            false,
            ComposableSingletonsLayerPanelKtLambda9,
        ) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -400617441,
            false,
            ComposableSingletonsLayerPanelKtLambda10,
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_9: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1667612756,
            false,
            ComposableSingletonsLayerPanelKtLambda11,
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_10: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            654695549,
            false,
            ComposableSingletonsLayerPanelKtLambda2,
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_11: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1865712616,
            false,
            ComposableSingletonsLayerPanelKtLambda3,
        ) as Function2<Composer, Int, Unit>
}
