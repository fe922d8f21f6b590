/*
 * Translates the kind names that an analysis reports into editor style names through a fixed
 * table; a kind that is missing from the table maps to null.
 */
package fleet.language.kotlin.markup

import fleet.frontend.lang.SemanticHighlightingMapper

/** The editor's style of each kind that a Kotlin analysis reports. */
class KotlinSemanticHighlightingMapper : SemanticHighlightingMapper {
  private val styles = mapOf(
    "class" to "class", "interface" to "interface", "enum_entry" to "enum.entry", "object" to "object",
    "function_declaration" to "function.declaration", "function_call" to "function.call", "property" to "property",
    "local_variable" to "variable.local", "parameter" to "parameter", "type_parameter" to "type.parameter",
    "annotation" to "annotation", "label" to "label", "smart_cast" to "smart.cast", "named_argument" to "parameter.named",
  )

  /**
   * For example, local_variable gives variable.local; the lookup is exact, so Class gives null.
   */
  override fun map(kind: String) = styles[kind]
}
