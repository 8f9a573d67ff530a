/*
 * Read-only parameter carrying the collection of inclusion options for an item version query.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.QueryItemVersionInclusionOption;

import java.util.Collection;

public interface QueryItemVersionParam extends DatabaseApiValue {

    Collection<QueryItemVersionInclusionOption> itemVersionInclusionOptions();

}
