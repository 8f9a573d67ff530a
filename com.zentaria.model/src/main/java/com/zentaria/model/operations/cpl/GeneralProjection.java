/*
 * Defines a projection coupling operation whose source and destination are described by
 * user-written map expressions. initialize registers a destination map with one entry fewer than
 * the spatial dimension, a source frame and a source map with one entry per dimension. Both maps
 * disable entries that the coupling's selection dimension cannot use. toElementSyntax reads those
 * same properties back from the Cpl, resolves names and units in each expression, and writes a
 * destination record and then a source record into the element's map array. getPropGroups arranges
 * the registered property names for display, so any name changed in initialize must change there
 * too.
 */
package com.zentaria.model.operations.cpl;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.MapExpressionCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Vector;

public class GeneralProjection extends ProjectionOperation
{
    public GeneralProjection(CplOperationID.ID id) {
        super(id);
    }
    
    @Override
    public void initialize(final Cpl cpl) {
        super.initialize(cpl);
        int sdim = this.getSpatialDim();
        String[] coordNames = this.getInPlaneCoords();
        final PropCheck frameCheck = this.getGeomFrameCheck();
        this.propSet.setCurrentGroupDescription("Destination_map");
        // Axisymmetric models get two expression names (r, z) and others get three. The names are
        // then cut to the entry count each map needs.
        String[] mapExprNames = this.isAxisymmetric() ? new String[] { "r-expression", "z-expression" } : new String[] { "x-expression", "y-expression", "z-expression" };
        // The destination map has one expression fewer than the spatial dimension, because a
        // projection drops one coordinate.
        PropCheck dstCheck = new MapExpressionCheck(sdim - 1, FlStringUtil.truncate(mapExprNames, sdim - 1));
        String[] dstCoordNames = new String[sdim - 1];
        // Only the first sdim-1 in-plane coordinate names label the destination entries. For sdim
        // 3 that is the first two names.
        System.arraycopy(coordNames, 0, dstCoordNames, 0, sdim - 1);
        Property dstMap = new ArrayProperty("dstmap", "Destination_map", dstCoordNames, dstCheck);
        dstMap.annotate().setIndexDisabledCheck(new PropAnnotationInfo.IndexDisabledCheck() {
            public boolean isIndexDisabled(final int n) {
                // Entry n is disabled once n+1 reaches the selection's dimension. For example,
                // with sdim 3 and a selection dimension of 2, entry 0 stays enabled (1 < 2) and
                // entry 1 is disabled (2 >= 2), leaving one destination expression.
                return n + 1 >= cpl.selection().getHDim();
            }
            
            public boolean isEntryDisabled(final int n, final int n2) {
                return false;
            }
        });
        this.propSet.registerProp(dstMap);
        this.propSet.setCurrentGroupDescription("Source_map");
        StringProp srcframe = new StringProp("srcframe", "Source_frame", FrameType.spatial.name(), frameCheck);
        this.propSet.registerProp(srcframe);
        PropCheck srcCheck = new MapExpressionCheck(sdim, FlStringUtil.truncate(mapExprNames, sdim));
        Property srcMap = new ArrayProperty("srcmap", "Source_map", coordNames, srcCheck);
        srcMap.annotate().setIndexDisabledCheck(new PropAnnotationInfo.IndexDisabledCheck() {
            public boolean isIndexDisabled(final int n) {
                // Source entries are disabled from the selection's dimension on. With dimension 2,
                // entries 0 and 1 stay enabled and entry 2 is disabled, so the source map keeps
                // one more entry than the destination map.
                return n >= cpl.selection().getHDim();
            }
            
            public boolean isEntryDisabled(final int n, final int n2) {
                return false;
            }
        });
        this.propSet.registerProp(srcMap);
        // The shared projection properties are registered after both map groups.
        this.addCommonProjProps(this.propSet);
    }

    @Override
    public String[] getAllowedSubOperations() {
        return new String[0];
    }
    
