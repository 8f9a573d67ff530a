/*
 * Adds permission-checked rule creation on top of the list behavior from ModelEntityListImpl. It
 * keeps an IntRuleList-typed reference to the same delegate so that create can pass both a frame
 * and a type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.IntRule;
import com.zentaria.model.IntRuleList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link IntRuleList}
 */
public class IntRuleListImpl extends ModelEntityListImpl<IntRule, com.zentaria.model.dbimodel.IntRule> implements IntRuleList {
    private com.zentaria.model.dbimodel.IntRuleList internal;
    protected IntRuleListImpl(com.zentaria.model.dbimodel.IntRuleList internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public IntRule create(final String frame, final String type) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<IntRule>() {
                @Override public IntRule run() {
                    // Both strings go to the delegate unchanged, and the new rule is passed
                    // through returnObject and cast to IntRule.
                    return (IntRule)ExternalUtil.returnObject(internal.create(frame, type), false);
                }
            }
        );
    }

}
