/*
 * Defines a linear extrusion coupling that maps a source geometry onto a destination geometry by
 * matching up to four vertex pairs. initialize registers four source and four destination vertex
 * selections, the destination geometry and frame, the source frame, and an optional source map
 * that exists only under the "on" choice of usesrcmap. Vertex selections beyond the spatial
 * dimension plus one are hidden, and the third and fourth vertices are disabled when the smaller
 * geometry cannot use them. toElementSyntax validates the vertex pairs, then writes a linear
 * record followed by either a local source-map record or a unit record. getPropGroups and the plot
 * methods read the same property names back.
 */
package com.zentaria.model.operations.cpl;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.nativeutil.properties.AllowedValuesCheck;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.CouplingMapCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.Arrays;
import java.util.Vector;

public class LinearExtrusion extends ExtrusionOperation
{
    public LinearExtrusion(CplOperationID.ID type) {
        super(type);
    }
    
    @Override
    public void initialize(final Cpl cpl) {
        super.initialize(cpl);
        final int sd = this.getSpatialDim();
        AllowedValuesCheck checkAV = new AllowedValuesCheck() {
            @Override
            public void setAllowedValuesDependProps(final String ... props) {
                super.setAllowedValuesDependProps(props);
            }
        };
        // dstgeom is registered as the property that the vertex checks' allowed values depend on.
        // The same check object is shared by all eight vertex selections.
        checkAV.setAllowedValuesDependProps("dstgeom");
        this.propSet.setCurrentGroupDescription("Source_vertices");
        for (int i = 1; i <= 4; ++i) {
            final Property vertexProperty = new SelectionProperty("srcvertex" + i, "Source_vertex_X#" + i, this.getSelectionFilter3(), checkAV);
            vertexProperty.annotate().setSelectionRole("source");
            // All four slots are always registered, and only their visibility changes. With sd 2,
            // vertex 4 is hidden, vertex 3 can be disabled, and vertices 1 and 2 are always
            // enabled.
            if (i > sd + 1) {
                vertexProperty.annotate().hide();
            }
            else if (i > 2) {
                final int vertexIndex = i;
                vertexProperty.annotate().setDisabledCheck(new PropAnnotationInfo.DisabledCheck() {
                    @Override
                    public boolean isDisabled() {
                        // The limit uses the smaller of the source geometry's dimension and the
                        // dimension of the geometry holding dstvertex1. For a 3D source and a 2D
                        // destination the limit is 2, so vertex 4 (4 > 3) is disabled and vertex 3
                        // is not.
                        int dim = Math.min(LinearExtrusion.this.cpl.selection().getGeomSequence().getSDim(), LinearExtrusion.this.cpl.selection("dstvertex1").getGeomSequence().getSDim());
                        return vertexIndex > dim + 1;
                    }
                });
            }
            this.propSet.registerProp(vertexProperty);
        }
        this.propSet.setCurrentGroupDescription("Destination_vertices");
        for (int j = 1; j <= 4; ++j) {
            final Property vertexProperty = new SelectionProperty("dstvertex" + j, "Destination_vertex_X#" + j, this.getSelectionFilter3(), checkAV);
            vertexProperty.annotate().setSelectionRole("destination");
            if (j > sd + 1) {
                vertexProperty.annotate().hide();
            }
            else if (j > 2) {
                final int vertexIndex2 = j;
                vertexProperty.annotate().setDisabledCheck(new PropAnnotationInfo.DisabledCheck() {
                    @Override
                    public boolean isDisabled() {
                        // Destination vertices use the same limit as source vertices, also taken
                        // from dstvertex1's geometry.
                        int dim = Math.min(LinearExtrusion.this.cpl.selection().getGeomSequence().getSDim(), LinearExtrusion.this.cpl.selection("dstvertex1").getGeomSequence().getSDim());
                        return vertexIndex2 > dim + 1;
                    }
                });
            }
            this.propSet.registerProp(vertexProperty);
        }
        this.propSet.setCurrentGroupDescription("Destination");
        ReferenceProperty dstgeom = new ReferenceProperty("dstgeom", "Destination_geometry", this.getGeomRefCheck());
        this.propSet.registerProp(dstgeom);
        StringProp dstframe = new StringProp("dstframe", "Destination_frame", FrameType.spatial.name(), this.getFrameCheck("dstgeom"));
        this.propSet.registerProp(dstframe);
        this.propSet.setCurrentGroupDescription("Source");
        StringProp srcframe = new StringProp("srcframe", "Source_frame", FrameType.spatial.name(), this.getGeomFrameCheck());
        this.propSet.registerProp(srcframe);
        // usesrcmap defaults to "off". The srcmap array is registered under the "on" option only,
        // so its expressions exist only when that option is chosen.
        ChoiceProp ciProp = new ChoiceProp("usesrcmap", "Use_source_map", "off");
        CouplingDescriptionInfo mapDesc = new CouplingDescriptionInfo(this.cpl, sd);
        PropCheck ciCheck = new CouplingMapCheck(sd, mapDesc);
        // The map check is re-evaluated from srcframe and usesrcmap.
        ciCheck.setAllowedValuesDependProps("srcframe", "usesrcmap");
        ArrayProperty srcExprs = new ArrayProperty("srcmap", "Source_map", this.getInPlaneCoords(), ciCheck);
        ciProp.registerProp("on", srcExprs);
        this.propSet.registerProp(ciProp);
        this.addCommonExtrProps(this.propSet);
    }
    
