package fleet.language.kotlin

import fleet.frontend.lang.PresentableNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure13 : () -> PresentableNodeAspect {
  override fun invoke() = KotlinDeclarationPresentation
}
