// Stand-in for the host editor's API.
package fleet.lang.intellij.frontend

import fleet.kernel.plugins.Attr
import fleet.kernel.plugins.EntityType

object IJLangCleaner : EntityType("IJLangCleaner") { val classLoaderAttr = Attr<ClassLoader>("classLoader") }
