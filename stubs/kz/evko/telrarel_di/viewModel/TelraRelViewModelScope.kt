// Stand-in for the maker's kz.evko.telrarel_di library, which no registry serves: written from the
// calls in com.telrarel.giraffe.di, it creates view models from the generated map.
package kz.evko.telrarel_di.viewModel

/** A generated provider of one view model. */
interface TelraRelViewModels {
    fun getComponentObject(): Any
}

abstract class TelraRelViewModelScope {
    private val viewModels: Map<Class<*>, TelraRelViewModels> by lazy { createViewModelsMap() }

    abstract fun createViewModelsMap(): Map<Class<*>, TelraRelViewModels>

    fun getViewModel(type: Class<*>): Any =
        checkNotNull(viewModels[type]) { "No view model for $type" }.getComponentObject()

    companion object {
        private val scopes = HashMap<String, TelraRelViewModelScope>()

        fun getInstance(packageName: String, implClass: Class<out TelraRelViewModelScope>): TelraRelViewModelScope =
            synchronized(scopes) {
                scopes.getOrPut(packageName) { implClass.getDeclaredConstructor().newInstance() }
            }
    }
}
