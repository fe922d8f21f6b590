// Stand-in for the host editor's copy of the Kotlin compiler: hands on to kotlin-compiler-embeddable.
package fleet.org.jetbrains.kotlin

typealias KtNodeTypes = org.jetbrains.kotlin.KtNodeTypes
