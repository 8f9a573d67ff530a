/*
 * Fluent generator for item version queries whose varargs setter forwards to the collection
 * setter.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.QueryItemVersionInclusionOption;

import java.util.Arrays;
import java.util.Collection;

public interface QueryItemVersionParamGenerator extends QueryItemVersionParam {

    /**
     * Arrays.asList gives a fixed-size list view of the passed options; zero arguments yield an
     * empty list.
     */
    default QueryItemVersionParamGenerator withItemVersionInclusionOptions(final QueryItemVersionInclusionOption... versionInclusionOptions) {
        return this.withItemVersionInclusionOptions(Arrays.asList(versionInclusionOptions));
    }

    QueryItemVersionParamGenerator withItemVersionInclusionOptions(final Collection<QueryItemVersionInclusionOption> versionInclusionOptions);

}
