package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure26 : () -> BaseBraceBlock {
  override fun invoke() = BaseBraceBlock()
}
