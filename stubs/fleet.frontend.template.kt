// Stand-in for the host editor's API.
package fleet.frontend.template

import fleet.frontend.language.LanguageId
import fleet.kernel.plugins.ContributionScope

interface FileTemplateProvider {
  val templates: List<String>
  fun create(template: String, packageName: String, name: String): String
}

fun ContributionScope.fileTemplates(languageId: LanguageId, provider: FileTemplateProvider) = record("fileTemplates", languageId, provider)
