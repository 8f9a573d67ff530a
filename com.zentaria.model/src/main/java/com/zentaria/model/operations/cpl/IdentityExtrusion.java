/*
 * Defines an extrusion coupling that links a source frame to a frame of a chosen destination
 * geometry without any coordinate expressions. initialize registers the source frame, destination
 * geometry and destination frame, and the destination frame's check is tied to dstgeom.
 * toElementSyntax resolves both frame identifiers from the model and writes two unit-type records
 * into the element's map array. getPropGroups lists the three properties in one Frames group,
 * followed by the advanced extrusion properties.
 */
package com.zentaria.model.operations.cpl;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Vector;

public class IdentityExtrusion extends ExtrusionOperation
{
    public IdentityExtrusion(CplOperationID.ID type) {
        super(type);
    }
    
    @Override
    public void initialize(final Cpl cpl) {
        super.initialize(cpl);
        this.propSet.setCurrentGroupDescription("Frames");
        StringProp srcFrame = new StringProp("srcframe", "Source_frame", FrameType.spatial.name(), this.getGeomFrameCheck());
        this.propSet.registerProp(srcFrame);
        ReferenceProperty dstGeom = new ReferenceProperty("dstgeom", "Destination_geometry", this.getGeomRefCheck());
        this.propSet.registerProp(dstGeom);
        // The frame check is given "dstgeom", so the allowed destination frames follow whichever
        // geometry is selected.
        StringProp dstFrame = new StringProp("dstframe", "Destination_frame", FrameType.spatial.name(), this.getFrameCheck("dstgeom"));
        this.propSet.registerProp(dstFrame);
        this.addCommonExtrProps(this.propSet);
    }
    
    @Override
    public String[] getAllowedSubOperations() {
        return new String[0];
    }
    
    @Override
    public Element toElementSyntax() {
        Element elem = this.getPartElemSyntax(this.cpl);
        // The source frame is looked up in the geometry of the coupling's selection, while the
        // destination frame is looked up in the geometry named by dstgeom.
        String srcFrameName = this.cpl.getModel().geom(this.cpl.selection().geom()).getFrame(this.cpl.getString("srcframe")).identifier();
        String dstFrameName = this.cpl.getModel().geom(this.cpl.getString("dstgeom")).getFrame(this.cpl.getString("dstframe")).identifier();
        ElemFeature map = elem.field().create("map", "array");
        ElemFeature src = map.pos().create("record");
        // The first record is given the destination frame name and the second is given the source
        // frame name.
        src.set("type", "unit");
        src.set("frame", dstFrameName);
        ElemFeature dst = map.pos().create("record");
        dst.set("type", "unit");
        dst.set("frame", srcFrameName);
        return elem;
    }
    
    @Override
    public Vector<Vector<String>> getPropGroups() {
        // An operation without properties yields an empty list.
        if (ArrayUtil.toVector(this.cpl.getOperation().getPropSet().getNames()).size() == 0) {
            return new Vector<Vector<String>>(0);
        }
        Vector<Vector<String>> grps = new Vector<Vector<String>>();
        Vector<String> g = new Vector<String>(5);
        g.add("Frames");
        g.add("true");
        g.add("srcframe");
        g.add("dstgeom");
        g.add("dstframe");
        grps.add(g);
        grps.add(this.getAdvancedExtrProperties());
        return grps;
    }
}
