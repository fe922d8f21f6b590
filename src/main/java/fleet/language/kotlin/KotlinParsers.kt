/*
 * Builds parsers that turn text into SyntaxNode trees through the Kotlin compiler's PSI factory,
 * parsing it as a .kt file, a .kts script, a block code fragment or an expression fragment. All
 * four share one factory, which is made on the first parse.
 */
package fleet.language.kotlin

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.Parser
import org.jetbrains.kotlin.cli.jvm.compiler.EnvironmentConfigFiles
import org.jetbrains.kotlin.cli.jvm.compiler.KotlinCoreEnvironment
import org.jetbrains.kotlin.com.intellij.openapi.util.Disposer
import org.jetbrains.kotlin.com.intellij.psi.PsiElement
import org.jetbrains.kotlin.config.CompilerConfiguration
import org.jetbrains.kotlin.psi.KtPsiFactory

private val psiFactory by lazy {
  val environment = KotlinCoreEnvironment.createForProduction(Disposer.newDisposable(), CompilerConfiguration(), EnvironmentConfigFiles.JVM_CONFIG_FILES)
  KtPsiFactory(environment.project)
}

/**
 * Each parse wraps the AST node of the PSI element that the given factory call returns.
 */
private fun kotlinParser(parse: KtPsiFactory.(String) -> PsiElement) = Parser { SyntaxNode(psiFactory.parse(it).node) }

fun createKotlinMarkersParser() = kotlinParser { createFile("file.kt", it) }
fun createKotlinScriptMarkerParser() = kotlinParser { createFile("file.kts", it) }
fun createKotlinCodeFragmentMarkerParser() = kotlinParser { createBlockCodeFragment(it, null) }
fun createKotlinExpressionMarkerParser() = kotlinParser { createExpressionCodeFragment(it, null) }
