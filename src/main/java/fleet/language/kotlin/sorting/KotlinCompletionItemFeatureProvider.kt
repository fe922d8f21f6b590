/*
 * Supplies two Kotlin integer features for ranking a completion item: the length of the prefix it
 * matches and its prefix matching score. The declarations are gathered once, when the object is
 * initialized, by reflecting over the properties of the private holder object.
 * getFeatureDeclarations returns that stored list, and computeFeatures pairs each declaration with
 * the matching value taken from the item.
 */
package fleet.language.kotlin.sorting

import com.jetbrains.ml.features.api.feature.Feature
import com.jetbrains.ml.features.api.feature.FeatureDeclaration
import com.jetbrains.ml.features.api.feature.FeatureDeclarationsExtractor
import com.jetbrains.ml.features.api.feature.FeatureFilter
import fleet.frontend.code.completion.sorting.CompletionItemAndIndex
import fleet.frontend.code.completion.sorting.CompletionItemFeatureProvider
import kotlin.reflect.KClass
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.isAccessible

internal object KotlinCompletionItemFeatureProvider : CompletionItemFeatureProvider() {

  private object CompletionItemFeatures {
    val COMPLETION_ITEM_PREFIX_LENGTH = FeatureDeclaration.int("completion_item_prefix_length") { "Length of the prefix that the completion item matches" }
    val PREFIX_MATCHING_DEGREE = FeatureDeclaration.int("prefix_matching_degree") { "How completionItem matches the completion prefix (higher - better)" }
  }

  private val featureDeclarations: List<FeatureDeclaration<*>>

  init {
    val extractors = listOf(
      FeatureDeclarationsExtractor.ofProperty,
      FeatureDeclarationsExtractor.ofIterable,
      FeatureDeclarationsExtractor.ofMapValues
    )

    // Collects the declarations exposed by the properties of CompletionItemFeatures, each through exactly one extractor
    featureDeclarations =
      CompletionItemFeatures::class.declaredMemberProperties.flatMap {
        // Lets reflection read the property even though its holder object is private.
        it.isAccessible = true
        val v = it.call(CompletionItemFeatures)
        val returnTypeClassifier = it.returnType.classifier

        // A property whose type is not a class, such as a type parameter, contributes no
        // declarations.
        if (returnTypeClassifier !is KClass<*>) {
          return@flatMap emptyList()
        }

        // Runs every extractor on the property; a null result means that extractor does not apply
        // to the property's type.
        val extractedDeclarationsByExtractor = extractors.associateWith { it.extract(returnTypeClassifier, v) }
        val workedExtractors = extractedDeclarationsByExtractor.entries.filter { it.value != null }

        if (workedExtractors.isEmpty()) {
          emptyList()
        } else {
          // If two extractors both claim the same property, its declarations are ambiguous, so
          // initialization fails rather than counting them twice.
          require(workedExtractors.size == 1) {
            "Ambiguous extraction of ${it}: $workedExtractors"
          }
          requireNotNull(workedExtractors.first().value)
        }
      }
  }

  override fun getFeatureDeclarations(): List<FeatureDeclaration<*>> {
    return featureDeclarations
  }

  override suspend fun computeFeatures(
    instance: CompletionItemAndIndex,
    filter: FeatureFilter,
  ): List<Feature> {
    // Only the first component, the completion item, is used; the index is ignored.
    val (completionItem) = instance
    return listOf(
      CompletionItemFeatures.COMPLETION_ITEM_PREFIX_LENGTH.with(completionItem.prefixLength),
      CompletionItemFeatures.PREFIX_MATCHING_DEGREE.with(completionItem.prefixMatchingScore)
    )
  }
}
