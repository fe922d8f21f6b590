package fleet.language.kotlin

internal object KotlinNodeAspectsRegisterKotlinNodeAspectsClosure33x1 : () -> Boolean {
  override fun invoke() = kotlinEditorConfig("ij_kotlin_align_multiline_parameters_in_calls") == "true"
}
