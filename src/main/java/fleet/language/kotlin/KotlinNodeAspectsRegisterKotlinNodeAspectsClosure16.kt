package fleet.language.kotlin

import fleet.frontend.lang.PresentableNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure16 : () -> PresentableNodeAspect {
  override fun invoke() = KotlinDeclarationPresentation
}
