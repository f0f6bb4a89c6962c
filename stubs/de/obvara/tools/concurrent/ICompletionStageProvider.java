// Stand-in for the maker's de.obvara.tools library: a small working replacement.
package de.obvara.tools.concurrent;

import java.util.concurrent.CompletionStage;

/**
 * Something that delivers a result later.
 */
public interface ICompletionStageProvider<R> {

	CompletionStage<R> wantResult();
}
