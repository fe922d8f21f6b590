package fleet.language.kotlin

import fleet.frontend.lang.WordNodeAspect

/** The word of an identifier is its name, inside the backticks of a quoted one. */
internal object IdentifierWordFactory : () -> WordNodeAspect.Word {
  override fun invoke() = WordNodeAspect.Word {
    // A lone backtick is not treated as quoted; `foo` quoted at offset 10 gives the word 11 until
    // 14.
    val quoted = it.text.length > 1 && it.text.startsWith('`') && it.text.endsWith('`')
    if (quoted) it.startOffset + 1 until it.endOffset - 1 else it.startOffset until it.endOffset
  }
}
