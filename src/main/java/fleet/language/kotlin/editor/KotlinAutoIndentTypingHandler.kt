package fleet.language.kotlin.editor

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import fleet.frontend.editor.typing.TypingHandler
import fleet.frontend.language.getLanguageId
import fleet.language.kotlin.isKotlinLanguage

internal class KotlinAutoIndentTypingHandler : TypingHandler() {
  override val priority = 50.0

  /**
   * Only a typed '.' in a document whose language id is Kotlin reaches this handler.
   */
  override fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean =
    (typedChar == '.') && getLanguageId(editor.document)?.isKotlinLanguage == true

  override suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char) {
    // Typing is passed straight to the wrapped handler, if any; with none set, typing the dot does
    // nothing here.
    originalHandler?.run { this@handleTyping.handleTyping(caret, typedChar) }
  }

}
