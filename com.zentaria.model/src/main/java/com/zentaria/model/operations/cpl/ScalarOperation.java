/*
 * Builds integration, average, maximum and minimum coupling operators, branching on operationId
 * throughout. initialize registers a hidden "cond" expression and then the branch's properties.
 * Integration gets a method choice whose "integration" branch holds intorder, frame and an
 * axisymmetry switch. Average gets intorder, frame and the axisymmetry switch directly. Maximum
 * and minimum get a point-type choice with integration or Lagrange order. toElementSyntax reads
 * the same property names back into an "elscalarop" element, followed by the output kind and the
 * source selection. postCreateInitGUI turns axisym on for integration and average.
 */
package com.zentaria.model.operations.cpl;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.model.operations.cpl.CplOperationID.ID;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.IntCheck;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Vector;

/**
 * Defines a scalar operator: integration, average, maximum or minimum.
 */


public class ScalarOperation extends CplOperation {

    public ScalarOperation(ID id) {
        super(id);
    }


    @Override
    public void initialize(Cpl cpl) {
        super.initialize(cpl);

        // An attached coupling whose selection has no filter is logged at debug level, tied to the
        // model, and left without any registered properties.
        if (this.cpl != null) {
            if (this.cpl.selection().getSelectionFilter() == null) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Internal error in scalar coupling operator");
                this.cpl.setDerivedFrom(this.cpl.getModel());
                return;
            }
        }

        final PropCheck frameCheck = getGeomFrameCheck();
        final boolean axisym = isAxisymmetric();

        // The hidden condition defaults to empty; toElementSyntax writes it for every operation.
        Property prop = new StringProp("cond", "Logical_expression", "");
        prop.annotate().hide();
        this.propSet.registerProp(prop);

        this.propSet.setCurrentGroupDescription("Advanced");

