/*
 * Each call builds a new aspect whose indent guide starts at the try keyword, else at the node's
 * start.
 */
package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentGuideAspect
import fleet.frontend.lang.NodeIndentGuideType
import fleet.org.jetbrains.kotlin.lexer.KtTokens

internal object TryIndentGuideFactory : () -> NodeIndentGuideAspect {
  override fun invoke() = KotlinBraceBlockLikeExpression(KtTokens.TRY_KEYWORD, NodeIndentGuideType.Regular)
}
