// Stand-in for the host editor's API.
package fleet.frontend.code.snippets

import fleet.frontend.language.LanguageId
import fleet.kernel.plugins.ContributionScope

class Snippet(val key: String, val description: String, val body: String)

fun ContributionScope.snippets(languageId: LanguageId, snippets: () -> List<Snippet>) = record("snippets", languageId, snippets)