    @Override
    public String[] getAllowedSubOperations() {
        return new String[0];
    }
    
    @Override
    public Element toElementSyntax() {
        Element elem = this.getPartElemSyntax(this.cpl);
        // srcDim stays 1. dstDim becomes 2 only when the destination geometry differs from the
        // selection's geometry, and in that case a second geometry entry "f2" pointing at dstgeom
        // is added to the element.
        int dstDim = 1;
        int srcDim = 1;
        if (!this.cpl.getString("dstgeom").equals(this.cpl.selection().geom())) {
            elem.geomdim().create("f2").selection().geom(this.cpl.getString("dstgeom"), 0).set();
            dstDim = 2;
        }
        Model model = this.cpl.getModel();
        GeomSequence srcGeom = model.geom(this.cpl.selection().geom());
        GeomSequence dstGeom = model.geom(this.cpl.getString("dstgeom"));
        // Only the first d+1 vertex pairs are examined, where d is the smaller spatial dimension
        // of the two geometries.
        int d = Math.min(srcGeom.getSDim(), dstGeom.getSDim());
        String srcFrameName = srcGeom.getFrame(this.cpl.getString("srcframe")).identifier();
        String dstFrameName = dstGeom.getFrame(this.cpl.getString("dstframe")).identifier();
        ElemFeature map = elem.field().create("map", "array");
        int[][] allSrc = new int[4][0];
        int[][] allDst = new int[4][0];
        // lastVertex stays -1 until the first pair in which both selections are empty. It then
        // holds the zero-based index of the last filled pair.
        int lastVertex = -1;
        for (int i = 1; i <= d + 1; ++i) {
            allSrc[i - 1] = this.cpl.selection("srcvertex" + i).entities(0);
            allDst[i - 1] = this.cpl.selection("dstvertex" + i).entities(0);
            // The rules are checked in order. A filled pair after an empty one is rejected, and
            // pair 1 must have both sides filled. A pair empty on both sides ends the list, a pair
            // empty on one side only is rejected, and a filled pair must contain exactly one
            // vertex on each side.
            if (lastVertex != -1 && (allSrc[i - 1].length != 0 || allDst[i - 1].length != 0)) {
                this.throwIllegalVertexSelection();
            }
            else if (i == 1 && (allSrc[i - 1].length == 0 || allDst[i - 1].length == 0)) {
                this.throwIllegalVertexSelection();
            }
            else if (lastVertex == -1 && allSrc[i - 1].length == 0 && allDst[i - 1].length == 0) {
                // For example, with d = 2, where pairs 1 and 2 are filled and pair 3 is empty,
                // this sets lastVertex to 1, so two pairs are written.
                lastVertex = i - 2;
            }
            else if (lastVertex == -1 && (allSrc[i - 1].length == 0 || allDst[i - 1].length == 0)) {
                this.throwIllegalVertexSelection();
            }
            else if (lastVertex == -1 && (allSrc[i - 1].length != 1 || allDst[i - 1].length != 1)) {
                throw new RuntimeException("Internal error in LinearExtrusion.");
            }
        }
        if (lastVertex == -1) {
            // When every examined pair is filled, all d+1 pairs are used. For d = 3 that is four
            // pairs.
            lastVertex = d;
        }
        if (lastVertex == -1 || lastVertex > d) {
            this.throwIllegalVertexSelection();
        }
        ElemFeature m = map.pos().create("record");
        m.set("type", "linear");
        // sg is given dstDim and dg is given srcDim, and sframe and dframe are given the
        // destination and source frame names respectively.
        m.set("sg", String.valueOf(dstDim));
        m.set("dg", String.valueOf(srcDim));
        m.set("sframe", dstFrameName);
        m.set("dframe", srcFrameName);
        ElemFeature v2 = m.field().create("sv", "array");
        ElemFeature v3 = m.field().create("dv", "array");
        // Each pair contributes its single vertex number. Source numbers go into dv and
        // destination numbers into sv, in pair order.
        for (int j = 0; j < lastVertex + 1; ++j) {
            v3.pos().create("string", String.valueOf(allSrc[j][0]));
            v2.pos().create("string", String.valueOf(allDst[j][0]));
        }
        // The second record is either a local map built from the user's source expressions or a
        // unit map. In both cases it carries the source frame.
        if (this.cpl.getString("usesrcmap").equals("on")) {
            IVariableData vd = this.cpl.getModel().physics().getVarData();
            IUnitConverter converter = this.cpl.getConverter();
            String[] srcExprs = this.cpl.getStringArray("srcmap");
            m = map.pos().create("record");
            m.set("type", "local");
            ElemFeature srcMapExpr = m.field().create("expr", "array");
            // Every stored expression is used, however many there are. An empty or null entry
            // raises FlException. Each entry gets complete names, root removal and unit
            // conversion, and the flag array given to convertUnits is not read.
            for (int k = 0; k < srcExprs.length; ++k) {
                String srcExpr = srcExprs[k];
                if (srcExpr == null || srcExpr.length() == 0) {
                    throw new FlException("Illegal_source_map_expression");
                }
                srcExpr = vd.replaceWithCompleteNames(srcExpr, this.cpl.shortScopeDot());
                srcExpr = vd.checkRemoveRoot(srcExpr);
                srcExpr = ExpressionUtil.convertUnits(srcExpr, converter, new boolean[1]);
                srcMapExpr.pos().create("string", srcExpr);
            }
            m.set("frame", srcFrameName);
        }
        else {
            m = map.pos().create("record");
            m.set("type", "unit");
            m.set("frame", srcFrameName);
        }
        return elem;
    }
    
