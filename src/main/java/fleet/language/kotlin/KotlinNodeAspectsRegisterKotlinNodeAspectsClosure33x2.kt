package fleet.language.kotlin

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure33x2 : () -> Boolean {
  override fun invoke() = kotlinEditorConfig("ij_kotlin_continuation_indent_in_argument_lists") == "true"
}
