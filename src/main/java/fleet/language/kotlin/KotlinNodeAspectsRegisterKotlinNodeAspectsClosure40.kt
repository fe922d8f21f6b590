package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure40 : () -> NodeIndentAspect {
  /**
   * Returns the shared binary expression aspect; objects 41 and 42 return it too.
   */
  override fun invoke(): NodeIndentAspect = KotlinBinaryExpression
}
