/*
 * Builds a linear projection coupling operator that maps a source selection onto a destination
 * geometry through matched pairs of vertices. initialize registers up to four source-vertex and
 * three destination-vertex selection properties. Vertices beyond the spatial dimension are hidden,
 * and those beyond the current selection dimension are disabled; destination geometry and frame
 * properties are registered alongside them. toElementSyntax starts from the shared element built
 * by ProjectionOperation.getPartElemSyntax and appends a "map" record with both frames, geometry
 * indices and the first entity of each chosen vertex. getPropGroups and the two plot methods
 * arrange and display the same vertex properties.
 */
package com.zentaria.model.operations.cpl;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.AllowedValuesProvider;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.Vector;

/**
 * Defines the linear projection operator.
 */
public class LinearProjection extends ProjectionOperation {

    public LinearProjection(CplOperationID.ID id) {
        super(id);
    }


    @Override
    public void initialize(Cpl cpl) {
        super.initialize(cpl);


        // The check runs only when a coupling is attached. The selection filter must allow exactly
        // one geometry, and that tag must exist in the model's geometry list unless the coupling
        // is a clipboard copy.
        if (this.cpl != null) {
            final String[] geoms = this.cpl.selection().getSelectionFilter().getAllowedGeometries();
            if (geoms.length != 1 ||
                    (!this.cpl.getModel().geom().hasTag(geoms[0]) && !this.cpl.isClipboardCopy())) {
                throw new RuntimeException("Internal error in extrusion initialize.");
            }
        }

        // The spatial dimension sets how many vertex properties stay visible in the two loops
        // below.
        final int sdim = this.getSpatialDim();

        final PropCheck.DependAttr selectionAttr = new PropCheck.DependAttr(this.cpl, "selection");

        // Declares that the allowed values of every vertex selection depend on the coupling's
        // "selection" attribute.
        AllowedValuesProvider allowedValuesFunc = new AllowedValuesProvider() {
            @Override
            public PropCheck.DependAttr allowedValuesDependAttr() {
                return selectionAttr;
            }
        };


        propSet.setCurrentGroupDescription("Source_vertices");
        Property prop = null;
        // Source vertices use sdim + 1 slots. With sdim 2, vertices 1 to 3 are visible and
        // srcvertex4 is hidden. Vertices 1 and 2 are never disabled; vertex 3 and above get a
        // disabled condition.
        for (int i = 1; i <= 4; i++) {
            prop = new SelectionProperty("srcvertex" + i, "Source_vertex_X#" + i, this.getSelectionFilter3(), allowedValuesFunc);
            if (i > sdim + 1) {
                prop.annotate().hide();
            } else if (i > 2) {
                final int k = i;
                prop.annotate().setDisabledCondition(new PropAnnotationInfo.DisabledCondition() {
                    @Override
                    public boolean isDisabled() {
                        // Mixed-dimension selections disable the vertex. For edges (dimension 1),
                        // vertex k=3 is disabled since 3 > 2; for faces (dimension 2) it is
                        // enabled.
                        final int[] selDim = LinearProjection.this.cpl.selection().dimension();
                        if(selDim.length != 1) {
                            return true;
                        }
                        if(k > selDim[0] + 1) {
                            return true;
                        }
                        return false;
                    }
                });
            }
            prop.annotate().setRole("source");
            propSet.registerProp(prop);
        }

        propSet.setCurrentGroupDescription("Destination_vertices");
        // Destination vertices use one slot fewer than source vertices. Vertex k is disabled when
        // k exceeds the selection dimension, so with an edge selection dstvertex2 is disabled.
        for (int i = 1; i <= 3; i++) {
            prop = new SelectionProperty("dstvertex" + i, "Destination_vertex_X#" + i, this.getSelectionFilter3(), allowedValuesFunc);
            if (i > sdim) {
                prop.annotate().hide();
            } else if (i > 1) {
                final int k = i;
                prop.annotate().setDisabledCondition(new PropAnnotationInfo.DisabledCondition() {
                    @Override
                    public boolean isDisabled() {
                        final int[] selDim = LinearProjection.this.cpl.selection().dimension();
                        if(selDim.length != 1) {
                            return true;
                        }
                        if(k > selDim[0]) {
                            return true;
                        }
                        return false;
                    }
                });
            }
            prop.annotate().setRole("destination");
            this.propSet.registerProp(prop);
        }

        propSet.setCurrentGroupDescription("Destination");
        // The destination geometry reference decides which geometry's frames dstframe is checked
        // against, via getFrameCheck("dstgeom").
        prop = new ReferenceProperty("dstgeom", "Destination_geometry", getGeomRefCheck());
        propSet.registerProp(prop);


        prop = new StringProp("dstframe", "Destination_frame", FrameType.spatial.name(), getFrameCheck("dstgeom"));
        propSet.registerProp(prop);

        propSet.setCurrentGroupDescription("Source");
        // The source frame defaults to the spatial frame, just as the destination frame does.
        prop = new StringProp("srcframe", "Source_frame", FrameType.spatial.name(), getGeomFrameCheck());
        propSet.registerProp(prop);

        // Appends the shared advanced properties exttol and intorder under the "Advanced" group.
        addCommonProjProps(propSet);
    }


