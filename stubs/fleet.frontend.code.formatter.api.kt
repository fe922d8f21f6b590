// Stand-in for the host editor's API: the formatter is the host's own and is not rebuilt.
package fleet.frontend.code.formatter.api

import fleet.frontend.language.LanguageId
import fleet.kernel.plugins.ContributionScope

fun fleetFormatterApiFormatterAdapter() = "fleet-formatter-api"

fun ContributionScope.registerFleetFrontendFormatter(languages: List<LanguageId>, includeOptionalImports: Boolean, adapter: String) =
  record("formatter", languages, "$adapter includeOptionalImports=$includeOptionalImports")
