/*
 * Registers Kotlin language support with the editor frontend when the plugin loads. Parsers, media
 * types, highlighting, typing, formatting, join-lines handlers, breakpoints and ad-hoc project
 * setup are all contributed into one ContributionScope. Four language ids are involved: regular
 * Kotlin, Kotlin Script and built-ins share most editor services, while KotlinModuleId only gets a
 * binary media type. The plugin type is identified by its companion object, which acts as the
 * Plugin.Key.
 */
package fleet.language.kotlin

import fleet.api.workspace.document.MediaType
import fleet.common.language.FileNameMatcher
import fleet.frontend.code.completion.sorting.CompletionFeaturesLangSupport
import fleet.frontend.code.completion.sorting.registerMLSortingLangSupport
import fleet.frontend.code.formatter.api.fleetFormatterApiFormatterAdapter
import fleet.frontend.code.formatter.api.registerFleetFrontendFormatter
import fleet.frontend.code.snippets.snippets
import fleet.frontend.document.languageDetector
import fleet.frontend.editor.editorConfigDefaults
import fleet.frontend.editor.typing.typingAssists
import fleet.frontend.editor.typing.typingHandlers
import fleet.frontend.icons.IconKeys
import fleet.frontend.lang.commenter
import fleet.frontend.lang.codeFragmentParser
import fleet.frontend.lang.expressionCodeFragmentParser
import fleet.frontend.lang.frontendMarkup
import fleet.frontend.lang.indenter
import fleet.frontend.lang.joinLinesHandler
import fleet.frontend.lang.nodeAspects
import fleet.frontend.lang.nodeHighlighter
import fleet.frontend.lang.parser
import fleet.frontend.lang.quoteHandlers
import fleet.frontend.lang.semanticHighlightingMapper
import fleet.frontend.lang.stripTrailingSpacesFilter
import fleet.frontend.language.DetectedLanguage
import fleet.frontend.language.registerMediaType
import fleet.frontend.run.api.terminal.terminalMarkupProcessor
import fleet.frontend.template.fileTemplates
import fleet.frontend.ui.editor.LanguageBreakpointSupport
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.lang.intellij.frontend.IJLangCleaner
import fleet.language.kotlin.editor.KotlinAutoIndentTypingHandler
import fleet.language.kotlin.joinLines.KotlinJoinBlockIntoExpressionHandler
import fleet.language.kotlin.joinLines.KotlinJoinParametersHandler
import fleet.language.kotlin.joinLines.KotlinJoinStatementsAddSemicolonHandler
import fleet.language.kotlin.markup.KotlinSemanticHighlightingMapper
import fleet.language.kotlin.sorting.KotlinCompletionFeaturesMetaProvider
import fleet.plugins.smartMode.common.adhocProjectConfigurator

