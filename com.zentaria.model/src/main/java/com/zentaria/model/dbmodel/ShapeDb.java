/*
 * Backs a shape entity with a node: properties are stored as named node values, and the frame,
 * domain-flux frame and study links are stored as references. Logged setters open a handle with
 * beginHistoryLog, write the value, return through completeLog(this) so calls can chain, and close
 * the handle in a finally block. timeDerivativeMultiplier and the private slits accessors write
 * without a log. The elementSet, upFlux, downFlux and timeDerivativeMultiplier getters return ""
 * when no value is stored. Physics work such as multiphysics, field variables, slit setup and
 * reset goes to the ShapeMethod from resolveMethod, and child features live in a "feature"
 * ShapeFeatureList node.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeFeature;
import com.zentaria.model.dbimodel.ShapeFeatureList;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.method.ShapeMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelEntityUtil;

public class ShapeDb extends SelectionEntityDb implements Shape, MultiphysicsContributorInternal
{
    /**
     * Held only on this object, not written to the node; it is set and read through
     * setContributionInternal and getContributionInternal.
     */
    private IContributionList contributionList;
    
    public ShapeDb(final Node ne) {
        super(ne);
    }
    
    @Override
    public ShapeMethod method() {
        return (ShapeMethod)this.resolveMethod();
    }
    
    @Override
    protected ILocalSelectionInternal createLocalSelection() {
        // The local selection of a shape is always an XDLocalSelectionPrim.
        return new XDLocalSelectionPrim();
    }
    
    @Override
    public XDLocalSelection selection() {
        // Narrows the inherited selection; a runtime type other than XDLocalSelection throws
        // ClassCastException.
        return (XDLocalSelection)super.selection();
    }
    
    @Override
    public LicenseRequirement[] multiphysics(final StudyFeature feature, final EVAL ev) {
        return this.method().multiphysics(feature, ev);
    }
    
    @Override
    public final boolean muteMultiphysics() {
        // Final and constant, so no subclass can mute multiphysics contributions.
        return false;
    }
    
    @Override
    public boolean isCreateTimeVars() {
        // The stored value is unboxed, so the node must hold a Boolean under "createTimeVars".
        return (boolean)this.node.dGet("createTimeVars");
    }
    
    @Override
    public void setCreateTimeVars(final boolean timeVars) {
        this.node.dSet("createTimeVars", (Object)timeVars);
    }
    
    @Override
    public ShapeFeatureList<? extends ShapeFeature> feature() {
        return (ShapeFeatureList<? extends ShapeFeature>)this.getChildEntity("feature", "ShapeFeatureList");
    }
    
    @Override
    public ShapeFeature feature(final String tag) {
        // Looks up the tag in the child feature list, using "shape_feature" as the kind passed to
        // findEntity.
        return (ShapeFeature)findEntity(this.feature(), tag, "shape_feature");
    }
    
    @Override
    public String frame() {
        // Needs a frame reference to be set, since the tag is read from the referenced Frame.
        return this.getFrame().getTag();
    }
    
    @Override
    public Frame getFrame() {
        return (Frame)this.getReference("frame");
    }
    
    @Override
    public Shape frame(final String tag) {
        final ModelDbUtil.MethodHandle h2 = ModelDbUtil.beginHistoryLog(this, tag);
        try {
            // The tag is resolved through the model's frames, and the resulting Frame object is
            // stored as a reference rather than as the tag string.
            this.setReference("frame", this.getModel().frame(tag));
            return h2.completeLog(this);
        }
        finally {
            if (h2 != null) {
                h2.close();
            }
        }
    }
    
    @Override
    public String valuetype() {
        return (String)this.node.dGet("valuetype");
    }
    
    @Override
    public Shape valuetype(final String val) {
        final ModelDbUtil.MethodHandle h2 = ModelDbUtil.beginHistoryLog(this, val);
        try {
            // Unlike the other string setters, null is stored as given here.
            this.node.dSet("valuetype", (Object)val);
            return h2.completeLog(this);
        }
        finally {
            if (h2 != null) {
                h2.close();
            }
        }
    }
    
    @Override
    public String[] fieldVariable() {
        return this.method().fieldVariable();
    }
    
    @Override
    public String elementSet() {
        final String tmp = (String)this.node.dGet("elementSetExpr");
        return (tmp == null) ? "" : tmp;
    }
    
    @Override
    public Shape elementSet(String elementSet) {
        // Null is turned into "" before logging, so the history records the same value that gets
        // stored.
        if (elementSet == null) {
            elementSet = "";
        }
        final ModelDbUtil.MethodHandle h2 = ModelDbUtil.beginHistoryLog(this, elementSet);
        try {
            this.node.dSet("elementSetExpr", (Object)elementSet);
            return h2.completeLog(this);
        }
        finally {
            if (h2 != null) {
                h2.close();
            }
        }
    }
    
    @Override
    public LocalSelection slits() {
        // Slits are created lazily: the first call stores a new primitive on the node and then has
        // the method configure that same object. Later calls return the stored object and do not
        // configure it again.
        if (this.getSlits() == null) {
            final XDLocalSelectionPrim sel = new XDLocalSelectionPrim();
            this.setSlits(sel);
            this.method().configureSlits(sel);
        }
        return this.getSlits();
    }
    
    private void setSlits(final LocalSelectionPrim sel) {
        this.node.dSet("slits", (Object)sel);
    }
    
    private LocalSelectionPrim getSlits() {
        return (LocalSelectionPrim)this.node.dGet("slits");
    }
    
    @Override
    public void createReset(final Shape otherEnt, final boolean createAnew) {
        this.method().createReset(otherEnt, createAnew);
    }
    
    @Override
    public String timeDerivativeMultiplier() {
        final String tmp = (String)this.node.dGet("timeDerivativeMultiplier");
        return (tmp == null) ? "" : tmp;
    }
    
    @Override
    public Shape timeDerivativeMultiplier(final String val) {
        // Written directly with no history log handle; null is stored as "".
        this.node.dSet("timeDerivativeMultiplier", (val == null) ? "" : val);
        return this;
    }
    
    @Override
    public String upFlux() {
        final String tmp = (String)this.node.dGet("upFlux");
        return (tmp == null) ? "" : tmp;
    }
    
    @Override
    public Shape upFlux(String val) {
        if (val == null) {
            val = "";
        }
        final ModelDbUtil.MethodHandle h2 = ModelDbUtil.beginHistoryLog(this, val);
        try {
            this.node.dSet("upFlux", (Object)val);
            return h2.completeLog(this);
        }
        finally {
            if (h2 != null) {
                h2.close();
            }
        }
    }
    
    @Override
    public String downFlux() {
        final String tmp = (String)this.node.dGet("downFlux");
        return (tmp == null) ? "" : tmp;
    }
    
    @Override
    public Shape downFlux(String val) {
        if (val == null) {
            val = "";
        }
        final ModelDbUtil.MethodHandle h2 = ModelDbUtil.beginHistoryLog(this, val);
        try {
            this.node.dSet("downFlux", (Object)val);
            return h2.completeLog(this);
        }
        finally {
            if (h2 != null) {
                h2.close();
            }
        }
    }
    
    @Override
    public Shape domainFlux(final String[][] val, final String frameTag) {
        final ModelDbUtil.MethodHandle h2 = ModelDbUtil.beginHistoryLog(this, val, frameTag);
        try {
            // The frame reference and the flux array are written under a single log entry; the
            // array is stored as passed.
            this.setReference("domainFluxFrame", this.getModel().frame(frameTag));
            this.node.dSet("domainFlux", (Object)val);
            return h2.completeLog(this);
        }
        finally {
            if (h2 != null) {
                h2.close();
            }
        }
    }
    
    @Override
    public boolean smoothBoundaryFlux() {
        // Unboxed like createTimeVars, so a Boolean must be stored under "smoothBoundaryFlux".
        return (boolean)this.node.dGet("smoothBoundaryFlux");
    }
    
    @Override
    public Shape smoothBoundaryFlux(final boolean val) {
        final ModelDbUtil.MethodHandle h2 = ModelDbUtil.beginHistoryLog(this, val);
        try {
            this.node.dSet("smoothBoundaryFlux", (Object)val);
            return h2.completeLog(this);
        }
        finally {
            if (h2 != null) {
                h2.close();
            }
        }
    }
    
    @Override
    @Deprecated
    public final String[] fieldvariable() {
        // Lower-case deprecated aliases only forward to the camel-case methods.
        return this.fieldVariable();
    }
    
    @Override
    @Deprecated
    public final String elementset() {
        return this.elementSet();
    }
    
    @Override
    @Deprecated
    public final Shape elementset(final String elementSet) {
        return this.elementSet(elementSet);
    }
    
    @Override
    protected String docMarkerText() {
        return "Shape";
    }
    
    @Override
    protected String doGetDefaultName() {
        return "Shape";
    }
    
    @Override
    public final ModelEntityTagDb getStudy() {
        return super.getStudy();
    }
    
    @Override
    public String getFrameIdentifier() {
        return this.getFrame().identifier();
    }
    
    @Override
    public String[][] getDomainFlux() {
        return (String[][])this.node.dGet("domainFlux");
    }
    
    @Override
    public Frame getDomainFluxFrame() {
        return (Frame)this.getReference("domainFluxFrame");
    }
    
    @Override
    public ShapeFeature create(final String tag, final String operation) {
        final ModelDbUtil.MethodHandle h2 = ModelDbUtil.beginHistoryLog(this, tag, operation);
        try {
            // The feature list creates the feature under the given tag and operation; the handle
            // opened above is closed in finally.
            return this.feature().create(tag, operation);
        }
        finally {
            if (h2 != null) {
                h2.close();
            }
        }
    }
    
    @Override
    public boolean hasSelection() {
        // A shape always reports that it has a selection.
        return true;
    }
    
    @Override
    public void setContributionInternal(final IContributionList contributionList) {
        this.contributionList = contributionList;
    }
    
    @Override
    public IContributionList getContributionInternal() {
        return this.contributionList;
    }
    
    @Override
    public StudyFeature getErrestOrAdapStudyFeature() {
        return (StudyFeature)this.getReference("errestoradapstudy");
    }
    
    @Override
    public void setErrestOrAdapStudyFeature(final StudyFeature fStudy) {
        // The study link can be set only once. With none stored, the value is stored, even null,
        // and the node is made derived if the method calls this a derived entity. Example: stored
        // study A, new study A returns without change; new study B, or null, throws
        // IllegalArgumentException.
        final StudyFeature oldStudy = this.getErrestOrAdapStudyFeature();
        if (oldStudy == null) {
            this.setReference("errestoradapstudy", fStudy);
            if (this.method().isDerivedEntity()) {
                this.getNode().makeDerived();
            }
            return;
        }
        if (oldStudy != fStudy) {
            // The message names the previous and new study paths and this entity's path, using
            // "null" when the new study is null.
            throw new IllegalArgumentException(String.format("Cannot alter a derived entity's status%n - Previous: %s%n - New: %s%n - Entity: %s", ModelEntityUtil.getEntityPath(oldStudy), (fStudy == null) ? "null" : ModelEntityUtil.getEntityPath(fStudy), ModelEntityUtil.getEntityPath(this)));
        }
    }
}
