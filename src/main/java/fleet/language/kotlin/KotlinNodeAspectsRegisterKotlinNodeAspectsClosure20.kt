package fleet.language.kotlin

import fleet.frontend.lang.PresentableNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure20 : () -> PresentableNodeAspect {
  override fun invoke() = KotlinDeclarationPresentation
}
