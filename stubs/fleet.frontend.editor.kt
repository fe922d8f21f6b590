// Stand-in for the host editor's API.
package fleet.frontend.editor

import fleet.api.workspace.document.MediaType
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.editorConfigDefaults(mediaType: MediaType, defaults: () -> Map<String, String>) = record("editorConfigDefaults", mediaType, defaults)

fun editorConfig(mediaType: MediaType): Map<String, String> = ContributionScope.current.run {
  all<() -> Map<String, String>>("editorConfigDefaults", mediaType).firstOrNull()?.invoke().orEmpty() + settings
}
