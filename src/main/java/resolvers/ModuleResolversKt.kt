/*
 * Extension functions on ModuleContext; tracking resolution chains into push config resolution,
 * whose fallback reads the registry entry "MessagingPushFCM" and needs it to be a
 * MessagingPushModuleConfig.
 */
package resolvers

import component.ModuleContext
import io.customer.messagingpush.MessagingPushModuleConfig
import services.DefaultInAppModule
import services.DefaultTracker
import services.InAppModule
import services.TrackingModule
import storage.DefaultStore
import store.StoreModule

// Each resolver prefers an instance registered in extras under the type's simple name, else builds the default.

fun ModuleContext.resolveTracking(): TrackingModule =
    extras[TrackingModule::class.java.simpleName] as? TrackingModule
        ?: DefaultTracker(context, this.resolvePushConfig())

fun ModuleContext.resolveStore(): StoreModule =
    extras[StoreModule::class.java.simpleName] as? StoreModule
        ?: DefaultStore(context, config)

fun ModuleContext.resolvePushConfig(): MessagingPushModuleConfig =
    extras[MessagingPushModuleConfig::class.java.simpleName] as? MessagingPushModuleConfig
        ?: (modules.registry["MessagingPushFCM"] as MessagingPushModuleConfig)

fun ModuleContext.resolveInApp(): InAppModule =
    extras[InAppModule::class.java.simpleName] as? InAppModule
        ?: DefaultInAppModule(inAppConfig)
