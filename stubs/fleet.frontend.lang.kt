// Stand-in for the host editor's API: language contributions and the node aspects that drive braces, indents and folds.
package fleet.frontend.lang

import fleet.ast.AspectId
import fleet.ast.NodeAspectProvider
import fleet.ast.WhitespaceNodeAspect
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.language.LanguageId
import fleet.kernel.plugins.ContributionScope
import noria.model.components.editor.SuggestClosing

fun interface Parser { fun parse(text: String): SyntaxNode }
interface Commenter { val lineCommentPrefix: String; val blockCommentPrefix: String; val blockCommentSuffix: String }
interface Indenter { fun lineIndent(root: SyntaxNode, lineStart: Int, aspects: NodeAspectProvider): Int }
fun interface JoinLinesHandler { fun join(root: SyntaxNode, lineEnd: Long): Pair<LongRange, String>? }
fun interface QuoteHandler { fun onTyped(root: SyntaxNode, offset: Long, typed: Char): SuggestClosing? }
interface SemanticHighlightingMapper { fun map(kind: String): String? }
interface StripTrailingSpacesFilter { fun isStripAllowed(root: SyntaxNode, offset: Long): Boolean }

fun ContributionScope.parser(languageId: LanguageId, parser: Parser) = record("parser", languageId, parser)
fun ContributionScope.codeFragmentParser(languageId: LanguageId, parser: Parser) = record("codeFragmentParser", languageId, parser)
fun ContributionScope.expressionCodeFragmentParser(languageId: LanguageId, parser: Parser) = record("expressionCodeFragmentParser", languageId, parser)
fun ContributionScope.commenter(languageId: LanguageId, commenter: Commenter) = record("commenter", languageId, commenter)
fun ContributionScope.quoteHandlers(languageId: LanguageId, handlers: List<QuoteHandler>) = record("quoteHandlers", languageId, handlers)
fun ContributionScope.nodeHighlighter(languageId: LanguageId, style: (SyntaxNode) -> String?) = record("nodeHighlighter", languageId, style)
fun ContributionScope.frontendMarkup(languageId: LanguageId, style: (SyntaxNode) -> String?) = record("frontendMarkup", languageId, style)
fun ContributionScope.semanticHighlightingMapper(languageId: LanguageId, mapper: SemanticHighlightingMapper) = record("semanticHighlightingMapper", languageId, mapper)
fun ContributionScope.indenter(languageId: LanguageId, indenter: Indenter) = record("indenter", languageId, indenter)
fun ContributionScope.stripTrailingSpacesFilter(languageId: LanguageId, filter: StripTrailingSpacesFilter) = record("stripTrailingSpacesFilter", languageId, filter)
fun ContributionScope.joinLinesHandler(handler: JoinLinesHandler) = record("joinLinesHandler", null, handler)
fun ContributionScope.nodeAspects(register: () -> Unit) { record("nodeAspects", null, register); register() }

@Suppress("UNCHECKED_CAST")
fun ContributionScope.nodeAspectProvider() = object : NodeAspectProvider {
  private val maps = mutableMapOf<AspectId<*>, Map<IElementType, *>>()
  override fun <T> getAspectMap(id: AspectId<T>) = maps.getOrPut(id) {
    val keys = records.filter { it.first == "nodeAspect" && (it.second as NodeAspectKey<*>).id == id }
    val host = if (id == WhitespaceNodeAspect.Id) mapOf(TokenType.WHITE_SPACE to Unit as T) else emptyMap()
    host + keys.associate { (it.second as NodeAspectKey<*>).type to (it.third as () -> T)() }
  } as Map<IElementType, T>
}

data class NodeAspectKey<T>(val id: AspectId<T>, val type: IElementType)

interface AspectsRegistrar { fun <T> register(key: NodeAspectKey<T>, factory: () -> T) }

