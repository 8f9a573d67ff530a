/*
 * Public ODE list wrapper whose one added operation is a create overload that also applies a
 * label.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Ode;
import com.zentaria.model.OdeList;

public class OdeListImpl extends GenericModelEntityListImpl<Ode,com.zentaria.model.dbimodel.Ode> implements OdeList {
    
    private com.zentaria.model.dbimodel.OdeList internal;


    protected OdeListImpl(com.zentaria.model.dbimodel.OdeList internal) {
        super(internal);
        this.internal = internal; 
    }
    

    /**
     * Creates the ODE by tag, then gives it the label.
     */
    public Ode create(final String tag, final String label) {
        // If create(tag) throws, no label is applied and nothing is returned.
        Ode ode = create(tag);
        ode.label(label);
        return ode;
    }
}
