package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect

/**
 * Every call yields the same stateless object rather than building a new one.
 */
internal object BinaryExpressionFactory : () -> NodeIndentAspect {
  /**
   * Returns the shared binary expression aspect, for binary, cast and is expressions alike.
   */
  override fun invoke(): NodeIndentAspect = KotlinBinaryExpression
}
