package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

/**
 * As a closing side, it never suggests a closing symbol.
 */
internal object RBracketFactory : () -> BraceNodeAspect {
  /**
   * Returns the shared closing-bracket aspect, the pair of LBracketFactory's.
   */
  override fun invoke(): BraceNodeAspect = RBracket
}
