package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.model.param.ScalarSpec;

/**
 * A property of a transport interface (a group of its settings), named by its entry in one of the
 * transport name tables or by a name of its own. Its parameters are scalars with a description and
 * a default, some of them with a list of valid values, some active only while another property
 * holds a given value.
 */
public class TransportProperty extends ApplProp {

    protected TransportProperty(ResourceDataBase res, ApplMode mode) {
        super(res.name(), res.descr(), mode);
    }

    protected TransportProperty(String name, String descr, ApplMode mode) {
        super(name, descr, mode);
    }

    /** Declares a scalar parameter with its description and default. */
    protected ScalarSpec addScalar(String name, String descr, String defaultValue) {
        ScalarSpec spec = new ScalarSpec(descr);
        spec.setDefault(defaultValue);
        addSpec(name, spec);
        return spec;
    }

    /** Declares a parameter that takes one of the given values (with their descriptions). */
    protected ScalarSpec addChoice(String name, String descr, String defaultValue, String[] values, String[] descrs) {
        ScalarSpec spec = addScalar(name, descr, defaultValue);
        spec.setValidValues(name, new String[][] { values, descrs });
        return spec;
    }

    /** Makes a parameter active only while the parameter of the named property holds one of the values. */
    protected void activateBy(ScalarSpec spec, String prop, String param, String... values) {
        spec.setActivatedBy(getApplMode(), new ParamActivator(param, values, prop), false);
    }
}
