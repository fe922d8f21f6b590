/*
 * Runs the Kotlin plug-in end to end through the host harness's run: each case passes a command
 * and its arguments, then checks the printed output exactly with assertEquals or piece by piece
 * with assertHas. Some cases write input into a JUnit temp directory so the harness picks the
 * language from the file extension. Others pass the source itself as the second argument, and the
 * harness then uses the language of the first registered media type. A `<caret>` marker sets the
 * caret offset and is removed before parsing; the "type" command writes it back where the caret
 * ends up.
 */
import fleet.host.run
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class KotlinPluginTest {
  /**
   * The harness ends every printed line with a newline (appendLine), so the trailing one is
   * trimmed to let single-line results compare with assertEquals.
   */
  private fun host(vararg args: String) = run(args.toList()).trimEnd()
  /**
   * Each expected piece is matched as a substring, so order and any surrounding output go
   * unchecked. A failure message shows the missing piece and then the whole output.
   */
  private fun assertHas(output: String, vararg lines: String) = lines.forEach { assertTrue(it in output, "$it\nin\n$output") }

  /**
   * "list" prints every record as "kind key value", with "-" for a null key; only a sample of the
   * records is checked here.
   */
  @Test
  fun `load registers each contribution`() = assertHas(
    host("list"), "parser kotlin-builtins", "languageId=kotlin-module, name=kotlin_module, isBinary=true", "formatter [kotlin, kotlin-script, kotlin-builtins]",
    "entity LanguageBreakpointSupport {languageId=kotlin}", "entity IJLangCleaner {classLoader=", "adhocProjectConfigurator text/kotlin-script",
    "typingHandler - fleet.language.kotlin.editor.KotlinAutoIndentTypingHandler", "indenter kotlin-script",
  )

  @Test
  fun `files are detected by extension and class files by Kotlin's metadata`(@TempDir dir: File) {
    // Writes the bytes (none by default) to a file of that name and passes its path. The harness
    // prints the MediaTypeRegistration whose extensions match, else the first non-null
    // languageDetector result, else "unknown".
    fun detect(name: String, bytes: ByteArray = byteArrayOf()) = host("detect", dir.resolve(name).apply { writeBytes(bytes) }.path)
    assertHas(detect("a.knm"), "languageId=kotlin,", "isBinary=false")
    assertHas(detect("b.kts"), "languageId=kotlin-script,")
    assertHas(detect("c.kotlin_metadata"), "languageId=kotlin-builtins,", "isBinary=true")
    // The plug-in's own compiled class carries Kotlin metadata, so it is detected as Kotlin. It is
    // read relative to the working directory from target/classes, so the classes must already be
    // built there.
    assertEquals("DetectedLanguage(mediaType=text/kotlin, languageId=kotlin)", detect("K.class", File("target/classes/fleet/language/kotlin/KotlinPlugin.class").readBytes()))
    // The JDK's String.class is a class file without Kotlin metadata, so no detector claims it.
    assertEquals("unknown", detect("S.class", String::class.java.getResourceAsStream("String.class")!!.readBytes()))
    assertEquals("unknown", detect("c.txt"))
  }

  @Test
  fun `each parser gives the compiler's tree`(@TempDir dir: File) {
    // Each node is printed indented two spaces per depth and leaves add their text, so SCRIPT at
    // depth 1 sits directly under the file root.
    assertHas(host("tree", dir.resolve("b.kts").apply { writeText("println(1)") }.path), "  SCRIPT\n    BLOCK\n      SCRIPT_INITIALIZER\n        CALL_EXPRESSION")
    // A third argument of "fragment" or "expression" makes the harness use the codeFragmentParser
    // or expressionCodeFragmentParser contribution, whose fragment node is the root at depth 0.
    assertHas(host("tree", "val a = 1\na", "fragment"), "kotlin.BLOCK_CODE_FRAGMENT\n  BLOCK\n    PROPERTY")
    assertHas(host("tree", "a < b", "expression"), "kotlin.EXPRESSION_CODE_FRAGMENT\n  BINARY_EXPRESSION")
  }

  @Test
  fun `structure presents each declaration and the word of an identifier is its name`() {
    // Covers a doc comment, an annotation, type parameters, a getter, a primary constructor, a
    // companion object, enum entries and a type alias in one text.
    val declarations = "/** d */\n@A fun <T> f(a: T): Int = 1\nval p: Int get() = 1\nclass C(val x: Int) : B() { companion object }\nenum class E { ONE, TWO }\ntypealias S = String"
    // Only nodes whose type has a presentable aspect are printed. The doc comment and annotation
    // are left out of the function's text, the getter body is left out of the property's, and the
    // companion object is presented as plain "object".
    assertEquals(
      "FUN fun <T> f(a: T): Int\nPROPERTY val p: Int\nCLASS class C(val x: Int) : B()\nOBJECT_DECLARATION object\nCLASS class E\nENUM_ENTRY ONE\nENUM_ENTRY TWO\nTYPEALIAS typealias S",
      host("structure", declarations),
    )
    // The caret lies inside a backticked name; the word range leaves out the backticks, giving "a
    // b".
    assertEquals("a b", host("word", "fun `a<caret> b`() = 1"))
  }

  /**
   * For each opening brace the harness scans later leaves, counting nested openers of the same
   * kind, until the count goes below zero; it prints "open line -> close line". The "}" inside the
   * string literal is a string token, so "${" still pairs with the template's own "}". For "<" the
   * scan stops at the first leaf not allowed inside type arguments, so the comparison in "a < b"
   * stays unpaired.
   */
  @Test
  fun `braces pair across nesting and a comparison stays unpaired`() = assertEquals(
    "( 1 -> ) 1\n{ 1 -> } 3\n< 2 -> > 2\n< 2 -> > 2\n( 2 -> ) 2\n[ 2 -> ] 2\n\${ 2 -> } 2\n( 2 -> ) 2\n< 3 -> unpaired",
    host("braces", "fun f() {\n  val m: Map<String, List<Int?>> = g(a[0], \"\${h(\"}\")}\")\n  a < b && c > d }"),
  )

  /**
   * In each pair the character typed is the one just before <caret> in the expected text, and the
   * failure message is the starting text. For example, "<" after "a " is a comparison and gets no
   * ">". "(" typed just before an identifier gets no ")". A quote typed just before a closing
   * quote inserts another quote. A third quote after "" opens a raw string and adds its closing
   * """.
   */
  @Test
  fun `typing an opening brace or quote closes it where the rules allow`() = mapOf(
    "fun <caret>" to "fun <<caret>>", "val x: List<caret>" to "val x: List<<caret>>", "val y = a <caret>" to "val y = a <<caret>",
    "val z = a<caret>" to "val z = a[<caret>]", "val z = {<caret>}" to "val z = {[<caret>]}", "val s = \"\$<caret>\"" to "val s = \"\${<caret>}\"",
    "val a = f<caret>" to "val a = f(<caret>)", "val a = f<caret>x" to "val a = f(<caret>x", "class A {\n<caret>\n}" to "class A {\n(<caret>\n}",
    "val s = <caret>" to "val s = \"<caret>\"", "val s = \"a<caret>\"" to "val s = \"a\"<caret>\"", "val s = \"\"<caret>" to "val s = \"\"\"<caret>\"\"\"",
    "val c = 'a<caret>'" to "val c = 'a'<caret>'",
  ).forEach { (before, after) -> assertEquals(after, host("type", before, after.substringBefore("<caret>").last().toString()), before) }

  /**
   * The same source with all indentation removed, so the indent command has to rebuild every
   * line's indentation.
   */
  private val flat = "class A(val a: Int,\nval b: Int) : B(),\nC {\nfun f() {\nl.map {\nit\n}\nif (x)\nfoo()\nelse {\nbar()\n}\nwhen (x) {\n1 ->\none()\n}\nval s = a +\nb\ncall(\n1\n)\n}\n}"

  @Test
  fun `indenting follows Kotlin's rules and the alignment setting`() {
    // With the defaults, the second parameter aligns under the first at column 8, the length of
    // "class A(". A supertype continuation, a when branch's body after "->" and a binary
    // expression's second operand each get one extra 4-space level.
    assertEquals(
      "class A(val a: Int,\n        val b: Int) : B(),\n    C {\n    fun f() {\n        l.map {\n            it\n        }\n        if (x)\n            foo()\n        else {\n            bar()\n        }\n" +
      "        when (x) {\n            1 ->\n                one()\n        }\n        val s = a +\n            b\n        call(\n            1\n        )\n    }\n}",
      host("indent", flat),
    )
    // Each extra argument is a key=value written into scope.settings before indenting. With
    // alignment off and indent_size=2, the second parameter drops to one 2-space level.
    assertHas(host("indent", flat, "ij_kotlin_align_multiline_parameters=false", "indent_size=2"), "class A(val a: Int,\n  val b: Int) : B(),\n  C {\n  fun f() {")
  }

  @Test
  fun `typing a dot or an accessor's paren on a new line re-indents it`() {
    // A dot typed on its own line after "foo" is indented as a continuation, one level past foo.
    // Inside a comment (next case) the line is left as is.
    assertEquals("fun f() {\n    foo\n        .<caret>\n}", host("type", "fun f() {\n    foo\n<caret>\n}", "."))
    assertEquals("fun f() {\n    // foo.<caret>\n}", host("type", "fun f() {\n    // foo<caret>\n}", "."))
    // "get(" on the line after a property is indented as its accessor, and here no ")" is added.
    assertEquals("val x: Int\n    get(<caret>", host("type", "val x: Int\nget<caret>", "("))
  }

  @Test
  fun `folds and guides cover imports, blocks, functions, try and classes`() = assertHas(
    host("folds", "import a.B\nimport c.D\n@A\nfun f() {\n    try {\n    } finally {\n    }\n}\nclass C {\n}"),
    "fold IMPORT_LIST 1-2\nguide Regular FUN 4-8\nfold BLOCK 4-8", "guide Regular TRY 5-7", "guide Regular CLASS 9-10",
  )

  @Test
  fun `toggling a comment twice restores the lines`() {
    val text = "fun f() {\n    a()\n    b()\n}"
    // Lines are given 1-based and inclusive. The line prefix goes at column 0, before the existing
    // indentation.
    assertEquals("fun f() {\n//    a()\n//    b()\n}", host("comment", text, "2", "3"))
    // On the second toggle every chosen line starts with the prefix after trimStart, so the prefix
    // is removed again.
    assertEquals(text, host("comment", host("comment", text, "2", "3"), "2", "3"))
    // "block" puts the block prefix at the start of the first line and the suffix at the end of
    // the last line, and the next toggle takes them off.
    assertEquals(text, host("comment", host("comment", text, "2", "3", "block"), "2", "3", "block"))
  }

  /**
   * The spaces after "a" and on the line inside the raw string stay. The spaces after the closing
   * """ and after 1 lie outside any string and are stripped.
   */
  @Test
  fun `trailing spaces are stripped except inside a raw string`() =
    assertEquals("val s = \"\"\"a  \n  \"\"\"\nval t = 1", host("strip", "val s = \"\"\"a  \n  \"\"\"  \nval t = 1  "))

  @Test
  fun `joining lines uses the Kotlin handlers in order, else joins plainly`() {
    val text = "fun f() {\n    if (a) {\n        foo()\n    }\n    x()\n    g(\n        1\n    )\n\n    y()\n}"
    // The argument is a 1-based line number to join with the next line. The harness tries each
    // joinLinesHandler at the end of that line and falls back to joining with one space, or none
    // if either side is blank.
    fun join(line: Int) = host("join", text, "$line").lines()
    // Joining "if (a) {" with its single statement drops the braces, giving "if (a) foo()".
    assertEquals("    if (a) foo()", join(2)[1])
    // Two statements joined on one line are separated by "; ".
    assertEquals("    x(); g(", join(5)[4])
    assertEquals("    g(1", join(6)[5])
    // Joining an argument with the closing paren keeps the argument's 8-space indentation.
    assertEquals("        1)", join(7)[6])
    assertEquals(listOf("    )", "    y()"), join(8).subList(7, 9))
  }

  @Test
  fun `highlighting styles tokens and the tree's declarations`() {
    // The harness runs nodeHighlighter and then frontendMarkup over the tree, and stops descending
    // below any node that gets a style. That is why the annotation "@A(...)" is reported as one
    // node.
    assertHas(
      host("highlight", "/** d */\n@A(\"\\n\$x\") data class P\nfun f() = l@ 1 + 1"), "nodeHighlighter /** d */ comment.doc\n", "nodeHighlighter \\n string.escape\n",
      "nodeHighlighter \$ string.template\n", "nodeHighlighter data keyword\n", "nodeHighlighter + operator\n",
      "frontendMarkup @A(\"\\n\$x\") annotation\n", "frontendMarkup P class.declaration\n", "frontendMarkup l@ label",
    )
    // Each name is mapped on its own; a name the mapper does not know maps to null.
    assertEquals("smart_cast -> smart.cast\nunknown -> null", host("semantic", "smart_cast", "unknown"))
  }

  @Test
  fun `terminal output links Kotlin locations`(@TempDir dir: File) = assertEquals(
    "1: TerminalLink(range=3..26, path=/src/Main.kt, line=12, column=5)\n3: TerminalLink(range=16..24, path=Main.kt, line=7, column=null)",
    host("terminal", dir.resolve("out").apply { writeText("e: file:///src/Main.kt:12:5 Unresolved\nBUILD FAILED\n\tat MainKt.main(Main.kt:7)") }.path),
  )

  @Test
  fun `snippets expand and templates take the package and name`() {
    // With no key, "snippets" lists each snippet as "key: description".
    assertHas(host("snippets"), "iter: Iterates over the elements of a collection")
    // With a key, the harness replaces each ${n:default} placeholder with its default text and
    // removes $0.
    assertEquals("for (item in items) {\n    \n}", host("snippets", "iter"))
    assertHas(host("templates", "p.q", "N"), "== Enum class\npackage p.q\n\nenum class N {\n}\n")
    // An empty package gives no package line, so the template body follows its "==" header
    // directly.
    assertHas(host("templates", "", "N"), "== Data class\ndata class N(val id: Int)\n\n== File")
  }

  @Test
  fun `completion features come from the session's tree and each item`() {
    // The prefix is the run of identifier characters before the caret, "le", which has length 2.
    // Only arguments starting with a letter become items, indexed in order: length is 0 and Last
    // is 1. An argument starting with "-" excludes the feature of that name, so Last's line has no
    // item_length. is_auto_popup is false because "+auto" is not passed.
    val features = host("complete", "fun f() {\n    s.le<caret>\n}", "length", "Last", "-item_length", "-caret_position_str_1").lines()
    assertEquals(
      "session [prefix_before_caret_length=2, is_auto_popup=false, caret_position_str_0=IDENTIFIER, caret_position_str_1=NONE, caret_position_str_2=DOT_QUALIFIED_EXPRESSION, " +
      "caret_position_str_3=BLOCK, caret_position_str_4=FUN, caret_position_str_5=OTHER, caret_position_str_6=NONE, caret_position_str_7=NONE, caret_position_str_8=NONE, caret_position_str_9=NONE]",
      features[0],
    )
    // "Last" does not start with "le", even ignoring case, so its prefix matching degree is 0.
    assertEquals("Last [completion_item_prefix_length=2, prefix_matching_degree=0, item_position=1]", features[2])
  }

  @Test
  fun `editor config and ad-hoc projects follow the file`(@TempDir dir: File) {
    val script = dir.resolve("s.kts").apply { writeText("") }.path
    // The empty script has no settings of its own, so the output shows the defaults registered for
    // its media type.
    assertHas(host("config", script), "indent_size=4", "ij_kotlin_align_multiline_parameters=true")
    // The ad-hoc project for a script is rooted at the directory holding it.
    assertEquals("AdhocProject(root=$dir, kind=Kotlin Script)", host("adhoc", script))
  }
}
