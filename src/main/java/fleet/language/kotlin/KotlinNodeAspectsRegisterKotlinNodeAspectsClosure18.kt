package fleet.language.kotlin

import fleet.frontend.lang.PresentableNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure18 : () -> PresentableNodeAspect {
  override fun invoke() = KotlinDeclarationPresentation
}
