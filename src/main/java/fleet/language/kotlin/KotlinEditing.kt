package fleet.language.kotlin

import fleet.ast.NodeAspectProvider
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.lang.Commenter
import fleet.frontend.lang.Indent
import fleet.frontend.lang.Indenter
import fleet.frontend.lang.NodeIndentAspect
import fleet.frontend.lang.QuoteHandler
import fleet.frontend.lang.StripTrailingSpacesFilter
import fleet.language.kotlin.editor.autoIndentAfterTyping
import fleet.language.kotlin.editor.autoIndentProperty
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens
import noria.model.components.editor.SuggestClosing

/** Constructs that no node aspect indents, whose wrapped parts take the continuation indent. */
private val WRAPPED = mapOf(
  KtNodeTypes.DOT_QUALIFIED_EXPRESSION to KotlinWrappedTail(KtTokens.DOT),
  KtNodeTypes.SAFE_ACCESS_EXPRESSION to KotlinWrappedTail(KtTokens.SAFE_ACCESS),
  KtNodeTypes.PROPERTY to KotlinWrappedTail(KtTokens.EQ, KtTokens.COLON, KtTokens.BY_KEYWORD),
)

/**
 * A line is indented from the innermost node of an earlier line that holds it, by what that node's indent aspect
 * gives the child that holds the line, counted from the nearest node around it that begins a line.
 */
class KotlinIndenter : Indenter {
  override fun lineIndent(root: SyntaxNode, lineStart: Int, aspects: NodeAspectProvider): Int {
    val text = root.text
    // This is the distance from the last newline before the node: a node at 14 after a newline at
    // 9 is at column 4. With no earlier newline, the column is the offset itself.
    fun column(node: SyntaxNode) = (node.startOffset - text.lastIndexOf('\n', node.startOffset.toInt() - 1) - 1).toInt()
    // The scan stops at the first character that is neither a space nor a tab, a newline included,
    // so a blank line resolves to its own line break.
    val firstChar = (lineStart until text.length).firstOrNull { text[it] != ' ' && text[it] != '\t' } ?: text.length
    var child = root.leafByOffset(firstChar.toLong()) ?: return 0
    var parent = child.parent() ?: return 0
    // Climbs to the innermost ancestor that starts before this line, keeping as the child the node
    // that holds the line.
    while (parent.startOffset >= lineStart) {
      child = parent
      parent = child.parent() ?: return 0
    }
    // A registered node aspect wins over the WRAPPED fallback; with neither, the indent is null
    // and adds 0.
    val indent = (aspects.getAspectMap(NodeIndentAspect.Id)[parent.type] ?: WRAPPED[parent.type])?.childIndent(parent, child)
    // Alignment copies the column of the aligned node and ignores the anchor.
    if (indent is Indent.AlignTo) return column(indent.node)
    // The anchor is the nearest ancestor that has only blanks before it on its own line.
    val anchor = generateSequence(parent) { it.parent() }.first { text.substring(it.startOffset.toInt() - column(it), it.startOffset.toInt()).isBlank() }
    return column(anchor) + when (indent) {
      // The `!!` throws when the key has no value.
      Indent.Normal -> kotlinEditorConfig("indent_size")!!.toInt()
      Indent.Continuation -> kotlinEditorConfig("continuation_indent_size")!!.toInt()
      else -> 0
    }
  }
}

internal val kotlinTypingAssists: TypingAssistsBuilder.() -> Unit = {
  autoIndentAfterTyping
  autoIndentProperty
}

/** Quotes pair, and a third `"` after an empty string opens a raw string; inside a literal or a token a quote goes in alone. */
internal val kotlinQuoteHandlers = listOf('"', '\'').map { quote ->
  QuoteHandler { root, offset, typed ->
    val before = root.leafByOffset(offset - 1)
    // A quote counts as inside a literal when the leaf before it extends past the offset or sits
    // in a string template, unless that leaf is a closing quote.
    val inLiteral = before != null && before.type != KtTokens.CLOSING_QUOTE &&
                    (before.endOffset > offset || generateSequence(before) { it.parent() }.any { it.type == KtNodeTypes.STRING_TEMPLATE })
    when {
      // Each handler answers only for its own quote character and gives null for any other.
      typed != quote -> null
      inLiteral -> SuggestClosing.None
      // After an empty `""`, a third quote gets `"""` as its closing, opening a raw string.
      quote == '"' && before?.type == KtTokens.CLOSING_QUOTE && before?.parent()?.text == "\"\"" -> SuggestClosing.Visible("\"", "\"\"\"")
      else -> SuggestClosing.Visible("$quote", "$quote")
    }
  }
}

class KotlinCommenter : Commenter {
  override val lineCommentPrefix = "//"
  override val blockCommentPrefix = "/*"
  override val blockCommentSuffix = "*/"
}

/** Trailing spaces inside a multi-line raw string are the string's own. */
class KotlinStripTrailingSpacesFilter : StripTrailingSpacesFilter {
  /**
   * Any regular string part keeps its trailing spaces, in a raw or a quoted string alike.
   */
  override fun isStripAllowed(root: SyntaxNode, offset: Long) = root.leafByOffset(offset)?.type != KtTokens.REGULAR_STRING_PART
}
