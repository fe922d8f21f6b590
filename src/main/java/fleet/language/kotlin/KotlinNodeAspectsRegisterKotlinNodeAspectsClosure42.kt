package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure42 : () -> NodeIndentAspect {
  /**
   * Same single binary expression aspect as objects 40 and 41.
   */
  override fun invoke(): NodeIndentAspect = KotlinBinaryExpression
}
