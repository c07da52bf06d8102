/*
 * Holds one enum constant per ViewModel. getComponentObject constructs the matching ViewModel and
 * takes each constructor argument from inject, so the use cases and the audio player come from the
 * TelraRelScope components.
 */
package com.telrarel.giraffe.di

import com.telrarel.giraffe.ui.common.presentation.AudioPlayer
import com.telrarel.giraffe.ui.features.chatDetails.domain.useCases.LoadChatDetailsUseCase
import com.telrarel.giraffe.ui.features.chatDetails.presentation.mvi.ChatDetailsViewModel
import com.telrarel.giraffe.ui.features.chatList.domain.useCases.DeleteChatsByIdUseCase
import com.telrarel.giraffe.ui.features.chatList.domain.useCases.LoadChatListUseCase
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListViewModel
import kz.evko.telrarel_di.viewModel.TelraRelViewModels

enum class TelraRelViewModelsImpl : TelraRelViewModels {
    com_telrarel_giraffe_ui_features_chatDetails_presentation_mvi_ChatDetailsViewModel,
    com_telrarel_giraffe_ui_features_chatList_presentation_mvi_ChatListViewModel;

    /**
     * Each call builds a new ViewModel. Reuse across recompositions comes from the ViewModelStore
     * in telraRelViewModel, not from here.
     */
    override fun getComponentObject(): Any {
        // This when covers both constants as an expression, so adding a constant without a branch
        // fails to compile.
        return when (this) {
            // These inject calls run only when this branch runs, that is, when the ViewModel is
            // first created, not when the enum is loaded.
            com_telrarel_giraffe_ui_features_chatDetails_presentation_mvi_ChatDetailsViewModel -> ChatDetailsViewModel(
                loadChatDetailsUseCase = inject<LoadChatDetailsUseCase>(),
                audioPlayer = inject<AudioPlayer>()
            )

            com_telrarel_giraffe_ui_features_chatList_presentation_mvi_ChatListViewModel -> ChatListViewModel(
                loadChatListUseCase = inject<LoadChatListUseCase>(),
                deleteChatsByIdUseCase = inject<DeleteChatsByIdUseCase>()
            )
        }
    }
}
