// Stand-in for the host editor's API.
package fleet.frontend.document

import fleet.frontend.language.DetectedLanguage
import fleet.kernel.plugins.ContributionScope
import java.nio.file.Path

fun ContributionScope.languageDetector(priority: Int, detector: (Path) -> DetectedLanguage?) = record("languageDetector", priority, detector)
