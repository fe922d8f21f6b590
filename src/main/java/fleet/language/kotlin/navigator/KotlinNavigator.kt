/*
 * Exposes a node's type as an IElementType, both as a function and as a property whose JVM getter
 * is named typeAsIElementType.
 */
package fleet.language.kotlin.navigator

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode

fun SyntaxNode.getTypeAsIElementType(): IElementType = type

@get:JvmName("typeAsIElementType")
val SyntaxNode.typeAsIElementType: IElementType get() = getTypeAsIElementType()
