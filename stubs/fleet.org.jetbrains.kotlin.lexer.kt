// Stand-in for the host editor's copy of the Kotlin compiler: hands on to kotlin-compiler-embeddable.
package fleet.org.jetbrains.kotlin.lexer

typealias KtTokens = org.jetbrains.kotlin.lexer.KtTokens
typealias KtToken = org.jetbrains.kotlin.lexer.KtToken
typealias KtSingleValueToken = org.jetbrains.kotlin.lexer.KtSingleValueToken
