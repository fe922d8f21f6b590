// Stand-in for the host editor's API.
package fleet.ast

import andel.editor.MutableEditor
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.CommentNodeType
import fleet.frontend.lang.Parser

open class AspectId<T>

object CommentNodeAspect : AspectId<CommentNodeType>()
object WhitespaceNodeAspect { object Id : AspectId<Unit>() }

interface NodeAspectProvider { fun <T> getAspectMap(id: AspectId<T>): Map<IElementType, T> }

fun MutableEditor.getActualAST(): SyntaxNode? =
  scope.all<Parser>("parser", document.languageId).firstOrNull()?.parse(document.text)
