/*
 * Top-level entry points into the TelraRel DI library. inject resolves a dependency by its reified
 * class through a TelraRelScope looked up with this package name and the two factory classes.
 * setApplicationContext hands a Context to TelraRelScope under those same arguments.
 * telraRelViewModel gets ViewModels from the Compose ViewModelStore, creating them through this
 * package's view model scope.
 */
package com.telrarel.giraffe.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kz.evko.telrarel_di.injector.TelraRelScope
import kz.evko.telrarel_di.viewModel.TelraRelViewModelScope

/**
 * Being inline with a reified T lets T::class.java be read at runtime, both to pick the branch
 * below and to pass as the lookup key.
 */
inline fun <reified T> inject(): T {
    // The package name and factory pair here match those passed in setApplicationContext, so both
    // calls address the same scope arguments.
    val scope = TelraRelScope.getScope(
        packageName = "com.telrarel.giraffe.di",
        TelraRelBeansFactoryImpl::class.java,
        TelraRelComponentsFactoryImpl::class.java
    )
    // Context requests resolve to the application context instead of a registered component
    return when(T::class.java) {
        Context::class.java -> scope.getApplicationContext() as T
        else -> scope.getComponent(T::class.java) as T
    }
}
fun setApplicationContext(context: Context) {
    TelraRelScope.setApplicationContext(
        "com.telrarel.giraffe.di",
        context,
        TelraRelBeansFactoryImpl::class.java,
        TelraRelComponentsFactoryImpl::class.java
    )
}

@Composable
inline fun <reified T : ViewModel> telraRelViewModel(): T {
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided"
    }

    // Without keys, remember runs this block once per call site in the composition.
    // ViewModelProvider then returns an instance already in the owner's store for T, so the
    // factory only runs on the first request.
    return remember {
        val scope = TelraRelViewModelScope.getInstance("com.telrarel.giraffe.di", TelraRelViewModelScopeImpl::class.java)
        val factory = TelraRelViewModelFactory(scope)
        val provider = ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            factory
        )
        provider.get(T::class.java)
    }
}
