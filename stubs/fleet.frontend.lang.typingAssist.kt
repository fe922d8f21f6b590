// Stand-in for the host editor's API.
package fleet.frontend.lang.typingAssist

import andel.editor.TransientEditor
import andel.editor.insertBeforeCaret

fun TransientEditor.handleAutoCloseBrace(input: String, closing: String) { insertBeforeCaret(input); insert(closing) }
