// Stand-in for the host editor's API.
package fleet.api.workspace.document

data class MediaType(val type: String, val subtype: String) { override fun toString() = "$type/$subtype" }
