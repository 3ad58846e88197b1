// Stand-in for Expo's modules core: only what ShareIntentModule and its start call.
package expo.modules.kotlin.modules

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * The app's host for its modules: what JavaScript and Android do for a loaded module.
 */
class AppContext(
  val currentActivity: Activity?,
  val reactContext: Context?,
) {
  private val modules = mutableMapOf<String, ModuleDefinitionBuilder>()
  private val listeners = mutableMapOf<String, MutableList<(Map<String, Any?>?) -> Unit>>()

  /** Gives [module] this context and makes it known by the name that its definition gives. */
  fun load(module: Module) {
    module.appContext = this
    val definition = module.definition()
    modules[definition.name] = definition
  }

  /** Calls JavaScript's `moduleName.functionName()` and hands back what the function returned. */
  fun call(moduleName: String, functionName: String): Any? {
    val module = requireNotNull(modules[moduleName]) { "No module named $moduleName" }
    val function = requireNotNull(module.functions[functionName]) {
      "$moduleName has no function $functionName"
    }
    return function()
  }

  /** Android's delivery of a new intent to the running activity. */
  fun onNewIntent(intent: Intent) {
    modules.values.forEach { module -> module.newIntentHandlers.forEach { it(intent) } }
  }

  /** JavaScript's `addListener(eventName, listener)` for an event that a loaded module declares. */
  fun addListener(eventName: String, listener: (Map<String, Any?>?) -> Unit) {
    require(modules.values.any { eventName in it.events }) { "No module sends $eventName" }
    listeners.getOrPut(eventName) { mutableListOf() } += listener
  }

  internal fun emit(name: String, body: Map<String, Any?>?) {
    // In this stub, listeners run at once on the caller's thread in the order they were added,
    // whereas Expo hands events to the JavaScript runtime.
    listeners[name]?.forEach { it(body) }
  }
}
