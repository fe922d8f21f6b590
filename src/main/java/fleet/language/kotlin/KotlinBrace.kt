package fleet.language.kotlin

import fleet.ast.NodeAspectProvider
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.lang.SimpleBraceNodeAspect
import fleet.org.jetbrains.kotlin.lexer.KtSingleValueToken
import fleet.org.jetbrains.kotlin.lexer.KtTokens
import noria.model.components.editor.SuggestClosing

/** Tokens before which an opening brace gets its closing one. */
private val CLOSING_CONTEXT = TokenSet.create(
  KtTokens.WHITE_SPACE, KtTokens.RPAR, KtTokens.RBRACKET, KtTokens.RBRACE, KtTokens.COMMA, KtTokens.SEMICOLON,
)

/** One side of the brace pair [lToken] [rToken]: the right one when [isRightAffinity]. */
internal open class KotlinBrace(
  private val lToken: KtSingleValueToken,
  private val rToken: KtSingleValueToken,
  private val isRightAffinity: Boolean,
) : SimpleBraceNodeAspect {
  override val isRight get() = isRightAffinity
  override val nodeType get() = if (isRightAffinity) rToken else lToken
  override val pairedNodeType get() = if (isRightAffinity) lToken else rToken
  // The symbols are the tokens' fixed text, so `(` pairs with `)`.
  override val symbol: String get() = nodeType.value
  override val pairedSymbol: String get() = pairedNodeType.value

  /** An opening brace is closed at the end of the text, or before whitespace or a closing token. */
  override fun shouldSuggestClosing(syntaxNode: SyntaxNode, nodeAspectProvider: NodeAspectProvider): SuggestClosing {
    // This is the leaf right after the brace; it is null when the brace ends the text.
    val next = syntaxNode.root().leafByOffset(syntaxNode.endOffset)
    // A closing side never suggests; `foo(|bar` gets no `)` because `bar` follows.
    return if (!isRight && (next == null || next.type in CLOSING_CONTEXT)) SuggestClosing.Visible(symbol, pairedSymbol) else SuggestClosing.None
  }
}

internal object RParen : KotlinBrace(KtTokens.LPAR, KtTokens.RPAR, isRightAffinity = true)
internal object RBracket : KotlinBrace(KtTokens.LBRACKET, KtTokens.RBRACKET, isRightAffinity = true)
/**
 * Angle brackets pair `<` with `>` through the comparison tokens LT and GT.
 */
internal object RABracket : KotlinBrace(KtTokens.LT, KtTokens.GT, isRightAffinity = true)