    private void throwIllegalVertexSelection() {
        FlException fe = new FlException("Illegal_vertex_selection");
        // The exception carries the coupling's label and tag so the failing feature can be
        // identified.
        fe.addParameterPair("Feature", this.cpl.label() + " (" + this.cpl.tag() + ")");
        throw fe;
    }
    
    @Override
    public Vector<Vector<String>> getPropGroups() {
        Vector<String> unGrouped = ArrayUtil.toVector(this.cpl.getOperation().getPropSet().getNames());
        Vector<String> allSel = ArrayUtil.toVector(this.cpl.getSelPropNames());
        Vector<Vector<String>> grps = new Vector<Vector<String>>();
        if (unGrouped.size() == 0) {
            return new Vector<Vector<String>>(0);
        }
        Vector<String> srcList = new Vector<String>(4);
        Vector<String> dstList = new Vector<String>(4);
        for (String selName : allSel) {
            // Names beginning with "src" go to the source list and every other selection name goes
            // to the destination list. Sorting orders them by vertex number, which holds while
            // there are at most four vertices.
            if (selName.startsWith("src")) {
                srcList.add(selName);
            }
            else {
                dstList.add(selName);
            }
        }
        String[] sourceVerticesArray = srcList.toArray(new String[srcList.size()]);
        String[] destinationVerticesArray = dstList.toArray(new String[dstList.size()]);
        Arrays.sort(sourceVerticesArray);
        Arrays.sort(destinationVerticesArray);
        // Each group starts with its label and a flag string. The two vertex groups have a second
        // flag before the names.
        Vector<String> g1 = new Vector<String>(4);
        g1.add("Source");
        g1.add("false");
        g1.add("srcframe");
        g1.add("usesrcmap");
        grps.add(g1);
        Vector<String> g1b = new Vector<String>(6);
        g1b.add("Source_vertices");
        g1b.add("true");
        g1b.add("false");
        for (String s : sourceVerticesArray) {
            g1b.add(s);
        }
        grps.add(g1b);
        Vector<String> g2 = new Vector<String>(4);
        g2.add("Destination");
        g2.add("false");
        g2.add("dstgeom");
        g2.add("dstframe");
        grps.add(g2);
        Vector<String> g3 = new Vector<String>(6);
        g3.add("Destination_vertices");
        g3.add("true");
        g3.add("false");
        for (String s2 : destinationVerticesArray) {
            g3.add(s2);
        }
        grps.add(g3);
        grps.add(this.getAdvancedExtrProperties());
        return grps;
    }
    
