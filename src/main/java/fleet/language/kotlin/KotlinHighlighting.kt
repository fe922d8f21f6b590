/*
 * Turns Kotlin syntax into style names, and terminal output into file links. KotlinNodeHighlighter
 * styles a token by its type alone. KotlinFrontendMarkup styles a node by its own type or, for an
 * identifier, by its parent's type. KotlinTerminalMarkupProcessor turns each file location in a
 * line of text into a link. A node that matches no case gets null.
 */
package fleet.language.kotlin

import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.run.api.terminal.TerminalLink
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

private val TEMPLATE_DELIMITERS = TokenSet.create(KtTokens.SHORT_TEMPLATE_ENTRY_START, KtTokens.LONG_TEMPLATE_ENTRY_START, KtTokens.LONG_TEMPLATE_ENTRY_END)
private val STRING_PARTS = TokenSet.create(KtTokens.OPEN_QUOTE, KtTokens.CLOSING_QUOTE, KtTokens.REGULAR_STRING_PART, KtTokens.CHARACTER_LITERAL)
private val BRACES = TokenSet.create(KtTokens.LPAR, KtTokens.RPAR, KtTokens.LBRACE, KtTokens.RBRACE, KtTokens.LBRACKET, KtTokens.RBRACKET)

/** The style of a token. */
internal object KotlinNodeHighlighter : (SyntaxNode) -> String? {
  // A when takes its first matching branch, so a token that is in a keyword set and also in
  // OPERATIONS is styled as a keyword.
  override fun invoke(node: SyntaxNode): String? = when (node.type) {
    in KtTokens.KEYWORDS, in KtTokens.SOFT_KEYWORDS -> "keyword"
    KtTokens.ESCAPE_SEQUENCE -> "string.escape"
    in TEMPLATE_DELIMITERS -> "string.template"
    in STRING_PARTS -> "string"
    KtTokens.INTEGER_LITERAL, KtTokens.FLOAT_LITERAL -> "number"
    KtTokens.EOL_COMMENT, KtTokens.SHEBANG_COMMENT -> "comment.line"
    KtTokens.BLOCK_COMMENT -> "comment.block"
    KtTokens.DOC_COMMENT -> "comment.doc"
    KtTokens.IDENTIFIER -> "identifier"
    in BRACES -> "brace"
    in KtTokens.OPERATIONS -> "operator"
    else -> null
  }
}

private val DECLARATION_STYLES = mapOf(
  KtNodeTypes.FUN to "function.declaration",
  KtNodeTypes.CLASS to "class.declaration",
  KtNodeTypes.OBJECT_DECLARATION to "object.declaration",
  KtNodeTypes.PROPERTY to "property.declaration",
  KtNodeTypes.TYPEALIAS to "typealias.declaration",
)

/** The style that a node gets from its place in the tree: declared names, annotations and labels. */
internal object KotlinFrontendMarkup : (SyntaxNode) -> String? {
  override fun invoke(node: SyntaxNode): String? = when (node.type) {
    KtNodeTypes.ANNOTATION_ENTRY -> "annotation"
    KtNodeTypes.LABEL -> "label"
    // Only a name directly under a listed declaration is styled, e.g. foo in fun foo(); any other
    // parent, or no parent, gives null.
    KtTokens.IDENTIFIER -> DECLARATION_STYLES[node.parent()?.type]
    else -> null
  }
}

private val KOTLIN_LOCATION = Regex("""((?:file://)?[^\s:()]+\.kts?):(\d+)(?::(\d+))?""")

/** Links the .kt and .kts locations that the compiler and stack traces print to their file, line and column. */
internal object KotlinTerminalMarkupProcessor : (String) -> List<TerminalLink> {
  override fun invoke(line: String) = KOTLIN_LOCATION.findAll(line).map {
    val (path, row, column) = it.destructured
    TerminalLink(it.range, path.removePrefix("file://"), row.toInt(), column.toIntOrNull())
  }.toList()
}
