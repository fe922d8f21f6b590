/*
 * Decides whether typing `<` in Kotlin should insert a matching `>`. The decision is based on the
 * token just before the caret and on the syntax around it. It also limits which node types may
 * appear inside the angle brackets.
 */
package fleet.language.kotlin

import fleet.ast.NodeAspectProvider
import fleet.ast.WhitespaceNodeAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.LAngleBraceNodeAspect
import fleet.frontend.lang.aspects.nextSiblingSkipWhitespaces
import fleet.language.kotlin.navigator.getTypeAsIElementType
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

internal object LABracket : LAngleBraceNodeAspect(
  lToken = KtTokens.LT,
  rToken = KtTokens.GT,
) {
  /**
   * Returns true after `fun`. After an identifier, it returns true if the next non-whitespace
   * sibling is a type parameter or type argument list, and false if it is an operator reference
   * such as a comparison. Otherwise it returns true when the identifier sits in a call. Failing
   * that, the identifier must end exactly at the caret. Any other previous token gives false.
   */
  override fun shouldSuggestClosing(
    prevElement: SyntaxNode,
    offset: Long,
    nodeAspectProvider: NodeAspectProvider,
  ): Boolean =
    when (prevElement.type) {
      KtTokens.FUN_KEYWORD -> true
      KtTokens.IDENTIFIER -> {
        val nodesToSkip = nodeAspectProvider.getAspectMap(WhitespaceNodeAspect.Id)
        when (prevElement.nextSiblingSkipWhitespaces(nodesToSkip)?.type) {
          KtNodeTypes.TYPE_PARAMETER_LIST, KtNodeTypes.TYPE_ARGUMENT_LIST -> true
          KtNodeTypes.OPERATION_REFERENCE -> false
          else -> {
            when (prevElement.parent()?.type) {
              KtNodeTypes.CALL_EXPRESSION -> true
              else -> {
                // Example: in `foo<` the identifier ends at offset 3, which equals the caret, so
                // the result is true. In `foo <` the caret is at 4, so the result is false.
                prevElement.endOffset == offset
              }
            }
          }
        }
      }
      else -> false
    }

  override fun isAllowedNode(walker: SyntaxNode): Boolean {
    // This is a membership test of the node's element type against
    // TYPE_TOKENS_INSIDE_ANGLE_BRACKETS.
    return TYPE_TOKENS_INSIDE_ANGLE_BRACKETS.contains(walker.getTypeAsIElementType())
  }
}
