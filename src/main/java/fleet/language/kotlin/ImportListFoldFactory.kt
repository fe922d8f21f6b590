package fleet.language.kotlin

import fleet.frontend.lang.FoldableNodeAspect

/** An import list of several lines folds from its first import to its end. */
internal object ImportListFoldFactory : () -> FoldableNodeAspect {
  /**
   * A single-line list yields null, so it offers no fold.
   */
  override fun invoke() = FoldableNodeAspect { (it.startOffset until it.endOffset).takeIf { _ -> '\n' in it.text } }
}