    @Override
    public Element toElementSyntax() {
        // The selection must have a single dimension, because both expression counts are derived
        // from it. A mixed selection raises FlException carrying the coupling tag.
        Element elem = this.getPartElemSyntax(this.cpl);
        IVariableData vd = this.cpl.getModel().physics().getVarData();
        IUnitConverter converter = this.cpl.getConverter();
        int[] dim = this.cpl.selection().dimension();
        if (dim.length != 1) {
            throw new FlException("The_source_selection_for_the_projection_operator_X_must_be_dimensionally_homogeneous#" + this.cpl.tag());
        }
        // For a selection of dimension 2, one destination expression and two source expressions
        // are read.
        int dstDim = dim[0] - 1;
        int srcDim = dim[0];
        String srcFrameName = this.cpl.getModel().geom(this.cpl.selection().geom()).getFrame(this.cpl.getString("srcframe")).identifier();
        String[] dstExprs = this.cpl.getStringArray("dstmap");
        // A stored array shorter than the needed count is rejected. Entries beyond the count are
        // never read.
        if (dstDim > dstExprs.length) {
            throw new FlException("Illegal_destination_map_expression");
        }
        ElemFeature map = elem.field().create("map", "array");
        ElemFeature dstMapRec = map.pos().create("record");
        dstMapRec.set("type", "local");
        ElemFeature dstMapExpr = dstMapRec.field().create("expr", "array");
        for (int i = 0; i < dstDim; ++i) {
            String dstExpr = dstExprs[i];
            if (dstExpr == null || dstExpr.length() == 0) {
                throw new FlException("Illegal_destination_map_expression");
            }
            // Each expression is given complete variable names in the coupling's scope, its root
            // prefix is checked and removed, and its units are converted. The one-element flag
            // array passed to convertUnits is not read afterwards.
            dstExpr = vd.replaceWithCompleteNames(dstExpr, this.cpl.shortScopeDot());
            dstExpr = vd.checkRemoveRoot(dstExpr);
            dstExpr = ExpressionUtil.convertUnits(dstExpr, converter, new boolean[1]);
            dstMapExpr.pos().create("string", dstExpr);
        }
        String[] srcExprs = this.cpl.getStringArray("srcmap");
        if (srcDim > srcExprs.length) {
            throw new FlException("Illegal_source_map_expression");
        }
        ElemFeature srcMapRec = map.pos().create("record");
        srcMapRec.set("type", "local");
        ElemFeature srcMapExpr = srcMapRec.field().create("expr", "array");
        for (int j = 0; j < srcDim; ++j) {
            String srcExpr = srcExprs[j];
            if (srcExpr == null || srcExpr.length() == 0) {
                throw new FlException("Illegal_source_map_expression");
            }
            srcExpr = vd.replaceWithCompleteNames(srcExpr, this.cpl.shortScopeDot());
            srcExpr = vd.checkRemoveRoot(srcExpr);
            srcExpr = ExpressionUtil.convertUnits(srcExpr, converter, new boolean[1]);
            srcMapExpr.pos().create("string", srcExpr);
        }
        // Only the source record carries a frame. The destination record is written without one.
        srcMapRec.set("frame", srcFrameName);
        // srcmap is set to "2" and dstmap to "1", which matches the order in which the destination
        // and source records were added to map.
        elem.field().create("srcmap", "array").pos().create("string", "2");
        elem.field().create("dstmap", "array").pos().create("string", "1");
        return elem;
    }
   
    @Override
    public Vector<Vector<String>> getPropGroups() {
        // Returns an empty list when the operation has no properties at all. Otherwise the list
        // holds one entry per selection property, then the source map group, then the destination
        // map group, then the advanced group.
        Vector<String> unGrouped = ArrayUtil.toVector(this.cpl.getOperation().getPropSet().getNames());
        Vector<String> allSel = ArrayUtil.toVector(this.cpl.getSelPropNames());
        Vector<Vector<String>> grps = new Vector<Vector<String>>();
        if (unGrouped.size() == 0) {
            return new Vector<Vector<String>>(0);
        }
        for (String selName: allSel) {
            Vector<String> grpOptions = new Vector<String>(3);
            // A selection entry holds two empty strings followed by the selection property name.
            grpOptions.add("");
            grpOptions.add("");
            grpOptions.add(selName);
            grps.add(grpOptions);
        }
        Vector<String> g1 = new Vector<String>(4);
        g1.add("Source_map");
        g1.add("true");
        g1.add("srcmap");
        g1.add("srcframe");
        grps.add(g1);
        // The destination group is listed only when the stored dstmap array has at least one
        // entry.
        if (this.propSet.getStringArray("dstmap").length > 0) {
            Vector<String> g2 = new Vector<String>(3);
            g2.add("Destination_map");
            g2.add("true");
            g2.add("dstmap");
            grps.add(g2);
        }
        grps.add(this.getAdvancedProjProperties());
        return grps;
    }
}
