// Stand-in for the host editor's API.
package noria.model.components.editor

sealed interface SuggestClosing {
  object None : SuggestClosing
  data class Visible(val symbol: String, val pairedSymbol: String) : SuggestClosing
}
