/*
 * With no tokens given, follows never matches, so no child is indented.
 */
package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect

internal object TryIndentFactory : () -> NodeIndentAspect {
  override fun invoke() = KotlinWrappedTail()
}
