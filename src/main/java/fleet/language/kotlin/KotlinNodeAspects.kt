package fleet.language.kotlin

import fleet.ast.CommentNodeAspect
import fleet.com.intellij.psi.tree.TokenSet
import fleet.frontend.lang.AspectsRegistrar
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.CommentNodeType
import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.NodeAspectKey
import fleet.frontend.lang.NodeIndentAspect
import fleet.frontend.lang.NodeIndentGuideAspect
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.WordNodeAspect
import fleet.frontend.lang.registerDefaultBlock
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

/**
 * Tokens allowed between < and > of a type argument list, plus whitespace and comments. Angle
 * brackets are also comparison operators, so this set marks what may sit inside a generic type;
 * any other token between them suggests comparison rather than type arguments.
 */
internal val TYPE_TOKENS_INSIDE_ANGLE_BRACKETS = TokenSet.orSet(
  KtTokens.WHITE_SPACE_OR_COMMENT_BIT_SET,
  TokenSet.create(
    KtTokens.IDENTIFIER,
    KtTokens.COMMA,
    KtTokens.AT,
    KtTokens.RBRACKET,
    KtTokens.LBRACKET,
    KtTokens.IN_KEYWORD,
    KtTokens.OUT_KEYWORD,
    KtTokens.MUL,
    KtTokens.COLON,
    KtTokens.COLONCOLON,
    KtTokens.LPAR,
    KtTokens.RPAR,
    KtTokens.CLASS_KEYWORD,
    KtTokens.DOT,
    KtTokens.LT,
    KtTokens.GT,
    KtTokens.QUEST,

    ),
)

/**
 * Maps Kotlin token and node types to editor aspects: comments, brace pairs, words, presentable
 * declarations, indentation, indent guides, folding and default blocks. Each registration is keyed
 * by aspect id plus element type, so a type appears once per aspect.
 */
fun AspectsRegistrar.registerKotlinNodeAspects() {
  // Every comment token type is registered, so a new kind of comment added to KtTokens.COMMENTS is
  // covered without changes here.
  for (commentTokenType in KtTokens.COMMENTS.types) {
    register(NodeAspectKey(CommentNodeAspect, commentTokenType)) {
      CommentNodeType
    }
  }

  // Each opening and closing token gets its own registration, so adding a new brace kind needs
  // both sides registered.
  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LBRACE), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure2)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.RBRACE), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure3)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LPAR), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure4)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.RPAR), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure5)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LBRACKET), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure6)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.RBRACKET), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure7)

  // LT and GT are registered as braces even though they also serve as comparison operators; the
  // closures decide when they actually pair.
  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LT), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure8)
  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.GT), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure9)

  // The ${ of a string template is treated as an opening brace so it pairs with the matching
  // template end.
  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LONG_TEMPLATE_ENTRY_START)) {
    LongTemplateEntryStart
  }

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LONG_TEMPLATE_ENTRY_END), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure11)

  register(NodeAspectKey(WordNodeAspect, KtTokens.IDENTIFIER), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure12)

  // Declarations that can appear in structure views or breadcrumbs; each kind gets its own
  // presentation closure.
  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.FUN), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure13)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.PROPERTY), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure14)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.CLASS), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure15)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.OBJECT_DECLARATION), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure16)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.ENUM_ENTRY), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure17)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.SCRIPT), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure18)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.SCRIPT_INITIALIZER), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure19)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.TYPEALIAS), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure20)

  // registerDefaultBlock covers constructs whose body behaves as a plain block; FUN, TRY and CLASS
  // instead register indent and indent-guide aspects separately.
  registerDefaultBlock(KtNodeTypes.BLOCK, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure21)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.FUN), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure22)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.TRY), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure23)

  registerDefaultBlock(KtNodeTypes.CLASS_BODY, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure24)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.CLASS), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure25)

  registerDefaultBlock(KtNodeTypes.LAMBDA_EXPRESSION, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure26)

  registerDefaultBlock(KtNodeTypes.FUNCTION_LITERAL, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure27)

  register(NodeAspectKey(NodeIndentGuideAspect.Id, KtNodeTypes.FUN), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure28)

  register(NodeAspectKey(NodeIndentGuideAspect.Id, KtNodeTypes.TRY), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure29)

  register(NodeAspectKey(NodeIndentGuideAspect.Id, KtNodeTypes.CLASS), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure30)

  // Only the import list is registered as foldable here.
  register(NodeAspectKey(FoldableNodeAspect.Id, KtNodeTypes.IMPORT_LIST), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure31)

  registerDefaultBlock(KtNodeTypes.PARENTHESIZED, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure32)

  registerDefaultBlock(KtNodeTypes.VALUE_ARGUMENT_LIST, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure33)

  registerDefaultBlock(KtNodeTypes.VALUE_PARAMETER_LIST, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure34)

  registerDefaultBlock(KtNodeTypes.FOR, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure35)

  registerDefaultBlock(KtNodeTypes.IF, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure36)

  registerDefaultBlock(KtNodeTypes.WHEN, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure37)

  registerDefaultBlock(KtNodeTypes.WHILE, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure38)

  registerDefaultBlock(KtNodeTypes.DO_WHILE, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure39)

  // Binary, cast and is expressions get indentation so continuation lines of a wrapped expression
  // are indented.
  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.BINARY_EXPRESSION), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure40)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.BINARY_WITH_TYPE), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure41)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.IS_EXPRESSION), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure42)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.SUPER_TYPE_LIST), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure43)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.WHEN_ENTRY), KotlinNodeAspectsRegisterKotlinNodeAspectsClosure44)

  registerDefaultBlock(KtNodeTypes.PROPERTY_ACCESSOR, KotlinNodeAspectsRegisterKotlinNodeAspectsClosure45)
}
