package fleet.language.kotlin

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.BaseBraceBlock
import fleet.frontend.lang.Indent
import fleet.frontend.lang.NodeIndentAspect
import fleet.frontend.lang.NodeIndentGuideType
import fleet.frontend.lang.PresentableNodeAspect
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

private val BRANCHES = TokenSet.create(KtNodeTypes.BODY, KtNodeTypes.THEN, KtNodeTypes.ELSE)
private val BODIES = TokenSet.create(KtNodeTypes.BLOCK, KtNodeTypes.CLASS_BODY)

/**
 * True when this node or any earlier sibling has one of the types, so the `=` itself matches as
 * well as what follows it.
 */
private fun SyntaxNode.follows(vararg types: IElementType) = generateSequence(this) { it.prevSibling() }.any { it.type in types }

/** Parameters or arguments: aligned with the first one, else indented by continuation or by the normal indent. */
internal class KotlinParensList(private val align: () -> Boolean, private val continuation: () -> Boolean) : BaseBraceBlock() {
  override fun childIndent(parent: SyntaxNode, child: SyntaxNode): Indent {
    // The parentheses themselves stay at the list's own indent.
    if (child.type == KtTokens.LPAR || child.type == KtTokens.RPAR) return Indent.None
    // This is the first element after `(` that is not whitespace or a comment; it is null for an
    // empty list.
    val first = parent.children().firstOrNull { it.type != KtTokens.LPAR && it.type !in KtTokens.WHITE_SPACE_OR_COMMENT_BIT_SET }
    return when {
      // The first element is never aligned to itself, so it falls through to the continuation or
      // normal indent.
      align() && first != null && first != child -> Indent.AlignTo(first)
      continuation() -> Indent.Continuation
      else -> Indent.Normal
    }
  }
}

/** A construct led by [keyword]: a body or branch that is not a block, and a when entry, are indented; its guide starts at the keyword. */
internal open class KotlinBraceBlockLikeExpression(private val keyword: IElementType, override val guideType: NodeIndentGuideType) : BaseBraceBlock() {
  override fun childIndent(parent: SyntaxNode, child: SyntaxNode): Indent {
    // `let` also runs on a null type, so a branch with no children counts as nested; a branch
    // starting with `if` (else-if) does not.
    val nested = child.type in BRANCHES && child.children().firstOrNull()?.type.let { it != KtNodeTypes.BLOCK && it != KtNodeTypes.IF }
    return if (nested || child.type == KtNodeTypes.WHEN_ENTRY) Indent.Normal else Indent.None
  }
  override fun guideRange(node: SyntaxNode) =
    super.guideRange(node)?.let { (node.children().firstOrNull { it.type == keyword } ?: node).startOffset..it.last }
}

internal class KotlinIfExpression : KotlinBraceBlockLikeExpression(KtTokens.IF_KEYWORD, NodeIndentGuideType.Regular)

/** Wrapped operands after the first take the continuation indent. */
internal object KotlinBinaryExpression : NodeIndentAspect {
  /**
   * Only the first child, the left operand, stays unindented; every later child takes the
   * continuation indent.
   */
  override fun childIndent(parent: SyntaxNode, child: SyntaxNode) = if (child == parent.children().first()) Indent.None else Indent.Continuation
}

internal class KotlinSuperTypeList : NodeIndentAspect {
  /**
   * Supertypes after the first take the normal indent, not the continuation indent.
   */
  override fun childIndent(parent: SyntaxNode, child: SyntaxNode) = if (child == parent.children().first()) Indent.None else Indent.Normal
}

/** The branch body after the arrow is indented unless it is a block. */
internal class KotlinWhenEntry : NodeIndentAspect {
  override fun childIndent(parent: SyntaxNode, child: SyntaxNode) =
    if (child.type != KtNodeTypes.BLOCK && child.follows(KtTokens.ARROW)) Indent.Normal else Indent.None
}

/** What wraps at or after one of [from] takes the continuation indent; a block body does not. */
internal open class KotlinWrappedTail(private vararg val from: IElementType) : BaseBraceBlock() {
  override fun childIndent(parent: SyntaxNode, child: SyntaxNode) =
    if (child.type !in BODIES && child.follows(*from)) Indent.Continuation else Indent.None
}

/**
 * In `get() =`, the expression after `=` takes the continuation indent.
 */
internal class KotlinPropertyAccessor : KotlinWrappedTail(KtTokens.EQ)

private val PRESENTATION_END = TokenSet.create(KtNodeTypes.BLOCK, KtNodeTypes.CLASS_BODY, KtNodeTypes.PROPERTY_DELEGATE, KtNodeTypes.PROPERTY_ACCESSOR, KtTokens.EQ, KtTokens.COMMA)
private val NOT_PRESENTED = TokenSet.orSet(KtTokens.COMMENTS, TokenSet.create(KtNodeTypes.MODIFIER_LIST))

/** A declaration's header without its modifiers, comments and body, on one line. */
internal object KotlinDeclarationPresentation : PresentableNodeAspect {
  /**
   * `private fun foo(a: Int) = 1` gives `fun foo(a: Int)`: modifiers and comments are dropped
   * everywhere, and the header stops at the first body, accessor, delegate, `=` or comma.
   */
  override fun presentableText(node: SyntaxNode) = node.children().filter { it.type !in NOT_PRESENTED }
    .takeWhile { it.type !in PRESENTATION_END }.joinToString("") { it.text }.replace(Regex("\\s+"), " ").trim()
    .ifEmpty { node.type.toString().lowercase() }
}
