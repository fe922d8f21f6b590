package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure7 : () -> BraceNodeAspect {
  /**
   * Returns the shared closing-bracket aspect, the pair of object 6.
   */
  override fun invoke(): BraceNodeAspect = RBracket
}
