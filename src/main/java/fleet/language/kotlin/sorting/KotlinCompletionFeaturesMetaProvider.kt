/*
 * Collects, under one ML task id, the feature providers used to rank Kotlin completion items.
 * There is one session-level provider, a common and a Kotlin item-level provider, and a common
 * provider whose features depend on both the item and the session.
 */
package fleet.language.kotlin.sorting

import fleet.frontend.code.completion.sorting.CompletionFeaturesMetaProvider
import fleet.frontend.code.completion.sorting.CompletionItemAndSessionFeatureProvider
import fleet.frontend.code.completion.sorting.CompletionItemFeatureProvider
import fleet.frontend.code.completion.sorting.CompletionSessionFeatureProvider
import fleet.frontend.code.completion.sorting.common.CommonCompletionItemAndSessionFeatureProvider
import fleet.frontend.code.completion.sorting.common.CommonCompletionItemFeatureProvider

object KotlinCompletionFeaturesMetaProvider : CompletionFeaturesMetaProvider {
  /**
   * A fixed task id string that is reported together with these feature provider lists.
   */
  override val mlTaskId: String = "fleet_completion_items_ranking_fleet"

  /**
   * Each of these getters builds a new list on every access instead of storing one.
   */
  override val sessionFeatureProviders: List<CompletionSessionFeatureProvider>
    get() = listOf(KotlinMLCompletionSessionFeatureProvider)

  override val itemFeatureProviders: List<CompletionItemFeatureProvider>
    get() = listOf(CommonCompletionItemFeatureProvider, KotlinCompletionItemFeatureProvider)

  override val itemAndSessionFeatureProviders: List<CompletionItemAndSessionFeatureProvider>
    get() = listOf(CommonCompletionItemAndSessionFeatureProvider)
}
