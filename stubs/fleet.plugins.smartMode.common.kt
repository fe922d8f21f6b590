// Stand-in for the host editor's API.
package fleet.plugins.smartMode.common

import fleet.api.workspace.document.MediaType
import fleet.kernel.plugins.ContributionScope
import java.nio.file.Path

data class AdhocProject(val root: Path, val kind: String)

fun ContributionScope.adhocProjectConfigurator(mediaType: MediaType, configurator: (Path) -> AdhocProject) = record("adhocProjectConfigurator", mediaType, configurator)
