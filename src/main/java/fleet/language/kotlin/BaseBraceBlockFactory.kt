/*
 * Each call builds a new BaseBraceBlock of the base type itself.
 */
package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

internal object BaseBraceBlockFactory : () -> BaseBraceBlock {
  override fun invoke() = BaseBraceBlock()
}
