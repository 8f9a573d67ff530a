/*
 * Vector spec of length m whose valid values are fixed to "1" and "0", so each element acts as a
 * boolean flag.
 */
package com.zentaria.model.param;

import com.zentaria.model.dbimodel.ParameterContainer;

public class VectorBooleanSpec extends VectorSpec {


    public VectorBooleanSpec(int m, String descr) {
    	super(m, descr);
    }

    public VectorBooleanSpec(int m, String[] currSettings) {
    	super(m, currSettings);
    }

    @Override
	public ParamSpec resetValidValues(ParameterContainer owner) {
		super.resetValidValues(null);

		String descr = getDescr();
	    if (descr == null) {
	    	descr = "";
	    }
	    final String[] values = {"1", "0"};
	    final String[] labels = {descr,  ""};
	    setValidValues(null, new String[][]{values, labels});  // activate restricted values

	    return null;
	}

    @Override
	protected boolean hasChangingValidValues() {
		return false;
	}

    @Override
    public boolean isBoolean(){
        return true;
    }
}
