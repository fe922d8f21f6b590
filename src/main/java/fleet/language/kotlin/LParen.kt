/*
 * Handles closing-paren suggestion for `(`. It refuses inside error elements and otherwise uses
 * the KotlinBrace default.
 */
package fleet.language.kotlin

import fleet.ast.NodeAspectProvider
import fleet.com.intellij.psi.TokenType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.org.jetbrains.kotlin.lexer.KtTokens
import noria.model.components.editor.SuggestClosing

internal object LParen : KotlinBrace(
  lToken = KtTokens.LPAR,
  rToken = KtTokens.RPAR,
  isRightAffinity = false,
) {
  override fun shouldSuggestClosing(syntaxNode: SyntaxNode, nodeAspectProvider: NodeAspectProvider): SuggestClosing {
    val parent = syntaxNode.parent()
    if (parent?.type == TokenType.ERROR_ELEMENT) {
      // No closing paren is suggested inside an error element
      return SuggestClosing.None
    }
    // A null parent does not match ERROR_ELEMENT, so it falls through to the base decision.
    return super.shouldSuggestClosing(syntaxNode, nodeAspectProvider)
  }
}
