/*
 * Returns the one KotlinDeclarationPresentation object on every call.
 */
package fleet.language.kotlin

import fleet.frontend.lang.PresentableNodeAspect

internal object DeclarationPresentationFactory : () -> PresentableNodeAspect {
  override fun invoke() = KotlinDeclarationPresentation
}
