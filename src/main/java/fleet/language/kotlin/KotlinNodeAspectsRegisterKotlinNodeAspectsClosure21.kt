package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure21 : () -> BaseBraceBlock {
  override fun invoke() = BaseBraceBlock()
}
