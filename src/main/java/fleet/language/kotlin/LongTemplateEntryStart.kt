/*
 * Describes the `${` … `}` brace pair of a Kotlin string template for brace handling, where
 * matching also accepts an opening quote as the left node and a closing quote as the right one.
 */
package fleet.language.kotlin

import fleet.ast.NodeAspectProvider
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.SimpleBraceNodeAspect
import fleet.org.jetbrains.kotlin.lexer.KtToken
import fleet.org.jetbrains.kotlin.lexer.KtTokens
import noria.model.components.editor.SuggestClosing

object LongTemplateEntryStart: SimpleBraceNodeAspect {
  override val nodeType: KtToken = KtTokens.LONG_TEMPLATE_ENTRY_START
  override val pairedNodeType: KtToken = KtTokens.LONG_TEMPLATE_ENTRY_END

  override fun isNode(it: SyntaxNode): Boolean {
    return it.type == nodeType || it.type == KtTokens.OPEN_QUOTE
  }

  override fun isPairedNode(it: SyntaxNode): Boolean {
    return it.type == pairedNodeType || it.type == KtTokens.CLOSING_QUOTE
  }

  override val isRight: Boolean = false

  override val symbol: String = "\${"
  override val pairedSymbol: String = "}"


  /**
   * Ignores both arguments, so a visible `${`/`}` closing suggestion is offered in every context.
   */
  override fun shouldSuggestClosing(syntaxNode: SyntaxNode, nodeAspectProvider: NodeAspectProvider): SuggestClosing {
    return SuggestClosing.Visible(symbol, pairedSymbol)
  }
}
