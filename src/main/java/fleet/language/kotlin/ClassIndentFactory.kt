/*
 * Each call builds a new aspect that continuation-indents what wraps from the colon on.
 */
package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect
import fleet.org.jetbrains.kotlin.lexer.KtTokens

internal object ClassIndentFactory : () -> NodeIndentAspect {
  override fun invoke() = KotlinWrappedTail(KtTokens.COLON)
}
