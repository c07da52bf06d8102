/*
 * Adapts TelraRelViewModelScope to androidx ViewModelProvider. The one-argument create asks the
 * scope for the instance, and the CreationExtras overloads defer to the interface defaults.
 */
package com.telrarel.giraffe.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import kz.evko.telrarel_di.viewModel.TelraRelViewModelScope

class TelraRelViewModelFactory(
    private val scope: TelraRelViewModelScope
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        return super.create(modelClass, extras)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return scope.getViewModel(modelClass) as T
    }

    /**
     * Through the default chain, this KClass overload converts to Class and then reaches
     * create(Class), so every path ends at the scope.
     */
    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras
    ): T {
        return super.create(modelClass, extras)
    }

}
