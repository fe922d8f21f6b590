/*
 * Handles a typed character inside a Kotlin property accessor that begins on its own line. It
 * takes the leaf at the caret, or the one just before it, and gives up inside comments or outside
 * a PROPERTY_ACCESSOR. It then checks the whitespace just before the accessor. If that whitespace
 * holds a line break, the input goes through auto-close brace handling, the caret line is
 * reindented, and propagation stops.
 */
package fleet.language.kotlin.editor

import andel.editor.TransientEditor
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.editor.typing.TypingAssistArgument
import fleet.frontend.editor.typing.TypingAssistBuilder
import fleet.frontend.editor.typing.TypingAssistPropagationResult
import fleet.frontend.lang.indent.indentLinesInRange
import fleet.frontend.lang.typingAssist.handleAutoCloseBrace
import fleet.language.kotlin.navigator.typeAsIElementType
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

internal class AutoIndentPropertyHandler(
  private val char: TypingAssistBuilder.Character,
) : suspend TransientEditor.(TypingAssistArgument) -> TypingAssistPropagationResult {
  override suspend fun invoke(editor: TransientEditor, argument: TypingAssistArgument): TypingAssistPropagationResult {
    val ast = editor.getActualAST()!!.root()
    val currentLeaf = ast.leafByOffset(editor.currentCaret.offset)
                      ?: ast.leafByOffset(editor.currentCaret.offset - 1)
    if (currentLeaf?.typeAsIElementType in KtTokens.COMMENTS) return char.continuePropagation
    if (currentLeaf?.parent()?.type != KtNodeTypes.PROPERTY_ACCESSOR) return char.continuePropagation

    val whiteSpaceElement = currentLeaf?.parent()?.prevSibling()

    if (whiteSpaceElement == null || whiteSpaceElement.typeAsIElementType != KtTokens.WHITE_SPACE) return char.continuePropagation
    // Example: `val x: Int\n  get()` qualifies, while `val x: Int get()` passes on to other
    // handlers.
    if ('\n' !in whiteSpaceElement.text) return char.continuePropagation

    editor.handleAutoCloseBrace(argument.input, "")
    editor.indentLinesInRange(editor.currentCaret.offset, editor.currentCaret.offset)
    return char.stopPropagation
  }
}
