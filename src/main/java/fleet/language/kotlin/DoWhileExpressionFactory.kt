/*
 * Each call builds a new do-while aspect: a body that is not a block is indented, and the guide
 * starts at do.
 */
package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock
import fleet.frontend.lang.NodeIndentGuideType
import fleet.org.jetbrains.kotlin.lexer.KtTokens

internal object DoWhileExpressionFactory : () -> BaseBraceBlock {
  override fun invoke(): BaseBraceBlock = KotlinBraceBlockLikeExpression(KtTokens.DO_KEYWORD, NodeIndentGuideType.Regular)
}
