// Stand-in for the host editor's API.
package fleet.frontend.lang.aspects

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode

fun SyntaxNode.nextSiblingSkipWhitespaces(whitespaces: Map<IElementType, *>): SyntaxNode? =
  generateSequence(nextSibling()) { it.nextSibling() }.firstOrNull { it.type !in whitespaces }
