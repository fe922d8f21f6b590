package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure24 : () -> BaseBraceBlock {
  override fun invoke() = BaseBraceBlock()
}
