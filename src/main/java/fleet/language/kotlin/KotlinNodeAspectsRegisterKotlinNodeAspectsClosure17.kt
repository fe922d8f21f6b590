package fleet.language.kotlin

import fleet.frontend.lang.PresentableNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure17 : () -> PresentableNodeAspect {
  override fun invoke() = KotlinDeclarationPresentation
}
