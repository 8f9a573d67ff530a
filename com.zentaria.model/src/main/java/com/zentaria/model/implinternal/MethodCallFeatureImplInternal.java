/*
 * Exposes a dbimodel method-call feature as a MethodCallFeature by forwarding each call to the
 * delegate, on top of the property-feature wrapper it extends.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MethodCallFeature;

public class MethodCallFeatureImplInternal extends PropFeatureImplInternal
implements MethodCallFeature
{
    /**
     * This is the same object given to super, held at the narrower type for the method-call
     * members.
     */
    private com.zentaria.model.dbimodel.MethodCallFeature internal;
    
    protected MethodCallFeatureImplInternal(com.zentaria.model.dbimodel.MethodCallFeature impl)
    {
        super(impl);
        internal = impl;
    }

    public String[] inputNames()
    {
        return internal.inputNames();
    }

    /**
     * The file name goes through unchanged to the delegate; this layer does not check the path.
     */
    public void loadFile(String filename)
    {
        internal.loadFile(filename);
    }

    public String methodName()
    {
        return internal.methodName();
    }

    public void run()
    {
        internal.run();
    }
}
