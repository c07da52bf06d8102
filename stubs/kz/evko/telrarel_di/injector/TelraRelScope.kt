// Stand-in for the maker's kz.evko.telrarel_di library, which no registry serves: written from the
// calls in com.telrarel.giraffe.di, it creates the generated beans and components and keeps singletons.
package kz.evko.telrarel_di.injector

import android.content.Context

/** A generated provider of one object; [singleton] ones are created once per scope. */
interface TelraRelComponents {
    val singleton: Boolean
    fun getComponentObject(): Any
}

interface TelraRelBeans : TelraRelComponents

abstract class TelraRelBeansFactory {
    abstract fun createBeansList(): Map<Class<*>, TelraRelBeans>
}

abstract class TelraRelComponentsFactory {
    abstract fun createComponentsMap(): Map<Class<*>, TelraRelComponents>
}

/** The objects of one generated package: its beans and components, and the application context. */
class TelraRelScope private constructor(
    beansFactory: TelraRelBeansFactory,
    componentsFactory: TelraRelComponentsFactory
) {
    private val providers: Map<Class<*>, TelraRelComponents> =
        componentsFactory.createComponentsMap() + beansFactory.createBeansList()
    private val singletons = HashMap<TelraRelComponents, Any>()

    @get:JvmName("applicationContext")
    var applicationContext: Context? = null
        private set

    fun getApplicationContext(): Context? = applicationContext

    fun getComponent(type: Class<*>): Any = synchronized(this) {
        val provider = checkNotNull(providers[type]) { "No component or bean for $type" }
        if (!provider.singleton) return provider.getComponentObject()
        singletons[provider] ?: provider.getComponentObject().also { singletons[provider] = it }
    }

    companion object {
        private val scopes = HashMap<String, TelraRelScope>()

        fun getScope(
            packageName: String,
            beansFactory: Class<out TelraRelBeansFactory>,
            componentsFactory: Class<out TelraRelComponentsFactory>
        ): TelraRelScope = synchronized(scopes) {
            scopes.getOrPut(packageName) {
                TelraRelScope(
                    beansFactory.getDeclaredConstructor().newInstance(),
                    componentsFactory.getDeclaredConstructor().newInstance()
                )
            }
        }

        /** Singletons made with another application context are dropped: they belong to another process. */
        fun setApplicationContext(
            packageName: String,
            context: Context,
            beansFactory: Class<out TelraRelBeansFactory>,
            componentsFactory: Class<out TelraRelComponentsFactory>
        ) {
            val scope = getScope(packageName, beansFactory, componentsFactory)
            synchronized(scope) {
                if (scope.applicationContext !== context.applicationContext) {
                    scope.singletons.clear()
                    scope.applicationContext = context.applicationContext
                }
            }
        }
    }
}
