package com.telrarel.giraffe.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.telrarel.giraffe.ui.common.mvi.BaseMviViewModel
import com.telrarel.giraffe.ui.common.mvi.UiAction
import com.telrarel.giraffe.ui.common.mvi.UiEffect
import com.telrarel.giraffe.ui.common.mvi.UiState

/**
 * Обертка для экранов приложения.
 *
 * @param viewModel ViewModel, наследуемая от [BaseMviViewModel], которая управляет состоянием экрана.
 * @param onEffect Опциональная лямбда для обработки [UiEffect] - одноразовых событий, таких как команды навигации
 *   или отображение сообщений. Если параметр не указан, эффекты игнорируются.
 *
 *   **Важно:** Вся UI-логика обработки эффектов должна быть вынесена в отдельные функции и вызываться
 *   внутри этой лямбды. Это поддерживает чистоту основного метода `screenContent`, в котором
 *   можно оставить только синхронную UI-часть.
 *
 *   **Пример:**
 *   ```
 *   ScreenContainerWrapper(
 *       viewModel = myViewModel,
 *       onEffect = { effect ->
 *           when (effect) {
 *               is MyUiEffect.ShowSnackbar -> context.showToast(effect.message)
 *           }
 *       }
 *   ) { state, dispatch ->
 *       MyScreenContent(state, dispatch)
 *   }
 *   ```
 *
 * @param screenContent Обязательная Composable-функция, описывающая основной контент экрана.
 *   Вся UI-логика, включая рендеринг и обработку экшенов, должна быть вынесена внутрь этой лямбды.
 *
 *   // Пример использования:
 *   ```
 *   ScreenContainerWrapper(
 *       viewModel = myViewModel,
 *       onEffect = { effect -> /* Ваша логика обработки эффектов */ }
 *   ) { state, dispatch ->
 *       // Здесь находится основная UI-логика экрана.
 *       // Например, вызов MyScreenContent(state, dispatch)
 *   }
 *   ```
 *
 * 1. `viewModel`: Обязательно. ViewModel, реализующая `BaseMviViewModel`.
 * 2. `onEffect`: Опционально. Лямбда для обработки одноразовых событий (эффектов).
 * 3. `screenContent`: Обязательно. Основная Composable-функция, которая строит UI экрана.
 */
@Composable
fun <S : UiState, A : UiAction, E : UiEffect> ScreenContainerWrapper(
    viewModel: BaseMviViewModel<A, S, E>,
    onEffect: ((E) -> Unit)? = null,
    screenContent: @Composable (state: S, onAction: (A) -> Unit) -> Unit
) {
    // State is collected only while the lifecycle is at least STARTED, so the screen stops
    // updating in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, the collector starts once when the screen enters composition and is never
    // restarted, so it keeps the onEffect from that first composition. Collection stops when the
    // screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            onEffect?.invoke(effect)
        }
    }

    // Keyed on viewModel, so the same lambda survives recompositions and screenContent receives a
    // stable callback.
    val onAction = remember(viewModel) {
        { action: A -> viewModel.dispatch(action) }
    }

    screenContent(state, onAction)
}
