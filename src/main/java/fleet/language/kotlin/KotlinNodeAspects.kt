/*
 * Binds Kotlin lexer tokens and parser node types to editor aspects, so that shared editor
 * features can look up behaviour for a node by an aspect id paired with an element type. The
 * extension function is called on an AspectsRegistrar and makes one register or
 * registerDefaultBlock call for each binding. Token-level aspects come first (comments, paired
 * brackets, identifier words), followed by node-level ones for presentation, block structure,
 * indentation, indent guides and folding.
 */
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
 * Unions whitespace and comment tokens with the tokens that can make up a type argument list; in
 * `Map<out K, List<*>?>` each token between the outer angle brackets is in the set. LT and GT are
 * included so that nested argument lists stay inside it.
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
 * A key pairs one aspect with one element type, so a single node type can carry several aspects
 * through separate keys; FUN, for example, gets presentation, indent and indent guide entries.
 */
fun AspectsRegistrar.registerKotlinNodeAspects() {
  // Each token type in KtTokens.COMMENTS maps to the same CommentNodeType value, and the lambda
  // returns that value regardless of its input.
  for (commentTokenType in KtTokens.COMMENTS.types) {
    register(NodeAspectKey(CommentNodeAspect, commentTokenType)) {
      CommentNodeType
    }
  }

  // Each opening and closing token gets its own factory under the same BraceNodeAspect id.
  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LBRACE), LBraceFactory)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.RBRACE), RBraceFactory)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LPAR), LParenFactory)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.RPAR), RParenFactory)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LBRACKET), LBracketFactory)

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.RBRACKET), RBracketFactory)

  // LT and GT are registered as braces even though they also serve as comparison operators; the
  // aspects decide when they actually pair.
  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LT), LABracketFactory)
  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.GT), RABracketFactory)

  // The `${` that opens a long string template, as in "a${x}b", is given the
  // LongTemplateEntryStart value directly, while its closing `}` uses a factory.
  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LONG_TEMPLATE_ENTRY_START)) {
    LongTemplateEntryStart
  }

  register(NodeAspectKey(BraceNodeAspect.Id, KtTokens.LONG_TEMPLATE_ENTRY_END), LongTemplateEntryEndFactory)

  register(NodeAspectKey(WordNodeAspect, KtTokens.IDENTIFIER), IdentifierWordFactory)

  // Declarations that can appear in structure views or breadcrumbs; all kinds share one
  // presentation.
  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.FUN), DeclarationPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.PROPERTY), DeclarationPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.CLASS), DeclarationPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.OBJECT_DECLARATION), DeclarationPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.ENUM_ENTRY), DeclarationPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.SCRIPT), DeclarationPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.SCRIPT_INITIALIZER), DeclarationPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, KtNodeTypes.TYPEALIAS), DeclarationPresentationFactory)

  // Brace or parenthesis bodies (BLOCK, CLASS_BODY, lambdas, function literals, PARENTHESIZED) all
  // share BaseBraceBlockFactory, while FUN, TRY and CLASS get their own indent factories.
  registerDefaultBlock(KtNodeTypes.BLOCK, BaseBraceBlockFactory)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.FUN), FunIndentFactory)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.TRY), TryIndentFactory)

  registerDefaultBlock(KtNodeTypes.CLASS_BODY, BaseBraceBlockFactory)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.CLASS), ClassIndentFactory)

  registerDefaultBlock(KtNodeTypes.LAMBDA_EXPRESSION, BaseBraceBlockFactory)

  registerDefaultBlock(KtNodeTypes.FUNCTION_LITERAL, BaseBraceBlockFactory)

  // Indent guides are registered for the same three node types that got their own indent factories
  // above.
  register(NodeAspectKey(NodeIndentGuideAspect.Id, KtNodeTypes.FUN), FunIndentGuideFactory)

  register(NodeAspectKey(NodeIndentGuideAspect.Id, KtNodeTypes.TRY), TryIndentGuideFactory)

  register(NodeAspectKey(NodeIndentGuideAspect.Id, KtNodeTypes.CLASS), ClassIndentGuideFactory)

  register(NodeAspectKey(FoldableNodeAspect.Id, KtNodeTypes.IMPORT_LIST), ImportListFoldFactory)

  registerDefaultBlock(KtNodeTypes.PARENTHESIZED, BaseBraceBlockFactory)

  // Argument lists, parameter lists and each loop or branch construct get a dedicated block
  // factory instead of the shared brace one.
  registerDefaultBlock(KtNodeTypes.VALUE_ARGUMENT_LIST, ArgumentListFactory)

  registerDefaultBlock(KtNodeTypes.VALUE_PARAMETER_LIST, ParameterListFactory)

  registerDefaultBlock(KtNodeTypes.FOR, ForExpressionFactory)

  registerDefaultBlock(KtNodeTypes.IF, IfExpressionFactory)

  registerDefaultBlock(KtNodeTypes.WHEN, WhenExpressionFactory)

  registerDefaultBlock(KtNodeTypes.WHILE, WhileExpressionFactory)

  registerDefaultBlock(KtNodeTypes.DO_WHILE, DoWhileExpressionFactory)

  // Binary operations such as `a + b`, type operations such as `x as T`, and `x is T` checks all
  // share one indent factory.
  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.BINARY_EXPRESSION), BinaryExpressionFactory)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.BINARY_WITH_TYPE), BinaryExpressionFactory)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.IS_EXPRESSION), BinaryExpressionFactory)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.SUPER_TYPE_LIST), SuperTypeListFactory)

  register(NodeAspectKey(NodeIndentAspect.Id, KtNodeTypes.WHEN_ENTRY), WhenEntryFactory)

  registerDefaultBlock(KtNodeTypes.PROPERTY_ACCESSOR, PropertyAccessorFactory)
}
