// Stand-in for the host editor's API: a syntax tree node over the Kotlin compiler's tree.
package fleet.com.jetbrains.lang.syntax

import fleet.com.intellij.psi.tree.IElementType
import org.jetbrains.kotlin.com.intellij.lang.ASTNode

data class SyntaxNode(val node: ASTNode) {
  val type: IElementType get() = node.elementType
  val text: String get() = node.text
  val startOffset: Long get() = node.startOffset.toLong()
  val endOffset: Long get() = startOffset + node.textLength
  val isLeaf: Boolean get() = node.firstChildNode == null
  fun parent() = node.treeParent?.let(::SyntaxNode)
  fun prevSibling() = node.treePrev?.let(::SyntaxNode)
  fun nextSibling() = node.treeNext?.let(::SyntaxNode)
  fun children() = node.getChildren(null).map(::SyntaxNode)
  fun root(): SyntaxNode = parent()?.root() ?: this
  fun leaves(): Sequence<SyntaxNode> = if (isLeaf) sequenceOf(this) else children().asSequence().flatMap { it.leaves() }

  fun walk(depth: Int = 0, visit: (SyntaxNode, Int) -> Boolean) {
    if (visit(this, depth)) children().forEach { it.walk(depth + 1, visit) }
  }
}

fun SyntaxNode.leafByOffset(offset: Long): SyntaxNode? =
  if (offset < startOffset || offset >= endOffset) null else node.findLeafElementAt((offset - startOffset).toInt())?.let(::SyntaxNode)
