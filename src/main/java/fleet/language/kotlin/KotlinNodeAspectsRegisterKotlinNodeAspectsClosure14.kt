package fleet.language.kotlin

import fleet.frontend.lang.PresentableNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure14 : () -> PresentableNodeAspect {
  override fun invoke() = KotlinDeclarationPresentation
}
