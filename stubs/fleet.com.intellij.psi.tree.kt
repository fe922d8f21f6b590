// Stand-in for the host editor's copy of the Kotlin compiler: hands on to kotlin-compiler-embeddable.
package fleet.com.intellij.psi.tree

typealias TokenSet = org.jetbrains.kotlin.com.intellij.psi.tree.TokenSet
typealias IElementType = org.jetbrains.kotlin.com.intellij.psi.tree.IElementType
