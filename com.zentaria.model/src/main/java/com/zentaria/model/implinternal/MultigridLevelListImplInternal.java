/*
 * Wraps a dbimodel multigrid level list behind the public MultigridLevelList. create converts the
 * delegate's new level with ExternalUtil.returnObject, and move forwards unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MultigridLevel;
import com.zentaria.model.MultigridLevelList;
import com.zentaria.model.util.ExternalUtil;

public class MultigridLevelListImplInternal extends PropFeatureListImplInternal<MultigridLevel, com.zentaria.model.dbimodel.MultigridLevel> implements MultigridLevelList {

private com.zentaria.model.dbimodel.MultigridLevelList internal;

protected MultigridLevelListImplInternal(com.zentaria.model.dbimodel.MultigridLevelList delegate) {
    super(delegate);
    this.internal = delegate;
}

/**
 * The cast to MultigridLevel depends on returnObject producing that public type.
 */
public MultigridLevel create(java.lang.String tag) {
    MultigridLevel res = (MultigridLevel) ExternalUtil.returnObject(this.internal.create(tag), true);
    return res;
}
/**
 * Tag and position go to the delegate without checks.
 */
public void move(java.lang.String tag, int posdb) {
    this.internal.move(tag, posdb);
}
}
