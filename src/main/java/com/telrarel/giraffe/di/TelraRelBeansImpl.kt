/*
 * Builds the two database-layer beans. Each entry fetches the "com.telrarel.giraffe.di" scope with
 * this package's two factories, resolves its single dependency from that scope, and passes it to a
 * top-level provider function. The DAO entry depends on GiraffeDb, which the second entry builds
 * from the application Context.
 */
package com.telrarel.giraffe.di

import android.content.Context
import kz.evko.telrarel_di.injector.TelraRelBeans
import kz.evko.telrarel_di.injector.TelraRelScope

enum class TelraRelBeansImpl(override val singleton: Boolean) : TelraRelBeans {
 com_telrarel_giraffe_db_dao_GiraffeLogDao(true) {
   public override fun getComponentObject(): Any {
     val `reference`: Class<*> = com.telrarel.giraffe.db.GiraffeDb::class.java
     val `parentScope`: TelraRelScope = TelraRelScope.getScope(
         "com.telrarel.giraffe.di",
         com.telrarel.giraffe.di.TelraRelBeansFactoryImpl::class.java,
         com.telrarel.giraffe.di.TelraRelComponentsFactoryImpl::class.java
         )
     // reference is GiraffeDb, not Context, so the identity check is always false and the database
     // comes from getComponent; the cast throws if the scope returns another type.
     val `db`: com.telrarel.giraffe.db.GiraffeDb = if (`reference` === Context::class.java) {
     	`parentScope`.applicationContext as com.telrarel.giraffe.db.GiraffeDb
     } else {
     	`parentScope`.`getComponent`(com.telrarel.giraffe.db.GiraffeDb::class.java) as com.telrarel.giraffe.db.GiraffeDb
     }
     return com.telrarel.giraffe.db.dao.provideGiraffeLogDao(db = db)
   }
 },
 com_telrarel_giraffe_db_GiraffeDb(true) {
   public override fun getComponentObject(): Any {
     val `reference`: Class<*> = Context::class.java
     val `parentScope`: TelraRelScope = TelraRelScope.getScope(
         "com.telrarel.giraffe.di",
         com.telrarel.giraffe.di.TelraRelBeansFactoryImpl::class.java,
         com.telrarel.giraffe.di.TelraRelComponentsFactoryImpl::class.java
         )
     // Here reference is Context, so the scope's application context is used directly and
     // getComponent is never called.
     val `context`: Context = if (`reference` === Context::class.java) {
     	`parentScope`.applicationContext as Context
     } else {
     	`parentScope`.`getComponent`(Context::class.java) as Context
     }
     return com.telrarel.giraffe.db.provideDB(context = context)
   }
 };
}
