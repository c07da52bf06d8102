/*
 * Builds the app's non-database components, with each enum entry creating one object in
 * getComponentObject. Entries that need a dependency fetch the "com.telrarel.giraffe.di" scope
 * with this package's bean and component factories. They then either take the scope's application
 * Context or ask it for a typed component. GiraffeLogDao from the bean list feeds the two service
 * implementations, and the ChatDetailsService and ChatListService types feed the three use cases.
 * The three use cases pass false for singleton, and the other five entries pass true.
 */
package com.telrarel.giraffe.di

import android.content.Context
import kz.evko.telrarel_di.injector.TelraRelComponents
import kz.evko.telrarel_di.injector.TelraRelScope

enum class TelraRelComponentsImpl(override val singleton: Boolean) : TelraRelComponents {
 com_telrarel_giraffe_analizer_GiraffeMessageAnalyzer(true) {
   public override fun getComponentObject(): Any {
     val `reference`: Class<*> = Context::class.java
     val `parentScope`: TelraRelScope = TelraRelScope.getScope(
         "com.telrarel.giraffe.di",
         com.telrarel.giraffe.di.TelraRelBeansFactoryImpl::class.java,
         com.telrarel.giraffe.di.TelraRelComponentsFactoryImpl::class.java
         )
     // reference equals Context::class.java, so the else branch never runs, and the analyzer
     // receives the scope's application context rather than a registered component.
     val `context`: Context = if (`reference` === Context::class.java) {
     	`parentScope`.applicationContext as Context
     } else {
     	`parentScope`.`getComponent`(Context::class.java) as Context
     }
     return com.telrarel.giraffe.analizer.GiraffeMessageAnalyzer(context = context)
   }
 },
 com_telrarel_giraffe_ui_common_presentation_AudioPlayer(true) {
   // There are no constructor arguments, so no scope lookup is made; this method keeps no cached
   // instance and constructs a new AudioPlayer on every call.
   public override fun getComponentObject(): Any = com.telrarel.giraffe.ui.common.presentation.AudioPlayer()
 },
 /**
  * Passes false, unlike the service entry whose type it depends on.
  */
 com_telrarel_giraffe_ui_features_chatDetails_domain_useCases_LoadChatDetailsUseCaseImpl(false) {
   public override fun getComponentObject(): Any {
     val `reference`: Class<*> =
         com.telrarel.giraffe.ui.features.chatDetails.domain.service.ChatDetailsService::class.java
     val `parentScope`: TelraRelScope = TelraRelScope.getScope(
         "com.telrarel.giraffe.di",
         com.telrarel.giraffe.di.TelraRelBeansFactoryImpl::class.java,
         com.telrarel.giraffe.di.TelraRelComponentsFactoryImpl::class.java
         )
     // The scope is asked for the ChatDetailsService type, not ChatDetailsServiceImpl, so its
     // lookup has to yield an object of that type; otherwise the cast throws.
     val `service`: com.telrarel.giraffe.ui.features.chatDetails.domain.service.ChatDetailsService =
         if (`reference` === Context::class.java) {
     	`parentScope`.applicationContext as com.telrarel.giraffe.ui.features.chatDetails.domain.service.ChatDetailsService
     } else {
     	`parentScope`.`getComponent`(com.telrarel.giraffe.ui.features.chatDetails.domain.service.ChatDetailsService::class.java) as com.telrarel.giraffe.ui.features.chatDetails.domain.service.ChatDetailsService
     }
     // The service is passed by named argument, so renaming the constructor parameter breaks this
     // call at compile time.
     return com.telrarel.giraffe.ui.features.chatDetails.domain.useCases.LoadChatDetailsUseCaseImpl(service
         = service)
   }
 },
 com_telrarel_giraffe_ui_features_chatDetails_data_service_ChatDetailsServiceImpl(true) {
   public override fun getComponentObject(): Any {
     val `reference`: Class<*> = com.telrarel.giraffe.db.dao.GiraffeLogDao::class.java
     val `parentScope`: TelraRelScope = TelraRelScope.getScope(
         "com.telrarel.giraffe.di",
         com.telrarel.giraffe.di.TelraRelBeansFactoryImpl::class.java,
         com.telrarel.giraffe.di.TelraRelComponentsFactoryImpl::class.java
         )
     // GiraffeLogDao is a key in TelraRelBeansFactoryImpl's map, which is passed to getScope. The
     // Context check is always false here, so getComponent supplies the dao.
     val `dao`: com.telrarel.giraffe.db.dao.GiraffeLogDao = if (`reference` === Context::class.java) {
     	`parentScope`.applicationContext as com.telrarel.giraffe.db.dao.GiraffeLogDao
     } else {
     	`parentScope`.`getComponent`(com.telrarel.giraffe.db.dao.GiraffeLogDao::class.java) as com.telrarel.giraffe.db.dao.GiraffeLogDao
     }
     return com.telrarel.giraffe.ui.features.chatDetails.data.service.ChatDetailsServiceImpl(dao = dao)
   }
 },
 com_telrarel_giraffe_ui_features_chatList_domain_useCases_LoadChatListUseCaseImpl(false) {
   public override fun getComponentObject(): Any {
     val `reference`: Class<*> =
         com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService::class.java
     val `parentScope`: TelraRelScope = TelraRelScope.getScope(
         "com.telrarel.giraffe.di",
         com.telrarel.giraffe.di.TelraRelBeansFactoryImpl::class.java,
         com.telrarel.giraffe.di.TelraRelComponentsFactoryImpl::class.java
         )
     // This is the same lookup as DeleteChatByIdUseCaseImpl below: both use cases request
     // ChatListService, so both depend on how the scope resolves that one type.
     val `service`: com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService =
         if (`reference` === Context::class.java) {
     	`parentScope`.applicationContext as com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService
     } else {
     	`parentScope`.`getComponent`(com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService::class.java) as com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService
     }
     return com.telrarel.giraffe.ui.features.chatList.domain.useCases.LoadChatListUseCaseImpl(service =
         service)
   }
 },
 com_telrarel_giraffe_ui_features_chatList_domain_useCases_DeleteChatByIdUseCaseImpl(false) {
   public override fun getComponentObject(): Any {
     val `reference`: Class<*> =
         com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService::class.java
     val `parentScope`: TelraRelScope = TelraRelScope.getScope(
         "com.telrarel.giraffe.di",
         com.telrarel.giraffe.di.TelraRelBeansFactoryImpl::class.java,
         com.telrarel.giraffe.di.TelraRelComponentsFactoryImpl::class.java
         )
     val `service`: com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService =
         if (`reference` === Context::class.java) {
     	`parentScope`.applicationContext as com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService
     } else {
     	`parentScope`.`getComponent`(com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService::class.java) as com.telrarel.giraffe.ui.features.chatList.domain.service.ChatListService
     }
     // Only the constructed class differs from the loader entry; the dependency and the singleton
     // flag are identical.
     return com.telrarel.giraffe.ui.features.chatList.domain.useCases.DeleteChatByIdUseCaseImpl(service =
         service)
   }
 },
 com_telrarel_giraffe_ui_features_chatList_data_service_ChatListServiceImpl(true) {
   public override fun getComponentObject(): Any {
     val `reference`: Class<*> = com.telrarel.giraffe.db.dao.GiraffeLogDao::class.java
     val `parentScope`: TelraRelScope = TelraRelScope.getScope(
         "com.telrarel.giraffe.di",
         com.telrarel.giraffe.di.TelraRelBeansFactoryImpl::class.java,
         com.telrarel.giraffe.di.TelraRelComponentsFactoryImpl::class.java
         )
     // This is the same dao lookup as ChatDetailsServiceImpl, so both services are built on
     // whatever GiraffeLogDao object the scope returns for that type.
     val `dao`: com.telrarel.giraffe.db.dao.GiraffeLogDao = if (`reference` === Context::class.java) {
     	`parentScope`.applicationContext as com.telrarel.giraffe.db.dao.GiraffeLogDao
     } else {
     	`parentScope`.`getComponent`(com.telrarel.giraffe.db.dao.GiraffeLogDao::class.java) as com.telrarel.giraffe.db.dao.GiraffeLogDao
     }
     return com.telrarel.giraffe.ui.features.chatList.data.service.ChatListServiceImpl(dao = dao)
   }
 },
 com_telrarel_giraffe_GiraffeNotificationService(true) {
   public override fun getComponentObject(): Any {
     val `reference`: Class<*> = Context::class.java
     val `parentScope`: TelraRelScope = TelraRelScope.getScope(
         "com.telrarel.giraffe.di",
         com.telrarel.giraffe.di.TelraRelBeansFactoryImpl::class.java,
         com.telrarel.giraffe.di.TelraRelComponentsFactoryImpl::class.java
         )
     // As with the analyzer, reference is Context, so the application context is always the one
     // passed in.
     val `context`: Context = if (`reference` === Context::class.java) {
     	`parentScope`.applicationContext as Context
     } else {
     	`parentScope`.`getComponent`(Context::class.java) as Context
     }
     // Returns the notification service as Any, so callers need to cast it back to
     // GiraffeNotificationService.
     return com.telrarel.giraffe.GiraffeNotificationService(context = context)
   }
 };
}
