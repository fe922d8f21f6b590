// Stand-in for the ML features library that the host editor ships.
package com.jetbrains.ml.features.api.feature

import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

class Feature(val declaration: FeatureDeclaration<*>, val value: Any?) { override fun toString() = "${declaration.name}=$value" }

class FeatureDeclaration<T>(val name: String, val description: () -> String, private val values: Set<T>? = null) {
  fun with(value: T): Feature {
    require(values == null || value in values) { "$value is not a value of $name" }
    return Feature(this, value)
  }

  companion object {
    fun int(name: String, description: () -> String) = FeatureDeclaration<Int>(name, description)
    fun int_(name: String, description: () -> String) = int(name, description)
    fun boolean_(name: String, description: () -> String) = FeatureDeclaration<Boolean>(name, description)
    fun categorical(name: String, values: Set<String>, description: () -> String) = FeatureDeclaration(name, description, values)
  }
}

fun interface FeatureDeclarationsExtractor {
  fun extract(type: KClass<*>, value: Any?): List<FeatureDeclaration<*>>?

  companion object {
    val ofProperty = FeatureDeclarationsExtractor { type, value -> if (type == FeatureDeclaration::class) listOf(value as FeatureDeclaration<*>) else null }
    val ofIterable = FeatureDeclarationsExtractor { type, value -> if (type.isSubclassOf(Iterable::class)) (value as Iterable<*>).filterIsInstance<FeatureDeclaration<*>>() else null }
    val ofMapValues = FeatureDeclarationsExtractor { type, value -> if (type.isSubclassOf(Map::class)) (value as Map<*, *>).values.filterIsInstance<FeatureDeclaration<*>>() else null }
  }
}

fun interface FeatureFilter { fun accept(declaration: FeatureDeclaration<*>): Boolean }

class FeatureComputationPolicy(val perSession: Boolean, val cached: Boolean)
