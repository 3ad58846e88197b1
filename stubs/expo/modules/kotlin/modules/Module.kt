// Stand-in for Expo's modules core: only what ShareIntentModule and its start call.
package expo.modules.kotlin.modules

/**
 * A native module that the app's JavaScript loads by the name that its definition gives.
 */
abstract class Module {
  /** The host that loaded this module; set by [AppContext.load]. */
  lateinit var appContext: AppContext
    internal set

  abstract fun definition(): ModuleDefinitionBuilder

  /** Passes [body] to the JavaScript listeners added for the event [name]. */
  fun sendEvent(name: String, body: Map<String, Any?>?) {
    appContext.emit(name, body)
  }
}
