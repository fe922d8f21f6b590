/*
 * Describes the `}` that closes a `${...}` string-template entry as a right-side brace. It is
 * paired with the `${` start token.
 */
package fleet.language.kotlin

import fleet.ast.NodeAspectProvider
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.SimpleBraceNodeAspect
import fleet.org.jetbrains.kotlin.lexer.KtToken
import fleet.org.jetbrains.kotlin.lexer.KtTokens
import noria.model.components.editor.SuggestClosing

internal object LongTemplateEntryEnd : SimpleBraceNodeAspect {
  override val isRight: Boolean get() = true
  override val symbol: String get() = "}"
  override val pairedSymbol: String get() = "\${"
  override val nodeType: KtToken get() = KtTokens.LONG_TEMPLATE_ENTRY_END
  override val pairedNodeType: KtToken get() = KtTokens.LONG_TEMPLATE_ENTRY_START

  /**
   * This is the closing side of the pair, so it never suggests inserting another closer.
   */
  override fun shouldSuggestClosing(syntaxNode: SyntaxNode, nodeAspectProvider: NodeAspectProvider): SuggestClosing = SuggestClosing.None
}
