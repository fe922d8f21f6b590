/*
 * Returns the LParen value on every call, building nothing.
 */
package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object LParenFactory : () -> BraceNodeAspect {
  override fun invoke(): BraceNodeAspect = LParen
}
