package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure27 : () -> BaseBraceBlock {
  override fun invoke() = BaseBraceBlock()
}
