package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure41 : () -> NodeIndentAspect {
  /**
   * Same single binary expression aspect as objects 40 and 42.
   */
  override fun invoke(): NodeIndentAspect = KotlinBinaryExpression
}
