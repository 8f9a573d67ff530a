/*
 * Exposes a dbimodel entity image through the public ModelEntityImage interface. It reuses the
 * property-feature wrapper and forwards its export and plot actions to the delegate.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ModelEntityImage;

public class ModelEntityImageImplInternal extends PropFeatureImplInternal
implements ModelEntityImage
{
    private com.zentaria.model.dbimodel.ModelEntityImage internal;
    
    protected ModelEntityImageImplInternal(com.zentaria.model.dbimodel.ModelEntityImage impl)
    {
        super(impl);
        internal = impl;
    }

    public void export()
    {
        internal.export();  
    }

    public void plot()
    {
        internal.plot();     
    }
}
