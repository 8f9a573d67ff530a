/*
 * Exposes the dbimodel list of method-call features as a MethodCallFeatureList. It builds on the
 * generic property-feature list wrapper, parameterised with the public and dbimodel element types,
 * and adds creation, method listing and moving.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MethodCallFeature;
import com.zentaria.model.MethodCallFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class MethodCallFeatureListImplInternal extends
	       PropFeatureListImplInternal<MethodCallFeature, com.zentaria.model.dbimodel.MethodCallFeature>
     implements MethodCallFeatureList
{
	private com.zentaria.model.dbimodel.MethodCallFeatureList internal;

    protected MethodCallFeatureListImplInternal(com.zentaria.model.dbimodel.MethodCallFeatureList impl)
    {
        super(impl);
        internal = impl;
    }

    /**
     * The delegate creates the entry from the tag and method name, and ExternalUtil.returnObject
     * turns it into the public element; if the result is not a MethodCallFeature, the cast throws
     * ClassCastException.
     */
    @Override
    public MethodCallFeature create(String tag, String method)
    {
        return (MethodCallFeature) ExternalUtil.returnObject(internal.create(tag, method), true);
    }

    public String[] methods()
    {
        return internal.methods();
    }

    /**
     * The index goes to the delegate unchanged; range checking is left to the delegate.
     */
    public void move(String tag, int index)
    {
        internal.move(tag, index);
    }
}
