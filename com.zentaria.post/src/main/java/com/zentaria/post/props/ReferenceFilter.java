package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;

/**
 * Accept references based on a computed predicate.
 */
public interface ReferenceFilter {
    /**
     * Returns true when the given feature is to be offered as a reference.
     */
    public boolean accepts(PropFeature feature);
}
