/*
 * Registers the ViewModel classes the TelraRel view model scope can build. Each class maps to the
 * TelraRelViewModelsImpl constant whose getComponentObject constructs it.
 */
package com.telrarel.giraffe.di

import com.telrarel.giraffe.ui.features.chatDetails.presentation.mvi.ChatDetailsViewModel
import com.telrarel.giraffe.ui.features.chatList.presentation.mvi.ChatListViewModel
import kz.evko.telrarel_di.viewModel.TelraRelViewModelScope
import kz.evko.telrarel_di.viewModel.TelraRelViewModels

class TelraRelViewModelScopeImpl : TelraRelViewModelScope() {
    /**
     * Adding a ViewModel needs an entry here plus a matching enum constant and branch.
     */
    override fun createViewModelsMap(): Map<Class<*>, TelraRelViewModels> {
        return mapOf(
            ChatDetailsViewModel::class.java to TelraRelViewModelsImpl.com_telrarel_giraffe_ui_features_chatDetails_presentation_mvi_ChatDetailsViewModel,
            ChatListViewModel::class.java to TelraRelViewModelsImpl.com_telrarel_giraffe_ui_features_chatList_presentation_mvi_ChatListViewModel
        )
    }
}
