/*
 * Adds Kotlin-specific handling for typing a dot. The handler class applies only to `.` in Kotlin
 * documents and just forwards to the original handler. The autoIndentAfterTyping property
 * registers a caret-only assist for when the dot follows whitespace that contains a line break. It
 * inserts the dot and reindents the caret line, so a chained call that begins a line gets
 * indented. Inside comments or after other leaves, it lets later assists run. autoIndentProperty
 * registers AutoIndentPropertyAssist under the same assist id.
 */
package fleet.language.kotlin.editor

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.editor.insertBeforeCaret
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.editor.typing.TypingHandler
import fleet.frontend.lang.indent.indentLinesInRange
import fleet.frontend.language.getLanguageId
import fleet.language.kotlin.isKotlinLanguage
import fleet.language.kotlin.navigator.typeAsIElementType
import fleet.org.jetbrains.kotlin.lexer.KtTokens

internal class KotlinAutoIndentTypingHandler : TypingHandler() {
  override val priority = 50.0

  override fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean =
    (typedChar == '.') && getLanguageId(editor.document)?.isKotlinLanguage == true

  override suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char) {
    // If no original handler is set, typing the dot does nothing here.
    originalHandler?.run { this@handleTyping.handleTyping(caret, typedChar) }
  }

}

val TypingAssistsBuilder.autoIndentAfterTyping: Unit
  get() {
    char("kotlin-auto-indent-dot") {
      selectionFilter = onlyCaret
      inputFilter = "."
      handler { argument ->
        val ast = getActualAST()!!.root()
        val currentLeaf = ast.leafByOffset(currentCaret.offset)
        if (currentLeaf?.typeAsIElementType in KtTokens.COMMENTS) return@handler continuePropagation

        val whiteSpaceElement = if (currentLeaf?.typeAsIElementType == KtTokens.WHITE_SPACE) {
          currentLeaf!!
        } else if (currentLeaf != null) {
          currentLeaf.prevSibling()?.run {
            // for a safe call, look before the whole `?.` operator
            if (typeAsIElementType == KtTokens.QUEST) {
              parent()?.prevSibling()
            }
            else {
              this
            }
          } ?: return@handler continuePropagation
        }
        else {
          return@handler continuePropagation
        }
        if (whiteSpaceElement.typeAsIElementType != KtTokens.WHITE_SPACE) return@handler continuePropagation
        // Whitespace without a line break, as in `a .b`, means the dot stays on the same line, so
        // nothing is reindented.
        if ('\n' !in whiteSpaceElement.text) return@handler continuePropagation
        insertBeforeCaret(argument.input)
        indentLinesInRange(currentCaret.offset, currentCaret.offset)
        stopPropagation

      }
    }
  }

val TypingAssistsBuilder.autoIndentProperty: Unit
  get() {
    char("kotlin-auto-indent-dot", AutoIndentPropertyAssist)
  }
