/*
 * Maps the GiraffeLogDao and GiraffeDb types to the TelraRelBeansImpl entries that build them.
 */
package com.telrarel.giraffe.di

import kz.evko.telrarel_di.injector.TelraRelBeans
import kz.evko.telrarel_di.injector.TelraRelBeansFactory

class TelraRelBeansFactoryImpl : TelraRelBeansFactory() {
    /**
     * mapOf builds a fresh read-only map on every call, and a repeated key would keep only its
     * last pair.
     */
    public override fun createBeansList(): Map<Class<*>, TelraRelBeans> = mapOf<Class<*>, TelraRelBeans>(
com.telrarel.giraffe.db.dao.GiraffeLogDao::class.java to TelraRelBeansImpl.com_telrarel_giraffe_db_dao_GiraffeLogDao,
com.telrarel.giraffe.db.GiraffeDb::class.java to TelraRelBeansImpl.com_telrarel_giraffe_db_GiraffeDb
)
}
