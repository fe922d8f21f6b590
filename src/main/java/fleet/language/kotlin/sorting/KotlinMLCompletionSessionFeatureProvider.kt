/*
 * Supplies session-level features for ranking Kotlin completion. A private holder object declares
 * them, and reflection over its properties gathers the declarations once when the provider object
 * is initialized. Each call to computeFeatures then fills those same declarations from the session
 * view and the AST parents at the caret.
 */
package fleet.language.kotlin.sorting

import com.jetbrains.ml.features.api.feature.Feature
import com.jetbrains.ml.features.api.feature.FeatureComputationPolicy
import com.jetbrains.ml.features.api.feature.FeatureDeclaration
import com.jetbrains.ml.features.api.feature.FeatureDeclarationsExtractor
import com.jetbrains.ml.features.api.feature.FeatureFilter
import fleet.frontend.code.completion.sorting.CompletionSessionFeatureProvider
import fleet.frontend.code.completion.sorting.CompletionSessionMLView
import fleet.frontend.code.completion.sorting.ifAccepted
import kotlin.reflect.KClass
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.isAccessible

internal object KotlinMLCompletionSessionFeatureProvider: CompletionSessionFeatureProvider() {

  private object KotlinCompletionLookupFeatures {
    val PREFIX_BEFORE_CARET_LENGTH =
      FeatureDeclaration.int_("prefix_before_caret_length") { "Length of the prefix before the caret" }

    /**
     * Ten fixed slots, one per parent level; parents beyond the tenth never get a feature.
     */
    val AST_PARENT_TYPES = List(10) {
      FeatureDeclaration.categorical("caret_position_str_${it}", KotlinNodeType.allPossibleValues, {"Hierarchy of AST node types. Bottom-up "})
    }

    val AUTO_POPUP = FeatureDeclaration.boolean_("is_auto_popup") { "Whether the completion popup was opened automatically" }
  }

  // Collects the declarations from every property of KotlinCompletionLookupFeatures; each property must match exactly one extractor
  override val featureDeclarations: List<FeatureDeclaration<*>> = run {
    val extractors = listOf(
      FeatureDeclarationsExtractor.ofProperty,
      FeatureDeclarationsExtractor.ofIterable,
      FeatureDeclarationsExtractor.ofMapValues
    )
    KotlinCompletionLookupFeatures::class
      .declaredMemberProperties
      .flatMap { property ->
        property.isAccessible = true
        val propertyValue = property.call(KotlinCompletionLookupFeatures)
        val propertyClassifier = property.returnType.classifier

        // A property whose type has no class classifier contributes no declarations.
        if (propertyClassifier !is KClass<*>) return@flatMap emptyList()

        val extractedByExtractor = extractors.associateWith { extractor ->
          extractor.extract(propertyClassifier, propertyValue)
        }
        // A property no extractor handles is skipped, and one handled by several extractors stops
        // initialization via require.
        val worked = extractedByExtractor.entries.filter { it.value != null }
        if (worked.isEmpty()) return@flatMap emptyList()
        require(worked.size == 1) { "Ambiguous extraction of $property: $worked" }
        requireNotNull(worked.first().value)
      }
  }

  override val featureComputationPolicy = FeatureComputationPolicy(true, true)

  override suspend fun computeFeatures(instance: CompletionSessionMLView, filter: FeatureFilter): List<Feature> {
    val astNodeTypeClasses = listAstParentsAtCaret(instance)
    // Slot i takes the i-th parent's verified name only when that parent exists and the filter
    // accepts the slot; otherwise it gets "NONE". For example, three parents fill slots 0–2 and
    // leave slots 3–9 as "NONE".
    val astNodes = KotlinCompletionLookupFeatures.AST_PARENT_TYPES.mapIndexed { index, declaration ->
      if (index < astNodeTypeClasses.size && filter.accept(declaration)) declaration.with(KotlinNodeType.asVerifiedNodeName(astNodeTypeClasses[index])) else declaration.with("NONE")
    }

    // Rejected scalar features come back null and are dropped, while all ten AST slots are always
    // appended, so the result has 10 to 12 features.
    return listOfNotNull(
      ifAccepted(filter, KotlinCompletionLookupFeatures.PREFIX_BEFORE_CARET_LENGTH) { instance.prefix.length },
      ifAccepted(filter, KotlinCompletionLookupFeatures.AUTO_POPUP) { instance.autoPopup }
    ) + astNodes
  }
}
