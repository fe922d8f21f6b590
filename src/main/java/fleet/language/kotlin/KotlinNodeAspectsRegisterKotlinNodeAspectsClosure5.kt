package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure5 : () -> BraceNodeAspect {
  /**
   * Returns the shared closing-paren aspect, the pair of object 4.
   */
  override fun invoke(): BraceNodeAspect = RParen
}
