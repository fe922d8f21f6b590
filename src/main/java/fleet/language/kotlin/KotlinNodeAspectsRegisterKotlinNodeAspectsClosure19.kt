package fleet.language.kotlin

import fleet.frontend.lang.PresentableNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure19 : () -> PresentableNodeAspect {
  override fun invoke() = KotlinDeclarationPresentation
}
