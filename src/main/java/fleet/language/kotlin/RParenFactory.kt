package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

/**
 * Closing sides return SuggestClosing.None from shouldSuggestClosing.
 */
internal object RParenFactory : () -> BraceNodeAspect {
  /**
   * Returns the shared closing-paren aspect, the pair of LParenFactory's.
   */
  override fun invoke(): BraceNodeAspect = RParen
}