    @Override
    public String[] getAllowedSubOperations() {
        return new String[0];
    }


    @Override
    public Element toElementSyntax() {
        // The shared element already holds the operator name, integration order and the source
        // selection as geomdim "f1". It has thrown if the selection is mixed-dimension, of
        // dimension 0, or empty.
        Element  elem = getPartElemSyntax(this.cpl);

        //determine source and destination frames
        final String srcFrame = this.cpl.getModel().geom(this.cpl.selection().geom()).
                getFrame(this.cpl.getString("srcframe")).identifier();
        final String dstFrame = this.cpl.getModel().geom(this.cpl.getString("dstgeom")).
                getFrame(this.cpl.getString("dstframe")).identifier();

        //determine geom-dimensions
        int sg, dg;
        // sg and dg are written into the map record as geomdim indices. Source always uses 1
        // ("f1"); destination stays 1 when it is the source geometry, or becomes 2 when "f2" is
        // added below.
        sg = dg = 1; //default geom-dim nr
        //determine whether the destination geom is different than the source geom
        if (!this.cpl.getString("dstgeom").equals(this.cpl.selection().geom())) {
            // f2 selects the destination geometry at dimension 0.
            elem.geomdim().create("f2").selection().geom(this.cpl.getString("dstgeom"),0).set();
            dg = 2;
        }

        //determine vertex numbers
        int[] selDim = this.cpl.selection().dimension();
        if(selDim.length != 1) {
            throw new FlException("The_source_selection_for_the_operator_X_must_be_nonempty#" + this.cpl.tag());
        }

        // af first holds the "map" array and is then replaced by the record entry created inside
        // it.
        ElemFeature af = elem.field().create("map","array");
        // Four slots match the largest source vertex count. Only the first selDim[0] + 1 source
        // and selDim[0] destination slots are filled; for a face selection (dimension 2), that is
        // src[0..2] and dst[0..1]. Any required vertex selection that is empty throws through
        // reportIllegalVertexSelection.
        int[][] src = new int[4][0];
        int[][] dst = new int[4][0];
        for(int i = 1; i <= selDim[0] + 1; i++) {
            src[i-1] = this.cpl.selection("srcvertex" + i).entities(0);
            if(src[i-1].length == 0) {
                reportIllegalVertexSelection();
            }
        }

        for(int i = 1; i <= selDim[0]; i++) {
            dst[i-1] = this.cpl.selection("dstvertex" + i).entities(0);
            if(dst[i-1].length == 0) {
                reportIllegalVertexSelection();
            }
        }

        ElemFeature af2;
        af = af.pos().create("record");
        af.set("type", "projection");
        af.set("sg", String.valueOf(sg));
        af.set("dg", String.valueOf(dg));
        af.set("sframe", srcFrame);
        af.set("dframe", dstFrame);
        af2 = af.field().create("sv", "array");
        // Only the first entity of each vertex selection is written, as a string; further points
        // in the same vertex selection are not used.
        for(int i = 0; i < selDim[0] + 1; i++) {
            af2.pos().create("string", String.valueOf(src[i][0]));
        }
        af2 = af.field().create("dv", "array");
        for(int i = 0; i < selDim[0]; i++) {
            af2.pos().create("string", String.valueOf(dst[i][0]));
        }

        elem.field().create("srcmap","array").pos().create("string", "1");
        elem.field().create("dstmap","array").pos().create("string", "1");


        return elem;
    }

