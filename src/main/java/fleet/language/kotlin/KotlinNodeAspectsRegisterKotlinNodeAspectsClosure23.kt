package fleet.language.kotlin

import fleet.frontend.lang.NodeIndentAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure23 : () -> NodeIndentAspect {
  override fun invoke() = KotlinWrappedTail()
}
