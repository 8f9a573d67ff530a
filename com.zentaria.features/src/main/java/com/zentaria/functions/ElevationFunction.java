package com.zentaria.functions;

import com.zentaria.model.element.ElElevation;
import com.zentaria.model.element.Element;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

import java.io.File;

/**
 * The elevation of a digital elevation model in a file ("filename", imported into the model as
 * the resource "modelres" where "sourcetype" is model) as a function of x and y, interpolated and
 * extrapolated as set, with a value where the file has none ("missing").
 */
public class ElevationFunction extends FunctionOperation {

    public ElevationFunction() {
        super(FunctionOperationID.ELEVATION);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        registerFileProps(ps);
        ps.registerProp(new StringProp("missing", "Replace_missing_data_with", "0"));
    }

    @Override
    protected String[] arguments(Settings f) {
        return new String[] { "x", "y" };
    }

    @Override
    protected Element[] elements(Settings f, String scope) {
        return new Element[] { new ElElevation(functionNames(f)[0], scope, new File(f.string("filename")), f.string("modelres"), f.string("interp"),
                f.string("extrap"), f.string("missing")) };
    }
}
