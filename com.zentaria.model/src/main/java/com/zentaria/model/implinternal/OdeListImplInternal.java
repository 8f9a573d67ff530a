/*
 * Wraps a dbimodel ODE list and adds a create overload that also sets a label.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Ode;
import com.zentaria.model.OdeList;

public class OdeListImplInternal extends GenericModelEntityListImplInternal<Ode, com.zentaria.model.dbimodel.Ode> implements OdeList {

private com.zentaria.model.dbimodel.OdeList internal;

protected OdeListImplInternal(com.zentaria.model.dbimodel.OdeList delegate) {
    super(delegate);
    this.internal = delegate;
}

    /**
     * Creates the Ode by its tag and gives it the label.
     */
    public Ode create(String tag, String label) {
        // Uses the inherited single-argument create, so the tag rules are the base class's. The
        // label is applied to the returned public Ode, and nothing is labelled if create throws.
        Ode ode = create(tag);
        ode.label(label);
        return ode;
    }
}