    @Override
    public void addCustomPlotProperties(final PropertySet propSet) {
        // The plot selection property offers three choices: the coupling's own selection, the
        // source vertices or the destination vertices. It refreshes on change so that the plotted
        // selections follow the choice.
        ChoiceOptions selOptions = new ChoiceOptions(new String[] { "source", "srcvertices", "dstvertices" }, new String[] { "Source", "Source_vertices", "Destination_vertices" });
        StringProp selectionProp = new StringProp("selection", "Selection", "source", selOptions);
        selectionProp.annotate().setRefreshOnChange(true);
        propSet.registerProp(selectionProp);
    }
    
    @Override
    public Selection[] getConfirmedSelectionsToPlot(final PropertySet propSet, final PropFeature feature) {
        // Any value other than the three choices returns null.
        String val = propSet.getFromAllProperty("selection").getString();
        switch (val) {
            case "source": {
                return new Selection[] { feature.selection() };
            }
            case "srcvertices": {
                // The vertex count is the smaller of the parent model geometry's dimension and
                // dstgeom's dimension plus one. For example, a 3D model with a 2D destination
                // yields three vertex selections.
                int dim = Math.min(feature.getParentModel().getGeom().getSDim(), ((GeomSequence)feature.getPropertyReference("dstgeom")).getSDim());
                Selection[] sel = new Selection[dim + 1];
                for (int i = 1; i <= sel.length; ++i) {
                    sel[i - 1] = (Selection)feature.selection("srcvertex" + i);
                }
                return sel;
            }
            case "dstvertices": {
                int dim2 = Math.min(feature.getParentModel().getGeom().getSDim(), ((GeomSequence)feature.getPropertyReference("dstgeom")).getSDim());
                Selection[] sel2 = new Selection[dim2 + 1];
                for (int j = 1; j <= sel2.length; ++j) {
                    sel2[j - 1] = (Selection)feature.selection("dstvertex" + j);
                }
                return sel2;
            }
            default: {
                return null;
            }
        }
    }
}
