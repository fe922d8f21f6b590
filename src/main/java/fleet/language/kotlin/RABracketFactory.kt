package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

/**
 * The closing `>` side never suggests a closing symbol.
 */
internal object RABracketFactory : () -> BraceNodeAspect {
  /**
   * Returns the shared closing angle-bracket aspect, the pair of LABracketFactory's.
   */
  override fun invoke(): BraceNodeAspect = RABracket
}
