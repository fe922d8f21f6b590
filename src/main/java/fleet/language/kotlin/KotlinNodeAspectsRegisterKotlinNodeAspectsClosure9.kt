package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure9 : () -> BraceNodeAspect {
  /**
   * Returns the shared closing angle-bracket aspect, the pair of object 8.
   */
  override fun invoke(): BraceNodeAspect = RABracket
}
