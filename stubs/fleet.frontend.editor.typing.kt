// Stand-in for the host editor's API: the typing pipeline runs assists, then handlers, then plain insertion.
package fleet.frontend.editor.typing

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.editor.insertBeforeCaret
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.QuoteHandler
import fleet.frontend.lang.nodeAspectProvider
import fleet.frontend.lang.typingAssist.handleAutoCloseBrace
import fleet.frontend.language.LanguageId
import fleet.kernel.plugins.ContributionScope
import noria.model.components.editor.SuggestClosing

class TypingAssistArgument(val input: String)
enum class TypingAssistPropagationResult { Continue, Stop }

class TypingAssistBuilder {
  class Character(val id: String) {
    val onlyCaret = "only caret"
    var selectionFilter: String? = null
    var inputFilter = ""
    val continuePropagation = TypingAssistPropagationResult.Continue
    val stopPropagation = TypingAssistPropagationResult.Stop
    var action: suspend TransientEditor.(TypingAssistArgument) -> TypingAssistPropagationResult = { continuePropagation }
    fun handler(handler: suspend TransientEditor.(TypingAssistArgument) -> TypingAssistPropagationResult) { action = handler }
  }
}

class TypingAssistsBuilder {
  val assists = mutableListOf<TypingAssistBuilder.Character>()
  fun char(id: String, init: TypingAssistBuilder.Character.() -> Unit) { assists += TypingAssistBuilder.Character(id).apply(init) }
}

abstract class TypingHandler {
  open val priority = 0.0
  var originalHandler: TypingHandler? = null
  abstract fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean
  abstract suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char)
}

fun ContributionScope.typingAssists(languageId: LanguageId, assists: TypingAssistsBuilder.() -> Unit) = record("typingAssists", languageId, assists)
fun ContributionScope.typingHandlers(handler: TypingHandler) = record("typingHandler", null, handler)

object PlainTyping : TypingHandler() {
  override fun isApplicableFor(editor: MutableEditor, typedChar: Char) = true
  override suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char) {
    val ast = getActualAST()!!
    val quote = scope.all<List<QuoteHandler>>("quoteHandlers", document.languageId).flatten().firstNotNullOfOrNull { it.onTyped(ast, caret.offset, typedChar) }
    if (quote is SuggestClosing.Visible) return handleAutoCloseBrace(quote.symbol, quote.pairedSymbol)
    insertBeforeCaret(typedChar.toString())
    if (quote != null) return
    val aspects = scope.nodeAspectProvider()
    val leaf = getActualAST()?.leafByOffset(caret.offset - 1) ?: return
    val brace = aspects.getAspectMap(BraceNodeAspect.Id)[leaf.type]?.takeIf { !it.isRight && leaf.endOffset == caret.offset } ?: return
    (brace.shouldSuggestClosing(leaf, aspects) as? SuggestClosing.Visible)?.let { insert(it.pairedSymbol) }
  }
}

suspend fun MutableEditor.type(typed: Char) {
  val input = typed.toString()
  val assists = scope.all<TypingAssistsBuilder.() -> Unit>("typingAssists", document.languageId).flatMap { TypingAssistsBuilder().apply(it).assists }
  for (assist in assists) if (assist.inputFilter == input && assist.action(this, TypingAssistArgument(input)) == TypingAssistPropagationResult.Stop) return
  val handler = scope.all<TypingHandler>("typingHandler").sortedByDescending { it.priority }.firstOrNull { it.isApplicableFor(this, typed) } ?: PlainTyping
  handler.originalHandler = PlainTyping
  with(handler) { handleTyping(currentCaret, typed) }
}