fun AspectsRegistrar.registerDefaultBlock(type: IElementType, factory: () -> BaseBraceBlock) {
  register(NodeAspectKey(NodeIndentAspect.Id, type), factory)
  register(NodeAspectKey(NodeIndentGuideAspect.Id, type), factory)
  register(NodeAspectKey(FoldableNodeAspect.Id, type), factory)
}

object CommentNodeType
object WordNodeAspect : AspectId<WordNodeAspect.Word>() { fun interface Word { fun wordRange(node: SyntaxNode): LongRange } }

interface PresentableNodeAspect {
  fun presentableText(node: SyntaxNode): String
  companion object Id : AspectId<PresentableNodeAspect>()
}

interface BraceNodeAspect {
  val isRight: Boolean
  val symbol: String
  val pairedSymbol: String
  val nodeType: IElementType
  val pairedNodeType: IElementType
  fun isNode(it: SyntaxNode) = it.type == nodeType
  fun isPairedNode(it: SyntaxNode) = it.type == pairedNodeType
  fun shouldSuggestClosing(syntaxNode: SyntaxNode, nodeAspectProvider: NodeAspectProvider): SuggestClosing
  companion object Id : AspectId<BraceNodeAspect>()
}
interface SimpleBraceNodeAspect : BraceNodeAspect

abstract class LAngleBraceNodeAspect(lToken: IElementType, rToken: IElementType) : SimpleBraceNodeAspect {
  override val isRight = false
  override val symbol = "<"
  override val pairedSymbol = ">"
  override val nodeType = lToken
  override val pairedNodeType = rToken
  abstract fun shouldSuggestClosing(prevElement: SyntaxNode, offset: Long, nodeAspectProvider: NodeAspectProvider): Boolean
  abstract fun isAllowedNode(walker: SyntaxNode): Boolean

  override fun shouldSuggestClosing(syntaxNode: SyntaxNode, nodeAspectProvider: NodeAspectProvider): SuggestClosing {
    val whitespaces = nodeAspectProvider.getAspectMap(WhitespaceNodeAspect.Id)
    val root = syntaxNode.root()
    val prev = generateSequence(root.leafByOffset(syntaxNode.startOffset - 1)) { root.leafByOffset(it.startOffset - 1) }
      .firstOrNull { it.type !in whitespaces } ?: return SuggestClosing.None
    return if (shouldSuggestClosing(prev, syntaxNode.startOffset, nodeAspectProvider)) SuggestClosing.Visible(symbol, pairedSymbol) else SuggestClosing.None
  }
}

sealed interface Indent {
  object None : Indent
  object Normal : Indent
  object Continuation : Indent
  class AlignTo(val node: SyntaxNode) : Indent
}

interface NodeIndentAspect {
  fun childIndent(parent: SyntaxNode, child: SyntaxNode): Indent
  companion object Id : AspectId<NodeIndentAspect>()
}

enum class NodeIndentGuideType { Regular }

interface NodeIndentGuideAspect {
  val guideType: NodeIndentGuideType
  fun guideRange(node: SyntaxNode): LongRange?
  companion object Id : AspectId<NodeIndentGuideAspect>()
}

fun interface FoldableNodeAspect {
  fun foldRange(node: SyntaxNode): LongRange?
  companion object Id : AspectId<FoldableNodeAspect>()
}

open class BaseBraceBlock : NodeIndentAspect, NodeIndentGuideAspect, FoldableNodeAspect {
  override val guideType get() = NodeIndentGuideType.Regular
  override fun childIndent(parent: SyntaxNode, child: SyntaxNode): Indent {
    val children = parent.children()
    val inside = children.first().isLeaf && child != children.first() && !(child.isLeaf && child == children.last())
    return if (inside) Indent.Normal else Indent.None
  }
  override fun foldRange(node: SyntaxNode) = (node.startOffset until node.endOffset).takeIf { '\n' in node.text }
  override fun guideRange(node: SyntaxNode) = foldRange(node)
}
