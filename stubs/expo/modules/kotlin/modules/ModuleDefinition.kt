// Stand-in for Expo's modules core: only what ShareIntentModule and its start call.
package expo.modules.kotlin.modules

import android.content.Intent

/** Builds a module's definition from the calls in [block]. */
fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) =
  ModuleDefinitionBuilder().apply(block)

/**
 * What a module shows JavaScript: its name, events and functions, and its new-intent handlers.
 */
class ModuleDefinitionBuilder {
  lateinit var name: String
    private set
  internal val events = mutableSetOf<String>()
  internal val functions = mutableMapOf<String, () -> Any?>()
  internal val newIntentHandlers = mutableListOf<(Intent) -> Unit>()

  fun Name(name: String) {
    this.name = name
  }

  fun Events(vararg names: String) {
    events += names
  }

  /** JavaScript awaits the result; the stand-in hands it back at once. */
  fun AsyncFunction(name: String, body: () -> Any?) {
    functions[name] = body
  }

  fun Function(name: String, body: () -> Any?) {
    functions[name] = body
  }

  fun OnNewIntent(handler: (Intent) -> Unit) {
    newIntentHandlers += handler
  }
}
