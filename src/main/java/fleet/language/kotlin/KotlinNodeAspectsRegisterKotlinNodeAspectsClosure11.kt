package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure11 : () -> BraceNodeAspect {
  override fun invoke() = LongTemplateEntryEnd
}
