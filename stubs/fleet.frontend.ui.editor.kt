// Stand-in for the host editor's API.
package fleet.frontend.ui.editor

import fleet.frontend.language.LanguageId
import fleet.kernel.plugins.Attr
import fleet.kernel.plugins.EntityType

object LanguageBreakpointSupport : EntityType("LanguageBreakpointSupport") { val languageIdAttr = Attr<LanguageId>("languageId") }
