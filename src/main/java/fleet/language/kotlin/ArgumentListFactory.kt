package fleet.language.kotlin

import fleet.frontend.lang.BaseBraceBlock

/**
 * Each call builds a new parens list that reads the two call settings on every use.
 */
internal object ArgumentListFactory : () -> BaseBraceBlock {
  /**
   * With both call settings false, arguments take the normal indent rather than the continuation
   * indent.
   */
  override fun invoke(): BaseBraceBlock = KotlinParensList(
    ::isAlignMultilineParametersInCalls,
    ::isContinuationIndentInArgumentLists,
  )
}
