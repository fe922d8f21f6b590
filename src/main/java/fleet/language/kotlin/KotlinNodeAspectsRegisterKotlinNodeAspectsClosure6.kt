package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure6 : () -> BraceNodeAspect {
  /**
   * Returns the shared opening-bracket aspect, the pair of object 7.
   */
  override fun invoke(): BraceNodeAspect = LBracket
}
