/*
 * Each call builds a parens list that reads the parameter-list settings on every use.
 */
package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

internal object ParameterListFactory : () -> BaseBraceBlock {
  override fun invoke(): BaseBraceBlock = KotlinParensList(
    ::isAlignMultilineParameters,
    ::isContinuationIndentInParameterLists,
  )
}
