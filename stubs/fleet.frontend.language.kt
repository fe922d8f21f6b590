// Stand-in for the host editor's API.
package fleet.frontend.language

import andel.editor.Document
import fleet.api.workspace.document.MediaType
import fleet.common.language.FileNameMatcher
import fleet.kernel.plugins.ContributionScope

data class LanguageId(val id: String) { override fun toString() = id }
data class DetectedLanguage(val mediaType: MediaType, val languageId: LanguageId)
data class MediaTypeRegistration(val mediaType: MediaType, val extensions: List<String>, val languageId: LanguageId, val name: String, val isBinary: Boolean)

fun getLanguageId(document: Document): LanguageId? = document.languageId

fun ContributionScope.registerMediaType(
  extensions: Array<FileNameMatcher.Extension>, mediaType: MediaType, languageId: LanguageId, iconKey: String, name: String,
  actionName: String? = null, isBinary: Boolean = false,
) = record("mediaType", languageId, MediaTypeRegistration(mediaType, extensions.map { it.extension }, languageId, name, isBinary))
