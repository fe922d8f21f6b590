// Stand-in for the host editor's API: the features common to every language.
package fleet.frontend.code.completion.sorting.common

import com.jetbrains.ml.features.api.feature.FeatureDeclaration
import com.jetbrains.ml.features.api.feature.FeatureFilter
import fleet.frontend.code.completion.sorting.CompletionItemAndIndex
import fleet.frontend.code.completion.sorting.CompletionItemAndSessionFeatureProvider
import fleet.frontend.code.completion.sorting.CompletionItemFeatureProvider
import fleet.frontend.code.completion.sorting.CompletionSessionMLView
import fleet.frontend.code.completion.sorting.ifAccepted

object CommonCompletionItemFeatureProvider : CompletionItemFeatureProvider() {
  private val length = FeatureDeclaration.int("item_length") { "Length of the item's text" }
  override fun getFeatureDeclarations() = listOf(length)
  override suspend fun computeFeatures(instance: CompletionItemAndIndex, filter: FeatureFilter) = listOfNotNull(ifAccepted(filter, length) { instance.item.text.length })
}

object CommonCompletionItemAndSessionFeatureProvider : CompletionItemAndSessionFeatureProvider() {
  private val position = FeatureDeclaration.int("item_position") { "Index of the item in the session's list" }
  override suspend fun computeFeatures(item: CompletionItemAndIndex, session: CompletionSessionMLView, filter: FeatureFilter) = listOfNotNull(ifAccepted(filter, position) { item.index })
}
