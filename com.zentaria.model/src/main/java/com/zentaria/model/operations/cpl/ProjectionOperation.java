/*
 * Shared base for projection couplings, providing static helpers that subclasses such as
 * LinearProjection call. addCommonProjProps registers the advanced properties. getPartElemSyntax
 * builds the "elprojop" element holding the resolved operator name, integration order and source
 * selection. getAdvancedProjProperties lists the advanced group for the property-group layout.
 */
package com.zentaria.model.operations.cpl;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativeutil.properties.DoubleValue;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.IntCheck;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Vector;

/**
 * Defines a projection operator.
 */


public abstract class ProjectionOperation extends CplOperation {

    public ProjectionOperation(CplOperationID.ID id) {
        super(id);
    }


    /**
     * Registers exttol (default 0.3) and intorder (default 4) in the "Advanced" group. Only
     * intorder appears in getAdvancedProjProperties.
     */
    public static void addCommonProjProps(PropertySet propSet) {
        propSet.setCurrentGroupDescription("Advanced");

        DoubleValue v = new DoubleValue(0.0);
        DoubleProp prop = new DoubleProp("exttol", "Extrapolation_tolerance",
                0.3, v);
        propSet.registerProp(prop);

        IntCheck selector = new IntCheck(1);
        IntProp ip = new IntProp("intorder",
                "Integration_order", 4, selector);


        propSet.registerProp(ip);
    }

    public static Element getPartElemSyntax(final Cpl cpl) {
        // Elem syntax

        Element elem = cpl.getModel().createElemList("elem").create("proj", "elprojop");

        ElemFeature af = elem.field().create("opname", "array");

        String opname = cpl.getString("opname");

        // Names starting with "root." are converted by getXmeshVarName; other names are prefixed
        // with the coupling's scope.
        if (opname.startsWith("root.")) {
            opname = FlStringUtil.getXmeshVarName(opname);
        } else {
            opname = cpl.xmeshScopeDot() + opname;
        }
        af.pos().create("string", opname);

        elem.set("intorder", cpl.getString("intorder"));

        // Geometry
        Model model = cpl.getModel();
        final String geomname = cpl.selection().geom();

        if (geomname == null) {
            throw new FlException("No_geometry_specified");
        }

        final GeomSequence gs = model.geom(geomname);

        final int[] selDim = cpl.selection().dimension();

        // The source selection must have a single dimension other than 0, so point selections are
        // rejected here.
        if (selDim.length != 1 || selDim[0] == 0) {
            throw new FlException("The_source_selection_for_the_operator_X_must_be_dimensionally_homogeneous#" + cpl.tag());
        }

        final int dim = selDim[0];
        final int[] geomEntsExp = cpl.selection().entities(dim);

        if (geomEntsExp.length < 1) {
            throw new FlException("The_source_selection_for_the_operator_X_must_be_nonempty#" + cpl.tag());
        }

        ElemFeature geomDimF = elem.geomdim().create("f1");
        geomDimF.selection().geom(gs.tag(), dim).set(geomEntsExp);
        // The "src" field is a nested array holding the string "1".
        geomDimF.field().create("src", "array").pos().create("array").pos().create("string", "1");

        return elem;
    }


    /**
     * Layout is the group description, a "false" flag, then the property names; only intorder is
     * listed.
     */
    public static Vector<String> getAdvancedProjProperties() {
        final Vector<String> vAdv = new Vector<String>(3);

        vAdv.add("Advanced");
        vAdv.add("false");

        vAdv.add("intorder");

        return vAdv;
    }

}
