package fleet.language.kotlin

import fleet.frontend.lang.PresentableNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure15 : () -> PresentableNodeAspect {
  override fun invoke() = KotlinDeclarationPresentation
}
