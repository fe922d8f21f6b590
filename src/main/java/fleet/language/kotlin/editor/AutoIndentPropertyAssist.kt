package fleet.language.kotlin.editor

import fleet.frontend.editor.typing.TypingAssistBuilder

/** Typing "(" after `get` or `set` on a line of its own re-indents the accessor. */
internal object AutoIndentPropertyAssist : (TypingAssistBuilder.Character) -> Unit {
  override fun invoke(char: TypingAssistBuilder.Character) {
    char.selectionFilter = char.onlyCaret
    // Only a typed `(` with a single caret reaches the handler.
    char.inputFilter = "("
    char.handler(AutoIndentPropertyHandler(char))
  }
}
