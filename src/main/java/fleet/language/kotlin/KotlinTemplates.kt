/*
 * Supplies code snippets and new-file templates. The backslashes in the snippet bodies only stop
 * Kotlin from reading $0 and ${1:value} as string templates, so the bodies hold those markers
 * literally.
 */
package fleet.language.kotlin

import fleet.frontend.code.snippets.Snippet
import fleet.frontend.template.FileTemplateProvider

internal object KotlinSnippets : () -> List<Snippet> {
  override fun invoke() = listOf(
    Snippet("main", "main() function", "fun main() {\n    \$0\n}"),
    Snippet("sout", "Prints a value to System.out", "println(\${1:value})\$0"),
    Snippet("fun", "Function", "fun \${1:name}(\${2:}): \${3:Unit} {\n    \$0\n}"),
    Snippet("iter", "Iterates over the elements of a collection", "for (\${1:item} in \${2:items}) {\n    \$0\n}"),
    Snippet("ifn", "Checks that a value is null", "if (\${1:value} == null) {\n    \$0\n}"),
    Snippet("class", "Class", "class \${1:Name} {\n    \$0\n}"),
    Snippet("object", "Object declaration", "object \${1:Name} {\n    \$0\n}"),
  )
}

internal object KotlinFileTemplateProvider : FileTemplateProvider {
  private val declarations = mapOf(
    "Class" to "class %s {\n}",
    "Interface" to "interface %s {\n}",
    "Enum class" to "enum class %s {\n}",
    "Object" to "object %s {\n}",
    "Data class" to "data class %s(val id: Int)",
    "File" to "",
  )
  override val templates get() = declarations.keys.toList()

  /**
   * The package line, if there is one, and the declaration are joined by a blank line, and the
   * text ends in a newline. For example, ("Class", "a.b", "Foo") gives package a.b, a blank line,
   * then class Foo { } over two lines. "File" with no package gives just a newline, and an unknown
   * template name throws.
   */
  override fun create(template: String, packageName: String, name: String): String =
    listOf(if (packageName.isEmpty()) "" else "package $packageName", declarations.getValue(template).format(name))
      .filter { it.isNotEmpty() }.joinToString("\n\n", postfix = "\n")
}
