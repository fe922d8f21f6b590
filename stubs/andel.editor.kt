// Stand-in for the host editor's API: one document with one caret and no selection.
package andel.editor

import fleet.frontend.language.LanguageId
import fleet.kernel.plugins.ContributionScope

class Document(var text: String, val languageId: LanguageId)
class Caret(var offset: Long)

class MutableEditor(val document: Document, val scope: ContributionScope, caret: Long) {
  val currentCaret = Caret(caret)
  fun insert(s: String) { document.text = document.text.replaceRange(currentCaret.offset.toInt(), currentCaret.offset.toInt(), s) }
}
typealias TransientEditor = MutableEditor

fun MutableEditor.insertBeforeCaret(s: String) { insert(s); currentCaret.offset += s.length }
