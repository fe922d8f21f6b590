package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure32 : () -> BaseBraceBlock {
  override fun invoke() = BaseBraceBlock()
}