class KotlinPlugin : Plugin<Unit> {
  /**
   * Returns the companion object, so every instance reports the same key.
   */
  override val key: Plugin.Key<Unit> get() = KotlinPlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    //Register IJLangCleaner
    val loader = KotlinPlugin::class.java.classLoader
    // Creates the IJLangCleaner entity and stores this plugin's class loader on it.
    new(IJLangCleaner) { it[IJLangCleaner.classLoaderAttr] = loader }
    //Register parsers
    parser(KotlinId, createKotlinMarkersParser())
    // Built-in files reuse the regular Kotlin markers parser, while scripts get their own parser.
    parser(KotlinScriptId, createKotlinScriptMarkerParser())
    parser(KotlinBuiltInId, createKotlinMarkersParser())
    // Code-fragment and expression-fragment parsers are registered for KotlinId only.
    codeFragmentParser(KotlinId, createKotlinCodeFragmentMarkerParser())
    expressionCodeFragmentParser(KotlinId, createKotlinExpressionMarkerParser())
    //Register media types
    registerMediaType(
      extensions = arrayOf(FileNameMatcher.Extension("kt"), FileNameMatcher.Extension("knm")),
      mediaType = kotlinMediaType,
      languageId = KotlinId,
      iconKey = IconKeys.FileTypes.kotlin,
      name = "Kotlin",
      actionName = "kotlin",
    )
    // Scripts (.kts) map to their own media type and language id, so they pick up only the
    // services registered for KotlinScriptId.
    registerMediaType(
      extensions = arrayOf(FileNameMatcher.Extension("kts")),
      mediaType = KotlinScriptMediaType,
      languageId = KotlinScriptId,
      iconKey = IconKeys.FileTypes.kotlin,
      name = "Kotlin Script",
      actionName = "kotlinscript",
    )
    // kotlin_module files are marked binary, and no parser or editor service is registered for
    // KotlinModuleId.
    registerMediaType(extensions = arrayOf(FileNameMatcher.Extension("kotlin_module")),
                      mediaType = MediaType("text", "kotlin_module"),
                      languageId = KotlinModuleId,
                      iconKey = IconKeys.FileTypes.kotlin,
                      name = "kotlin_module",
                      isBinary = true
    )
    // Both .kotlin_builtins and .kotlin_metadata map to one binary media type under
    // KotlinBuiltInId, which does have a parser and the highlighting set below.
    registerMediaType(extensions = arrayOf(FileNameMatcher.Extension("kotlin_builtins"),
                                           FileNameMatcher.Extension("kotlin_metadata")
                      ),
                      mediaType = MediaType("text", "kotlin_builtins"),
                      languageId = KotlinBuiltInId,
                      iconKey = IconKeys.FileTypes.kotlin,
                      name = "kotlin_builtins",
                      isBinary = true
    )
    // Editor-config defaults apply only to the .kt and .kts media types, not to the binary ones.
    editorConfigDefaults(mediaType = kotlinMediaType, KotlinEditorConfigDefaults)
    editorConfigDefaults(mediaType = KotlinScriptMediaType, KotlinEditorConfigDefaults)
    // Quoting, commenting and highlighting are shared by source, script and built-in files; each
    // language id gets its own KotlinCommenter and semantic mapper instance.
    listOf(KotlinId, KotlinScriptId, KotlinBuiltInId).forEach { languageId ->
      quoteHandlers(languageId, kotlinQuoteHandlers)
      commenter(languageId, KotlinCommenter())
      nodeHighlighter(languageId, KotlinNodeHighlighter)
      frontendMarkup(languageId, KotlinFrontendMarkup)
      semanticHighlightingMapper(languageId, KotlinSemanticHighlightingMapper())
    }
    nodeAspects(::registerKotlinNodeAspects)
    // Indenting, typing assists, trailing-space stripping, snippets and file templates cover
    // editable sources only, so built-in files are left out here.
    listOf(KotlinId, KotlinScriptId).forEach { languageId ->
      indenter(languageId, KotlinIndenter())
      typingAssists(languageId, kotlinTypingAssists)
      stripTrailingSpacesFilter(languageId, KotlinStripTrailingSpacesFilter())
      snippets(languageId, KotlinSnippets)
      fileTemplates(languageId, KotlinFileTemplateProvider)
    }
    //register ML sorting
    registerMLSortingLangSupport(KotlinId,
                                 CompletionFeaturesLangSupport(KotlinCompletionFeaturesMetaProvider,
                                                               KotlinId,
                                                               pluginScope)
    )
    // The auto-indent typing handler is registered once, without a language id.
    typingHandlers(KotlinAutoIndentTypingHandler())
    // The formatter covers the same three language ids as highlighting, with optional imports
    // included.
    registerFleetFrontendFormatter(listOf(KotlinId, KotlinScriptId, KotlinBuiltInId),
                                   includeOptionalImports = true,
                                   fleetFormatterApiFormatterAdapter(),
    )
    joinLinesHandler(KotlinJoinBlockIntoExpressionHandler)
    joinLinesHandler(KotlinJoinStatementsAddSemicolonHandler)
    joinLinesHandler(KotlinJoinParametersHandler)
    terminalMarkupProcessor(KotlinTerminalMarkupProcessor)
    // This detector claims a document as Kotlin only when the check returns exactly true. A null
    // or false result yields null, which leaves detection to other detectors. It is registered
    // with priority -1.
    languageDetector(priority = -1) {
      if (it.isDecompiledKotlin() == true) {
        DetectedLanguage(kotlinMediaType, KotlinId)
      }
      else null
    }
    // Turns on breakpoint support for KotlinId.
    new(LanguageBreakpointSupport) {
      it[LanguageBreakpointSupport.languageIdAttr] = KotlinId
    }
    // Source files and scripts each get their own ad-hoc project configurator, keyed by media
    // type.
    adhocProjectConfigurator(kotlinMediaType, KotlinAdhocProjectConfigurator)
    adhocProjectConfigurator(KotlinScriptMediaType, KotlinScriptAdhocProjectConfigurator)
  }

  /**
   * The companion object serves as the plugin key returned by `key`.
   */
  companion object : Plugin.Key<Unit>
}
