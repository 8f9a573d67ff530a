package com.zentaria.functions;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.element.ElInterp;
import com.zentaria.model.element.Element;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropertySet;

import java.io.File;
import java.util.ArrayList;

/**
 * The values of an image file's pixels ("filename", imported into the model as the resource
 * "modelres" where "sourcetype" is model) as a function of x and y, interpolated and extrapolated as
 * set: the kernel's interpolation of the file as an image.
 */
public class ImageFunction extends FunctionOperation {

    public ImageFunction() {
        super(FunctionOperationID.IMAGE);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        registerFileProps(ps);
    }

    @Override
    protected String[] arguments(Settings f) {
        return new String[] { "x", "y" };
    }

    @Override
    protected Element[] elements(Settings f, String scope) {
        ElInterp element = new ElInterp(functionNames(f), scope, new File(f.string("filename")), f.string("modelres"),
                new int[] { 1 }, new String[] { f.string("interp") }, new String[] { f.string("extrap") }, "auto", false, new ArrayList<GeomSequence>());
        element.setFileType("image");
        element.setNargs(2);
        return new Element[] { element };
    }
}
