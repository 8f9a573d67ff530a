/*
 * Wraps a dbimodel optimization feature list and converts newly created features to the public
 * type with ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.OptFeature;
import com.zentaria.model.OptFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class OptFeatureListImplInternal extends PropFeatureListImplInternal<OptFeature, com.zentaria.model.dbimodel.OptFeature> implements OptFeatureList {

private com.zentaria.model.dbimodel.OptFeatureList internal;

protected OptFeatureListImplInternal(com.zentaria.model.dbimodel.OptFeatureList delegate) {
    super(delegate);
    this.internal = delegate;
}

/**
 * Only a type is passed, with no tag parameter, so any tag for the new feature is chosen by the
 * delegate.
 */
public OptFeature create(java.lang.String type) {
    OptFeature res = (OptFeature) ExternalUtil.returnObject(this.internal.create(type), true);
    return res;
}
}
