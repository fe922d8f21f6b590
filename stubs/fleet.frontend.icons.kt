// Stand-in for the host editor's API.
package fleet.frontend.icons

object IconKeys { object FileTypes { const val kotlin = "fileTypes/kotlin" } }
