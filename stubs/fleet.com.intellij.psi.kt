// Stand-in for the host editor's copy of the Kotlin compiler: hands on to kotlin-compiler-embeddable.
package fleet.com.intellij.psi

typealias TokenType = org.jetbrains.kotlin.com.intellij.psi.TokenType
