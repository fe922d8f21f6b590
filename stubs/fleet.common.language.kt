// Stand-in for the host editor's API.
package fleet.common.language

interface FileNameMatcher { data class Extension(val extension: String) : FileNameMatcher }
