/*
 * Each call builds a new closing-brace aspect, which never suggests a closing brace.
 */
package fleet.language.kotlin

import fleet.frontend.lang.BraceNodeAspect
import fleet.org.jetbrains.kotlin.lexer.KtTokens

internal object RBraceFactory : () -> BraceNodeAspect {
  override fun invoke() = KotlinBrace(KtTokens.LBRACE, KtTokens.RBRACE, isRightAffinity = true)
}
