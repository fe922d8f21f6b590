/*
 * Each call builds a new aspect; supertypes after the first get the normal indent.
 */
package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect

internal object SuperTypeListFactory : () -> NodeIndentAspect {
  override fun invoke(): NodeIndentAspect = KotlinSuperTypeList()
}
