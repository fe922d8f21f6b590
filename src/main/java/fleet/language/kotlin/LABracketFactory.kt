package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object LABracketFactory : () -> BraceNodeAspect {
  /**
   * Returns the shared opening angle-bracket aspect, the pair of RABracketFactory's.
   */
  override fun invoke(): BraceNodeAspect = LABracket
}
