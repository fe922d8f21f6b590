package fleet.language.kotlin.joinLines

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.lang.JoinLinesHandler
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

/** The whitespace of one line break, with the nodes on either side of it; null before an empty line. */
private fun lineBreak(root: SyntaxNode, lineEnd: Long) = root.leafByOffset(lineEnd)
  ?.takeIf { it.type == KtTokens.WHITE_SPACE && it.text.count { c -> c == '\n' } == 1 }
  ?.let { Triple(it, it.prevSibling() ?: return null, it.nextSibling() ?: return null) }

private fun SyntaxNode.range() = startOffset until endOffset

/** `if (a) {` + `foo()` + `}` becomes `if (a) foo()`: a branch or loop block of one statement gives way to it. */
object KotlinJoinBlockIntoExpressionHandler : JoinLinesHandler {
  override fun join(root: SyntaxNode, lineEnd: Long): Pair<LongRange, String>? {
    // `brace` is the node before the break; only `{` opening a block qualifies.
    val (space, brace) = lineBreak(root, lineEnd) ?: return null
    val block = space.parent()!!
    if (brace.type != KtTokens.LBRACE || block.type != KtNodeTypes.BLOCK) return null
    // Only if/else branches and loop bodies are joined; a function body block is left alone.
    if (block.parent()?.type.let { it != KtNodeTypes.THEN && it != KtNodeTypes.ELSE && it != KtNodeTypes.BODY }) return null
    // There must be exactly one non-leaf child. An empty block or two statements give null, and a
    // one-token statement is a leaf, so it does not count.
    val statement = block.children().filter { it.type !in KtTokens.WHITE_SPACE_OR_COMMENT_BIT_SET && !it.isLeaf }.singleOrNull() ?: return null
    // The whole block, braces included, becomes the statement's text, so comments inside the block
    // are dropped.
    return block.range() to statement.text
  }
}

/** Two statements of one block join on one line with a semicolon between them. */
object KotlinJoinStatementsAddSemicolonHandler : JoinLinesHandler {
  override fun join(root: SyntaxNode, lineEnd: Long): Pair<LongRange, String>? {
    val (space, before, after) = lineBreak(root, lineEnd) ?: return null
    // Both neighbours must be non-leaf nodes, so a break beside `{` or `}` is not joined.
    val statements = space.parent()?.type == KtNodeTypes.BLOCK && listOf(before, after).none { it.isLeaf }
    return if (statements) space.range() to "; " else null
  }
}

/** Joining just after `(` or just before `)` of a parameter or argument list leaves no space there. */
object KotlinJoinParametersHandler : JoinLinesHandler {
  override fun join(root: SyntaxNode, lineEnd: Long): Pair<LongRange, String>? {
    val (space, before, after) = lineBreak(root, lineEnd) ?: return null
    val list = space.parent()?.type.let { it == KtNodeTypes.VALUE_PARAMETER_LIST || it == KtNodeTypes.VALUE_ARGUMENT_LIST }
    // `foo(` then a line with `a)` joins to `foo(a)`; a break between two arguments gives null.
    return if (list && (before.type == KtTokens.LPAR || after.type == KtTokens.RPAR)) space.range() to "" else null
  }
}
