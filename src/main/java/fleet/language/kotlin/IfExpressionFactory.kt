/*
 * Each call builds a new KotlinIfExpression, whose guide starts at if.
 */
package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

internal object IfExpressionFactory : () -> BaseBraceBlock {
  override fun invoke(): BaseBraceBlock = KotlinIfExpression()
}
