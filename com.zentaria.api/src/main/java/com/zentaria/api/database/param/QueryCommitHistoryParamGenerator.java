/*
 * Fluent generator that sets the item key for a commit-history query and returns the generator.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemKey;

public interface QueryCommitHistoryParamGenerator extends QueryCommitHistoryParam {

    QueryCommitHistoryParamGenerator withItemKey(final ItemKey itemKey);

}
