/*
 * Declares the Kotlin language and media type ids, tells class files compiled from Kotlin apart
 * from others, and reads the editorconfig settings that indentation uses. Each setting is read
 * anew on every call and compared with "true", so a missing key counts as false.
 * KotlinEditorConfigDefaults lists default values for the same keys. The ad hoc project
 * configurators make a file's directory the project root, named Kotlin or Kotlin Script.
 */
package fleet.language.kotlin

import fleet.api.workspace.document.MediaType
import fleet.frontend.editor.editorConfig
import fleet.frontend.language.LanguageId
import fleet.plugins.smartMode.common.AdhocProject
import org.jetbrains.org.objectweb.asm.AnnotationVisitor
import org.jetbrains.org.objectweb.asm.ClassReader
import org.jetbrains.org.objectweb.asm.ClassVisitor
import org.jetbrains.org.objectweb.asm.Opcodes
import java.nio.file.Path
import kotlin.io.path.extension
import kotlin.io.path.readBytes

val KotlinId = LanguageId("kotlin")
val KotlinScriptId = LanguageId("kotlin-script")
val KotlinBuiltInId = LanguageId("kotlin-builtins")
/**
 * This id is not one of the languages that isKotlinLanguage accepts.
 */
val KotlinModuleId = LanguageId("kotlin-module")
val kotlinMediaType = MediaType("text", "kotlin")
val KotlinScriptMediaType = MediaType("text", "kotlin-script")

/** The languages that the plug-in parses. */
val LanguageId.isKotlinLanguage: Boolean get() = this == KotlinId || this == KotlinScriptId || this == KotlinBuiltInId

/** For a class file, whether Kotlin compiled it (it carries the kotlin.Metadata annotation); null for any other file. */
fun Path.isDecompiledKotlin(): Boolean? {
  if (extension != "class") return null
  var kotlin = false
  // SKIP_CODE skips method bodies; class-level annotations still reach visitAnnotation, and
  // returning null there skips reading their values.
  ClassReader(readBytes()).accept(object : ClassVisitor(Opcodes.ASM9) {
    override fun visitAnnotation(descriptor: String, visible: Boolean): AnnotationVisitor? {
      // ASM reports types as descriptors, so kotlin.Metadata arrives in the form compared here;
      // once it has been found, later annotations keep the flag true.
      kotlin = kotlin || descriptor == "Lkotlin/Metadata;"
      return null
    }
  }, ClassReader.SKIP_CODE)
  return kotlin
}

internal object KotlinEditorConfigDefaults : () -> Map<String, String> {
  override fun invoke() = mapOf(
    "indent_style" to "space",
    "indent_size" to "4",
    "continuation_indent_size" to "4",
    "max_line_length" to "100",
    "ij_kotlin_align_multiline_parameters" to "true",
    "ij_kotlin_align_multiline_parameters_in_calls" to "false",
    "ij_kotlin_continuation_indent_in_parameter_lists" to "false",
    "ij_kotlin_continuation_indent_in_argument_lists" to "false",
  )
}

internal fun kotlinEditorConfig(key: String) = editorConfig(kotlinMediaType)[key]

/**
 * Each call reads the setting again, so the list factories that hold these functions as references
 * see changes to the settings.
 */
fun isAlignMultilineParameters() = kotlinEditorConfig("ij_kotlin_align_multiline_parameters") == "true"
fun isContinuationIndentInParameterLists() = kotlinEditorConfig("ij_kotlin_continuation_indent_in_parameter_lists") == "true"
fun isAlignMultilineParametersInCalls() = kotlinEditorConfig("ij_kotlin_align_multiline_parameters_in_calls") == "true"
fun isContinuationIndentInArgumentLists() = kotlinEditorConfig("ij_kotlin_continuation_indent_in_argument_lists") == "true"

internal object KotlinAdhocProjectConfigurator : (Path) -> AdhocProject {
  /**
   * toAbsolutePath comes first so that a bare name such as Main.kt still has a parent directory.
   */
  override fun invoke(file: Path) = AdhocProject(file.toAbsolutePath().parent, "Kotlin")
}

internal object KotlinScriptAdhocProjectConfigurator : (Path) -> AdhocProject {
  override fun invoke(file: Path) = AdhocProject(file.toAbsolutePath().parent, "Kotlin Script")
}
