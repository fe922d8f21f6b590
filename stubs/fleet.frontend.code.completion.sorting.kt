// Stand-in for the host editor's API: ML sorting of completion items.
package fleet.frontend.code.completion.sorting

import com.jetbrains.ml.features.api.feature.Feature
import com.jetbrains.ml.features.api.feature.FeatureComputationPolicy
import com.jetbrains.ml.features.api.feature.FeatureDeclaration
import com.jetbrains.ml.features.api.feature.FeatureFilter
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.language.LanguageId
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope

class CompletionItem(val text: String, prefix: String) {
  val prefixLength = prefix.length
  val prefixMatchingScore = if (text.startsWith(prefix)) 2 else if (text.startsWith(prefix, ignoreCase = true)) 1 else 0
}
data class CompletionItemAndIndex(val item: CompletionItem, val index: Int)
class CompletionSessionMLView(val root: SyntaxNode, val caretOffset: Long, val prefix: String, val autoPopup: Boolean)

abstract class CompletionSessionFeatureProvider {
  abstract val featureDeclarations: List<FeatureDeclaration<*>>
  abstract val featureComputationPolicy: FeatureComputationPolicy
  abstract suspend fun computeFeatures(instance: CompletionSessionMLView, filter: FeatureFilter): List<Feature>
}
abstract class CompletionItemFeatureProvider {
  abstract fun getFeatureDeclarations(): List<FeatureDeclaration<*>>
  abstract suspend fun computeFeatures(instance: CompletionItemAndIndex, filter: FeatureFilter): List<Feature>
}
abstract class CompletionItemAndSessionFeatureProvider {
  abstract suspend fun computeFeatures(item: CompletionItemAndIndex, session: CompletionSessionMLView, filter: FeatureFilter): List<Feature>
}

interface CompletionFeaturesMetaProvider {
  val mlTaskId: String
  val sessionFeatureProviders: List<CompletionSessionFeatureProvider>
  val itemFeatureProviders: List<CompletionItemFeatureProvider>
  val itemAndSessionFeatureProviders: List<CompletionItemAndSessionFeatureProvider>
}

class CompletionFeaturesLangSupport(val metaProvider: CompletionFeaturesMetaProvider, val languageId: LanguageId, val pluginScope: PluginScope)

fun <T> ifAccepted(filter: FeatureFilter, declaration: FeatureDeclaration<T>, value: () -> T) = if (filter.accept(declaration)) declaration.with(value()) else null

fun ContributionScope.registerMLSortingLangSupport(languageId: LanguageId, support: CompletionFeaturesLangSupport) = record("mlSorting", languageId, support)
