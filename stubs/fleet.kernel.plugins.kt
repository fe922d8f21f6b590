// Stand-in for the host editor's API: a plug-in's contributions are recorded as (kind, key, value).
package fleet.kernel.plugins

import fleet.frontend.lang.AspectsRegistrar
import fleet.frontend.lang.NodeAspectKey

class PluginScope

interface Plugin<T> {
  val key: Key<T>
  fun ContributionScope.load(pluginScope: PluginScope)
  interface Key<T>
}

open class EntityType(val name: String)
data class Attr<T>(val name: String)

class ContributionScope : AspectsRegistrar {
  val records = mutableListOf<Triple<String, Any?, Any?>>()
  val settings = mutableMapOf<String, String>()
  init { current = this }

  fun record(kind: String, key: Any?, value: Any?) { records += Triple(kind, key, value) }
  inline fun <reified T> all(kind: String, key: Any? = null): List<T> =
    records.filter { it.first == kind && (key == null || it.second == key) }.map { it.third as T }
  override fun <T> register(key: NodeAspectKey<T>, factory: () -> T) = record("nodeAspect", key, factory)
  fun new(type: EntityType, init: (MutableMap<Attr<*>, Any?>) -> Unit) =
    record("entity", type.name, mutableMapOf<Attr<*>, Any?>().also(init).mapKeys { it.key.name })

  companion object { lateinit var current: ContributionScope }
}