    /**
     * Always throws; the exception names the feature by its label and tag so the message points at
     * the offending coupling.
     */
    private void reportIllegalVertexSelection() {
        FlException t = new FlException("Illegal_vertex_selection");
        t.addParameterPair("Feature", this.cpl.label() + " (" + this.cpl.tag() + ")");
        throw t;
    }


    @Override
    public Vector<Vector<String>> getPropGroups() {

        // v1 is used only to return no groups when the operation has no properties. v2 holds the
        // coupling's selection property names.
        final Vector<String> v1 = ArrayUtil.toVector(this.cpl.getOperation().getPropSet().getNames());
        final Vector<String> v2 = ArrayUtil.toVector(this.cpl.getSelPropNames());

        if(v1.size() == 0) {
            return new Vector<Vector<String>>(0);
        }

        final Vector<Vector<String>> groups = new Vector<Vector<String>>();

        Vector<String> vTmp;

        // Separate src vertices from dst vertices
        final Vector<String> src = new Vector<String>(4);
        final Vector<String> dst = new Vector<String>(3);
        // Names starting with "src" go to the source list; every other selection property name
        // goes to the destination list.
        for (String s : v2) {
            if (s.startsWith("src")) {
                src.add(s);
            } else {
                dst.add(s);
            }
        }

        final String[] srcArr = src.toArray(new String[src.size()]);
        final String[] dstArr = dst.toArray(new String[dst.size()]);
        // Lexical sorting orders srcvertex1..srcvertex4 and dstvertex1..dstvertex3 numerically,
        // because each index is a single digit.
        Arrays.sort(srcArr);
        Arrays.sort(dstArr);

        // Add source group
        vTmp = new Vector<String>(3);
        // Each group vector starts with its description and flag strings, followed by the property
        // names shown in that group.
        vTmp.add("Source");
        vTmp.add("false");

        vTmp.add("srcframe");
        groups.add(vTmp);

        // Add source sel group
        vTmp = new Vector<String>(7);
        vTmp.add("Source_vertices");
        vTmp.add("true"); //expand
        vTmp.add("false"); //advanced

        for (String str : srcArr) {
            vTmp.add(str);
        }

        groups.add(vTmp);

        // Add destination group
        vTmp = new Vector<String>(4);
        vTmp.add("Destination");
        vTmp.add("false");
        vTmp.add("dstgeom");
        vTmp.add("dstframe");
        groups.add(vTmp);

        // Add destination sel group
        vTmp = new Vector<String>(6);
        vTmp.add("Destination_vertices");
        vTmp.add("true");
        vTmp.add("false");
        for (String str : dstArr) {
            vTmp.add(str);
        }

        groups.add(vTmp);

        // Advanced group
        groups.add(getAdvancedProjProperties());

        return groups;
    }


    @Override
    public void addCustomPlotProperties(PropertySet ps) {
        // Plot choice between the source selection and either set of vertex selections; "source"
        // is the default.
        final StringProp prop = new StringProp("selection", "Selection", "source",
                new ChoiceOptions(new String[]{"source", "srcvertices", "dstvertices"},
                        new String[]{"Source", "Source_vertices", "Destination_vertices"}));

        prop.annotate().setImmediate(true);

        ps.registerProp(prop);
    }

    @Override
    public Selection[] getConfirmedSelectionsToPlot(PropertySet ps, PropFeature feature) {
        // The vertex counts follow the same rule as toElementSyntax. For a selection of dimension
        // 2, "srcvertices" returns srcvertex1..3 and "dstvertices" returns dstvertex1..2. Any
        // other value returns null.
        final String sel = ps.getFromAllProperty("selection").getString();
        switch(sel) {
            case "source":
                return new Selection[] {feature.selection()};
            case "srcvertices":
                final int nSrc = feature.selection().getDim() + 1;
                final Selection[] selSrc = new Selection[nSrc];
                for(int i = 1; i <= nSrc; i++) {
                    selSrc[i - 1] = (Selection)feature.selection("srcvertex" + i);
                }
                return selSrc;
            case "dstvertices":
                final int nDst = feature.selection().getDim();
                final Selection[] selDst = new Selection[nDst];
                for(int i = 1; i <= nDst; i++) {
                    selDst[i - 1] = (Selection)feature.selection("dstvertex" + i);
                }
                return selDst;
        }
        return null;
    }

}
