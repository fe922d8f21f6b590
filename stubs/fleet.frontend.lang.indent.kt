// Stand-in for the host editor's API.
package fleet.frontend.lang.indent

import andel.editor.TransientEditor
import fleet.ast.getActualAST
import fleet.frontend.lang.Indenter
import fleet.frontend.lang.nodeAspectProvider

fun TransientEditor.indentLinesInRange(from: Long, to: Long) {
  val indenter = scope.all<Indenter>("indenter", document.languageId).firstOrNull() ?: return
  val aspects = scope.nodeAspectProvider()
  var end = to.toInt()
  var lineStart = document.text.lastIndexOf('\n', from.toInt() - 1) + 1
  while (lineStart <= end) {
    val text = document.text
    val line = text.substring(lineStart, text.indexOf('\n', lineStart).takeIf { it >= 0 } ?: text.length)
    val old = line.length - line.trimStart(' ', '\t').length
    if (line.isNotBlank()) {
      val new = indenter.lineIndent(getActualAST()!!, lineStart, aspects)
      document.text = text.replaceRange(lineStart, lineStart + old, " ".repeat(new))
      val caret = currentCaret.offset
      if (caret >= lineStart) currentCaret.offset = maxOf(caret + new - old, lineStart.toLong() + new)
      end += new - old
    }
    lineStart = document.text.indexOf('\n', lineStart) + 1
    if (lineStart == 0) break
  }
}
