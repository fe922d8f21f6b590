// Stand-in for the host editor: loads the plug-in into a ContributionScope and runs one command (see README).
package fleet.host

import andel.editor.Document
import andel.editor.MutableEditor
import com.jetbrains.ml.features.api.feature.FeatureFilter
import fleet.api.workspace.document.MediaType
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.code.completion.sorting.CompletionFeaturesLangSupport
import fleet.frontend.code.completion.sorting.CompletionItem
import fleet.frontend.code.completion.sorting.CompletionItemAndIndex
import fleet.frontend.code.completion.sorting.CompletionSessionMLView
import fleet.frontend.code.snippets.Snippet
import fleet.frontend.editor.editorConfig
import fleet.frontend.editor.typing.type
import fleet.frontend.lang.*
import fleet.frontend.lang.indent.indentLinesInRange
import fleet.frontend.language.DetectedLanguage
import fleet.frontend.language.MediaTypeRegistration
import fleet.frontend.run.api.terminal.TerminalLink
import fleet.frontend.template.FileTemplateProvider
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.language.kotlin.KotlinPlugin
import fleet.plugins.smartMode.common.AdhocProject
import java.io.File
import java.nio.file.Path
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

fun main(args: Array<String>) = print(run(args.toList()))

/**
 * Unlike kotlinx.coroutines' runBlocking, this does not wait. If the block suspends, result is
 * still null when startCoroutine returns, and the !! then throws.
 */
fun <T> runSuspend(block: suspend () -> T): T {
  var result: Result<T>? = null
  block.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
  return result!!.getOrThrow()
}

