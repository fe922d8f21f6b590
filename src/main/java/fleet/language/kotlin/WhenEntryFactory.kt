/*
 * Each call builds a new aspect that indents a non-block body after the arrow.
 */
package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect

internal object WhenEntryFactory : () -> NodeIndentAspect {
  override fun invoke(): NodeIndentAspect = KotlinWhenEntry()
}
