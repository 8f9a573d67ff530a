package com.zentaria.functions;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.element.ElExternalMatlab;
import com.zentaria.model.element.Element;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.license.LicenseType;

/**
 * Functions that MATLAB evaluates, through the kernel's link to it ("funcs" as an external
 * function's), under the MATLAB link licence; "clearsolve" clears MATLAB's functions before each
 * solve, as refreshing does.
 */
public class MatlabFunction extends ExternalFunction {

    public MatlabFunction() {
        super(FunctionOperationID.MATLAB);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        super.registerProps(ps);
        ps.registerProp(new BooleanProp("clearsolve", "Clear_functions_before_solving", false));
    }

    @Override
    public LicenseType[][] getLicenseRequirements() {
        return new LicenseType[][] { { LicenseType.LLMATLAB } };
    }

    /** MATLAB forgets the functions, which it reads again at their next call. */
    @Override
    public void refresh(PropFeature feature) {
        Xmesh.clearMatlab();
    }

    @Override
    protected Element[] elements(Settings f, String scope) {
        String[][] args = functionArguments(f);
        return new Element[] { new ElExternalMatlab(f.string("path"), f.string("init"), functionNames(f), args, numericalDerivatives(args), f.bool("threadsafe"),
                false) };
    }
}
