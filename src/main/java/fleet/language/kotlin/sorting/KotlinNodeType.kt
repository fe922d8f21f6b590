package fleet.language.kotlin.sorting

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.code.completion.sorting.CompletionSessionMLView
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

/** The names of Kotlin's node and token types, with "NONE" for no node and "OTHER" for any other type. */
internal object KotlinNodeType {
  /**
   * Reads every static field of both classes by reflection; fields that are not element types drop
   * out, and each name is the type's toString.
   */
  val allPossibleValues: Set<String> = (KtNodeTypes::class.java.fields + KtTokens::class.java.fields)
    .mapNotNull { (it.get(null) as? IElementType)?.toString() }.toSet() + "NONE" + "OTHER"

  /**
   * Any name outside the set becomes "OTHER", so the result is always in allPossibleValues.
   */
  fun asVerifiedNodeName(type: IElementType) = type.toString().takeIf { it in allPossibleValues } ?: "OTHER"
}

/** The types of the leaf before the caret and of its ancestors, bottom-up. */
internal fun listAstParentsAtCaret(session: CompletionSessionMLView): List<IElementType> =
  generateSequence(session.root.leafByOffset(maxOf(0, session.caretOffset - 1))) { it.parent() }.map { it.type }.toList()
