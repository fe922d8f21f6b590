/*
 * Controls whether typing `[` inserts `]`. It first checks the bracket's syntactic context and
 * then defers to the shared KotlinBrace logic.
 */
package fleet.language.kotlin

import fleet.ast.NodeAspectProvider
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens
import noria.model.components.editor.SuggestClosing

internal object LBracket : KotlinBrace(
  lToken = KtTokens.LBRACKET,
  rToken = KtTokens.RBRACKET,
  isRightAffinity = false,
) {
  override fun shouldSuggestClosing(syntaxNode: SyntaxNode, nodeAspectProvider: NodeAspectProvider): SuggestClosing {
    // A missing parent or parent type means no suggestion.
    val parent = syntaxNode.parent() ?: return SuggestClosing.None
    val suggested = when (parent.type ?: return SuggestClosing.None) {
      KtNodeTypes.COLLECTION_LITERAL_EXPRESSION -> {
        // A collection literal gets a closing bracket unless the literal directly follows `{`.
        parent.prevSibling()?.type != KtTokens.LBRACE
      }
      // INDICES, the brackets of an index access, always qualify.
      KtNodeTypes.INDICES -> {
        true
      }
      else -> false
    }
    return if (suggested) super.shouldSuggestClosing(syntaxNode, nodeAspectProvider) else SuggestClosing.None
  }
}
