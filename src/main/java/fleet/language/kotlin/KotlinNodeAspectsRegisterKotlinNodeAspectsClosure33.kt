package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

/**
 * Each call builds a new parens list from the two predicates declared alongside this object.
 */
internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure33 : () -> BaseBraceBlock {
  override fun invoke(): BaseBraceBlock = KotlinParensList(
    KotlinNodeAspectsRegisterKotlinNodeAspectsClosure33x1,
    KotlinNodeAspectsRegisterKotlinNodeAspectsClosure33x2,
  )
}
