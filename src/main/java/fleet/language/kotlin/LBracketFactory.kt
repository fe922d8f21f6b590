package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object LBracketFactory : () -> BraceNodeAspect {
  /**
   * Returns the shared opening-bracket aspect, the pair of RBracketFactory's.
   */
  override fun invoke(): BraceNodeAspect = LBracket
}
