/*
 * Each call builds a new accessor aspect that continuation-indents what wraps after =.
 */
package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

internal object PropertyAccessorFactory : () -> BaseBraceBlock {
  override fun invoke(): BaseBraceBlock = KotlinPropertyAccessor()
}
