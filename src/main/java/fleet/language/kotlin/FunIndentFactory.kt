/*
 * Each call builds a new aspect that continuation-indents what wraps at or after = or a colon.
 */
package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect
import fleet.org.jetbrains.kotlin.lexer.KtTokens

internal object FunIndentFactory : () -> NodeIndentAspect {
  override fun invoke() = KotlinWrappedTail(KtTokens.EQ, KtTokens.COLON)
}
