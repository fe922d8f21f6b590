package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure8 : () -> BraceNodeAspect {
  /**
   * Returns the shared opening angle-bracket aspect, the pair of object 9.
   */
  override fun invoke(): BraceNodeAspect = LABracket
}