fun run(args: List<String>): String {
  val scope = ContributionScope()
  with(KotlinPlugin()) { scope.load(PluginScope()) }
  val out = StringBuilder()
  fun line(s: Any?) = out.appendLine(s.toString().replace(Regex("(@|/0x)[0-9a-f]{5,}"), ""))
  val file = File(args.getOrElse(1) { "" })
  val registration = scope.all<MediaTypeRegistration>("mediaType").firstOrNull { file.extension in it.extensions }
  val language = registration?.languageId.takeIf { file.isFile } ?: scope.all<MediaTypeRegistration>("mediaType").first().languageId
  var text = if (file.isFile) file.readText() else args.getOrElse(1) { "" }
  val caret = text.indexOf("<caret>").also { if (it >= 0) text = text.removeRange(it, it + 7) }.toLong()
  val editor = MutableEditor(Document(text, language), scope, caret)
  val root by lazy { editor.getActualAST()!! }
  val aspects by lazy { scope.nodeAspectProvider() }
  fun lineOf(offset: Long) = text.take(offset.toInt()).count { it == '\n' } + 1
  fun <T> one(kind: String) = scope.all<Any?>(kind, language).first() as T
  when (args[0]) {
    "list" -> scope.records.forEach { (kind, key, value) -> line("$kind ${key ?: "-"} $value") }
    "detect" -> line(registration ?: scope.all<(Path) -> DetectedLanguage?>("languageDetector").firstNotNullOfOrNull { it(file.toPath()) } ?: "unknown")
    "tree" -> one<Parser>(mapOf("fragment" to "codeFragmentParser", "expression" to "expressionCodeFragmentParser")[args.getOrNull(2)] ?: "parser")
      .parse(text).walk { n, depth -> line("  ".repeat(depth) + n.type + if (n.isLeaf) " " + n.text.replace("\n", "\\n") else ""); true }
    "structure" -> aspects.getAspectMap(PresentableNodeAspect.Id).let { presentable ->
      root.walk { n, _ -> presentable[n.type]?.let { line("${n.type} ${it.presentableText(n)}") }; true }
    }
    "word" -> root.leafByOffset(caret)?.let { leaf -> aspects.getAspectMap(WordNodeAspect)[leaf.type]?.wordRange(leaf) }
      ?.let { line(text.substring(it.first.toInt(), it.last.toInt() + 1)) }
    "braces" -> aspects.getAspectMap(BraceNodeAspect.Id).let { braces -> root.leaves().forEach { leaf ->
      val brace = braces[leaf.type]?.takeIf { !it.isRight } ?: return@forEach
      var depth = 0
      val partner = root.leaves().dropWhile { it != leaf }.drop(1)
        .takeWhile { brace !is LAngleBraceNodeAspect || it.type == brace.pairedNodeType || brace.isAllowedNode(it) }
        .firstOrNull { if (brace.isNode(it)) depth++ else if (brace.isPairedNode(it)) depth--; depth < 0 }
      line("${leaf.text} ${lineOf(leaf.startOffset)} -> " + (partner?.let { "${it.text} ${lineOf(it.startOffset)}" } ?: "unpaired"))
    } }
    "type" -> {
      runSuspend { args[2].forEach { editor.type(it) } }
      line(editor.document.text.replaceRange(editor.currentCaret.offset.toInt(), editor.currentCaret.offset.toInt(), "<caret>"))
    }
    "indent" -> {
      args.drop(2).forEach { scope.settings[it.substringBefore('=')] = it.substringAfter('=') }
      editor.indentLinesInRange(0, text.length.toLong())
      line(editor.document.text)
    }
    "folds" -> {
      val folds = aspects.getAspectMap(FoldableNodeAspect.Id)
      val guides = aspects.getAspectMap(NodeIndentGuideAspect.Id)
      root.walk { n, _ ->
        folds[n.type]?.foldRange(n)?.let { line("fold ${n.type} ${lineOf(it.first)}-${lineOf(it.last)}") }
        guides[n.type]?.let { g -> g.guideRange(n)?.let { line("guide ${g.guideType} ${n.type} ${lineOf(it.first)}-${lineOf(it.last)}") } }
        true
      }
    }
    "comment" -> {
      val commenter = one<Commenter>("commenter")
      val lines = text.lines().toMutableList()
      val first = args[2].toInt() - 1
      val last = args[3].toInt() - 1
      if (args.getOrNull(4) == "block") commenter.run {
        val commented = lines[first].startsWith(blockCommentPrefix) && lines[last].endsWith(blockCommentSuffix)
        lines[first] = if (commented) lines[first].removePrefix(blockCommentPrefix) else blockCommentPrefix + lines[first]
        lines[last] = if (commented) lines[last].removeSuffix(blockCommentSuffix) else lines[last] + blockCommentSuffix
      }
      else {
        val commented = (first..last).all { lines[it].trimStart().startsWith(commenter.lineCommentPrefix) }
        for (i in first..last) lines[i] = if (commented) lines[i].replaceFirst(commenter.lineCommentPrefix, "") else commenter.lineCommentPrefix + lines[i]
      }
      line(lines.joinToString("\n"))
    }
    "highlight" -> listOf("nodeHighlighter", "frontendMarkup").forEach { kind ->
      val style = one<(SyntaxNode) -> String?>(kind)
      root.walk { n, _ -> style(n).also { if (it != null) line("$kind ${n.text} $it") } == null }
    }
    "semantic" -> one<SemanticHighlightingMapper>("semanticHighlightingMapper").let { mapper -> args.drop(1).forEach { line("$it -> ${mapper.map(it)}") } }
    "strip" -> {
      val filter = one<StripTrailingSpacesFilter>("stripTrailingSpacesFilter")
      var offset = 0L
      line(text.lines().joinToString("\n") { l ->
        val stripped = l.trimEnd()
        val allowed = filter.isStripAllowed(root, offset + stripped.length)
        offset += l.length + 1
        if (allowed) stripped else l
      })
    }
    "join" -> {
      val end = text.lines().take(args[2].toInt()).sumOf { it.length + 1 } - 1
      val head = text.take(end).trimEnd(' ', '\t')
      val rest = text.drop(end + 1).trimStart(' ', '\t')
      line(scope.all<JoinLinesHandler>("joinLinesHandler").firstNotNullOfOrNull { it.join(root, end.toLong()) }
             ?.let { (range, s) -> text.replaceRange(range.first.toInt(), range.last.toInt() + 1, s) }
           ?: (head + (if (head.endsWith('\n') || rest.startsWith('\n')) "" else " ") + rest))
    }
    "snippets" -> one<() -> List<Snippet>>("snippets")().forEach {
      if (args.size < 2) line("${it.key}: ${it.description}")
      else if (it.key in args) line(it.body.replace(Regex("""\$\{\d+:([^}]*)}"""), "$1").replace("\$0", ""))
    }
    "templates" -> one<FileTemplateProvider>("fileTemplates").run { templates.forEach { line("== $it\n" + create(it, args[1], args[2])) } }
    "complete" -> {
      val meta = one<CompletionFeaturesLangSupport>("mlSorting").metaProvider
      val filter = FeatureFilter { "-" + it.name !in args }
      val session = CompletionSessionMLView(root, caret, text.take(caret.toInt()).takeLastWhile { it.isJavaIdentifierPart() }, "+auto" in args)
      runSuspend {
        line("session " + meta.sessionFeatureProviders.flatMap { it.computeFeatures(session, filter) })
        args.drop(2).filter { it[0].isLetter() }.forEachIndexed { i, t ->
          val item = CompletionItemAndIndex(CompletionItem(t, session.prefix), i)
          line("$t " + (meta.itemFeatureProviders.flatMap { it.computeFeatures(item, filter) } +
                        meta.itemAndSessionFeatureProviders.flatMap { it.computeFeatures(item, session, filter) }))
        }
      }
    }
    "terminal" -> scope.all<(String) -> List<TerminalLink>>("terminalMarkupProcessor").let { processors ->
      text.lines().forEachIndexed { i, l -> processors.forEach { p -> p(l).forEach { line("${i + 1}: $it") } } }
    }
    "config" -> line(editorConfig(registration!!.mediaType))
    "adhoc" -> line(scope.all<(Path) -> AdhocProject>("adhocProjectConfigurator", registration!!.mediaType).first()(file.toPath()))
    else -> line("unknown command ${args[0]}")
  }
  return out.toString()
}
