/*
 * Returns the LongTemplateEntryEnd value on every call, building nothing.
 */
package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object LongTemplateEntryEndFactory : () -> BraceNodeAspect {
  override fun invoke() = LongTemplateEntryEnd
}