        // Properties registered on cc under "integration" belong to that choice branch, so
        // "summation" carries none.
        if (this.operationId.equals(ID.INTEGRATION)) {

            final ConditionalChoiceProp cc = new ConditionalChoiceProp("method", "Method",
                    "integration", new String[]{"integration", "summation"},
                    new String[]{"Integration", "Summation_over_nodes"});

            final OneToOneEffect eff1 = new OneToOneEffect(this.cpl);
            eff1.init("method", "integration");

            final IntCheck ipSelector = new IntCheck(0);
            prop = new IntProp("intorder", "Integration_order", 4,
                    ipSelector);

            prop.addSideEffect(eff1);
            cc.registerProp("integration", prop);

            cc.registerProp("integration", new StringProp("frame", "Frame",
                    FrameType.spatial.name(), frameCheck));

            final BooleanProp prop2 = new BooleanProp("axisym", "Compute_integral_in_revolved_geometry", false);

            // axisymactive records at initialize time whether the geometry is axisymmetric. The
            // axisym checkbox is registered only under its "on" branch.
            final String value = (axisym ? "on" : "off");

            final ConditionalChoiceProp cc2 = new ChoiceProp("axisymactive", "#axisymactive", value);
            cc2.annotate().setWidgetType(IAnnotation.WidgetType.HIDDEN);

            cc2.registerProp("on", prop2);

            cc.registerProp("integration", cc2);

            this.propSet.registerProp(cc);
        } else if (this.operationId.equals(ID.AVERAGE)) {
            final IntCheck selector = new IntCheck(0);

            final IntProp ip = new IntProp("intorder",
                    "Integration_order", 4, selector);

            this.propSet.registerProp(ip);

            prop = new StringProp("frame", "Frame", FrameType.spatial.name(),
                    frameCheck);

            this.propSet.registerProp(prop);

            final BooleanProp prop2 = new BooleanProp("axisym", "Compute_integral_in_revolved_geometry", false);

            final String value = (axisym ? "on" : "off");

            final ConditionalChoiceProp cc2 = new ChoiceProp("axisymactive", "#axisymactive", value);
            cc2.annotate().setWidgetType(IAnnotation.WidgetType.HIDDEN);

            cc2.registerProp("on", prop2);

            this.propSet.registerProp(cc2);
        } else { // ID.MAXIMUM or ID.MINIMUM
            // Node points need no extra setting. Integration points carry intorder (default 4,
            // IntCheck(0)); Lagrange points carry the Lagrange order (default 2, IntCheck(1)).
            final ConditionalChoiceProp cc = new ConditionalChoiceProp("points", "Point_type",
                    "node", new String[]{"node", "integration", "lagrange"},
                    new String[]{"Node_points", "Integration_points", "Lagrange_points"});

            OneToOneEffect eff1 = new OneToOneEffect(this.cpl);
            eff1.init("points", "integration");
            IntCheck selector = new IntCheck(0);
            prop = new IntProp("intorder", "Integration_order", 4,
                    selector);
            prop.addSideEffect(eff1);
            cc.registerProp("integration", prop);

            eff1 = new OneToOneEffect(this.cpl);
            eff1.init("points", "lagrange");
            selector = new IntCheck(1);
            prop = new IntProp("lagrange", "Lagrange_order", 2,
                    selector);
            prop.addSideEffect(eff1);
            cc.registerProp("lagrange", prop);

            this.propSet.registerProp(cc);
        }
    }


    @Override
    public void postCreateInitGUI(Cpl op) {
        super.postCreateInitGUI(op);

        // Make sure that axisymmetry has a reasonable default value
        if(operationId.equals(ID.INTEGRATION) || operationId.equals(ID.AVERAGE)) {
            // Integration and average start with axisym true. toElementSyntax still writes "off"
            // when the geometry is not axisymmetric.
            op.set("axisym", true);
        }
    }


    @Override
    public String[] getAllowedSubOperations() {
        return new String[0];
    }


    @Override
    public Element toElementSyntax() {
        final Model model = this.cpl.getModel();
        Element elem = model.createElemList("elem").create("scalar", "elscalarop");

        String opname = this.cpl.getString("opname");

        // Resolves opname the same way as ProjectionOperation.getPartElemSyntax.
        if (opname.startsWith("root.")) {
            opname = FlStringUtil.getXmeshVarName(opname);
        } else {
            opname = this.cpl.xmeshScopeDot() + opname;
        }
        elem.set("opname", opname);

        // Geometry
        final String geomname = this.cpl.selection().geom();

        if (geomname == null) {
            throw new FlException("No_geometry_specified");
        }

        final GeomSequence gs = model.geom(geomname);

        // Integration writes intorder, frame and axisym, while summation writes nodes "all" and no
        // frame.
        if (this.operationId.equals(ID.INTEGRATION)) {
            final boolean isIntegration = this.cpl.getString("method").equals("integration");

            elem.set("method", (isIntegration ? "integration" : "summation"));

            if (isIntegration) {
                elem.set("intorder",
                        this.cpl.getString("intorder"));
                elem.set("frame", getFrameIdentifier(gs));
                elem.set("axisym", gs.isAxisymmetric() ? this.cpl.getString("axisym") : "off");
            } else {
                elem.set("nodes", "all");
            }
        } else if (this.operationId.equals(ID.AVERAGE)) {
            elem.set("method", "integration");
            elem.set("intorder",
                    this.cpl.getString("intorder"));
            elem.set("frame", getFrameIdentifier(gs));
            elem.set("axisym", gs.isAxisymmetric() ? this.cpl.getString("axisym") : "off");
        } else {
            // For maximum and minimum, integration points give method "integration" with no frame.
            // Node points give "summation" with nodes "all"; Lagrange points give "summation" with
            // nodes set to the order, e.g. "2". axisym is "off" in each case.
            final boolean isIntegration = this.cpl.getString("points").equals("integration");

            elem.set("method", (isIntegration ? "integration" : "summation"));
            elem.set("axisym", "off");

            if (isIntegration) {
                elem.set("intorder",
                        this.cpl.getString("intorder"));

                elem.set("frame", "$NO$FRAME$");
            } else {
                if (this.cpl.getString("points").equals("lagrange")) {
                    elem.set("nodes",
                            this.cpl.getString("lagrange"));
                } else {
                    elem.set("nodes", "all");
                }
            }
        }

        elem.set("cond", this.cpl.getString("cond"));

        // output stays empty if operationId matches none of the four kinds.
        String output = "";
        if (this.operationId.equals(ID.INTEGRATION)) {
            output = "standard";
        } else if (this.operationId.equals(ID.AVERAGE)) {
            output = "average";
        } else if (this.operationId.equals(ID.MAXIMUM)) {
            output = "maximum";
        } else if (this.operationId.equals(ID.MINIMUM)) {
            output = "minimum";
        }

        elem.set("output", output);


        final int[] selDim = this.cpl.selection().dimension();

        // Unlike projections, a dimension-0 (point) selection is accepted here, as long as it has
        // a single dimension.
        if (selDim.length != 1) {
            throw new FlException("The_source_selection_for_the_operator_X_must_be_dimensionally_homogeneous#" + this.cpl.getString("opname"));
        }

        final int[] geomEntsExp = this.cpl.selection().entities(selDim[0]);

        // Only integration accepts an empty selection. An empty average, maximum or minimum
        // throws, naming the operator.
        if (geomEntsExp.length < 1 && !this.operationId.equals(ID.INTEGRATION)) {
            throw new FlException("The_source_selection_for_the_operator_X_must_be_nonempty#" + this.cpl.getString("opname"));
        }

        ElemFeature geomDimF = elem.geomdim().create("f1");
        geomDimF.selection().geom(gs.tag(), selDim[0]).set(geomEntsExp);

        return elem;
    }

    /**
     * For the mesh frame, when the model node does not define all frames, the first deformed
     * configuration with an xmesh index above 0 supplies the identifier. Otherwise, or if none
     * qualifies, the frame comes from the geometry itself.
     */
    private String getFrameIdentifier(GeomSequence gs) {
        final String frame = this.cpl.getString("frame");

        if (FrameType.mesh.name().equals(frame) && !gs.getModel().modelNode(gs.model()).defineAllFrames()) {
            for(GeomSequence def : DeformedConfigUtil.getDeformedConfigs(gs)) {
                if (def.getXmeshIndex() > 0) {
                    return def.getFrame(frame).identifier();
                }
            }
        }

        return gs.getFrame(frame).identifier();
    }


    @Override
    public Vector<Vector<String>> getPropGroups() {
        // Uses the standard grouping, passing null as the second argument.
        return getStdPropGroups(this.cpl, null);
    }
}
