/*
 * Models one coupling operator as a property feature whose operation type, selection filters and
 * identifier come from its stored type and operation ID. After creation, setupOperation registers
 * a listener on the "dstgeom" property for three operator types, and doHandleEvent rebuilds the
 * destination-vertex selections when that property changes. createSelectionFilter picks the
 * allowed entity dimensions for each operation kind and is also called by the owning list when a
 * top-level operator is created. Named selections are created lazily, bound to their property
 * value, and reused on later calls.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.CplList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.cpl.CplOperation;
import com.zentaria.model.operations.cpl.CplOperationID;
import com.zentaria.model.operations.cpl.ICplOperation;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class CplImpl
extends PropFeatureImpl
implements Cpl
{
    protected CplImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.CPL;
    }

    @Override
    public String getType() {
        String string = (String)this.eGet(ModelPackage.Literals.CPL__TYPE, true);
        return string;
    }

    public void setType(String newType) {
        this.eSet(ModelPackage.Literals.CPL__TYPE, newType);
    }

    /**
     * Returns the list of sub-features held by this operator, cast to the coupling list type.
     */
    public CplList feature() {
        return this.currentTag();
    }

    public Cpl feature(String tag) {
        return this.hasPropertyDefined(tag);
    }

    CplList currentTag() {
        return (CplList)this.getFeature();
    }

    /**
     * Looks a sub-feature up by tag within the "cpl_feature" scope; the result is cast to Cpl, so
     * a match of another type would fail the cast.
     */
    Cpl hasPropertyDefined(String tag) {
        return (Cpl)this.findFeature(tag, "cpl_feature");
    }

    @Override
    public LocalSelection selection(String child) {
        return this.getReferenceList(child);
    }

    public String type() {
        return this.getXmeshScopeDot();
    }

    String getXmeshScopeDot() {
        return this.getType();
    }

    /**
     * Only LinearExtrusion, LinearProjection and IdentityMapping get a "dstgeom" listener; for any
     * other type no handler is registered and doHandleEvent is never driven by that property. The
     * tag chosen here comes back as pe.getTag() in doHandleEvent.
     */
    @Override
    protected void setupOperation() {
        String tag = null;
        if (this.getXmeshScopeDot().equals("LinearExtrusion")) {
            tag = "lin_ext_prop_dst_geom";
        } else if (this.getXmeshScopeDot().equals("LinearProjection")) {
            tag = "lin_proj_prop_dst_geom";
        } else if (this.getXmeshScopeDot().equals("IdentityMapping")) {
            tag = "id_map_prop_dst_geom";
        }
        if (tag != null) {
            this.getModel().getModelEventManager().addPropertyEventHandler(this, PROPERTY_EVENT_TYPES.PROPERTY, "dstgeom", this, tag, false);
        }
    }

    protected PropFeatureList createFeatureList() {
        return ModelFactory.eINSTANCE.createCplList();
    }

    /**
     * The operation is stored on this feature before initialize, so code run during initialization
     * can already reach it through getOperation.
     */
    @Override
    protected IOperation createOperation() {
        ICplOperation operation = (ICplOperation)OperationManager.create(OperationType.COUPLING, this.getOperationID());
        this.setOperation(operation);
        operation.initialize(com.zentaria.model.internal.util.EmfView.view(this, com.zentaria.model.dbimodel.Cpl.class));
        return operation;
    }

    @Override
    protected void postInitialize() {
    }

    /**
     * An inactive operator yields an empty list. History is disabled while the operation is
     * converted and re-enabled in finally, so an exception cannot leave it switched off.
     */
    @Override
    public List<String> toElementSyntax() {
        ArrayList<String> elements = new ArrayList<String>();
        if (!this.isActive()) {
            return elements;
        }
        try {
            this.getModel().hist().disable();
            return CplOperation.toElementSyntax((ICplOperation)this.getOperation());
        }
        finally {
            this.getModel().hist().enable();
        }
    }

    /**
     * The first call for a property name creates a LocalSelection, links it both ways with the
     * property value, and initializes it only after the links and model reference are in place.
     * Later calls return the stored selection.
     */
    LocalSelection getReferenceList(String name) {
        LocalSelection obj = null;
        PropValue prop = this.getPropValue(name);
        obj = (LocalSelection)prop.getSelection();
        if (obj == null) {
            obj = ModelFactory.eINSTANCE.createLocalSelection();
            ((LocalSelectionImpl)obj).setProperty(prop);
            obj.setModelRef(this.getModel());
            ((PropValueImpl)prop).setSelection(obj);
            ((SelectionImpl)obj).initialize();
        }
        return obj;
    }

    /**
     * The selection argument is not consulted; the filter depends only on this operator's own
     * geometry, and no filter is returned when that is unset.
     */
    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
        String impl = this.getSelectionLocal().geom();
        if (impl == null) {
            return null;
        }
        return this.createSelectionFilter(impl, this.getModel());
    }

    GeomSequence collectChoiceDependents() {
        String impl = this.getSelectionLocal().geom();
        if (impl == null) {
            return null;
        }
        return this.getModel().geom(impl);
    }

    /**
     * Example with sdim 3: SIMILARITY_EXTRUSION allows only {2}, GENERAL_PROJECTION or
     * LINEAR_PROJECTION allow {1, 2, 3}, and every other operation allows {0, 1, 2, 3}. A null tag
     * gives a null filter.
     */
    ISelectionFilter createSelectionFilter(String selectionTag, Model parentModel) {
        if (selectionTag == null) {
            return null;
        }
        GeomSequence geomSeq = parentModel.geom(selectionTag);
        int[] dim = null;
        int sdim = geomSeq.getSdim();
        GeometrySelectionFilter filter = null;
        CplOperationID.ID opID = CplOperationID.ID.get(this.getOperationID());
        // Allowed entity dimensions depend on the kind of coupling operation
        if (opID.equals((Object)CplOperationID.ID.SIMILARITY_EXTRUSION)) {
            dim = new int[]{sdim - 1};
            filter = new GeometrySelectionFilter(geomSeq, dim);
        } else if (opID.equals((Object)CplOperationID.ID.GENERAL_PROJECTION) || opID.equals((Object)CplOperationID.ID.LINEAR_PROJECTION)) {
            dim = new int[sdim];
            for (int i = 0; i < dim.length; ++i) {
                dim[i] = i + 1;
            }
            filter = new GeometrySelectionFilter(geomSeq, dim);
        } else {
            dim = new int[sdim + 1];
            for (int i = 0; i <= sdim; ++i) {
                dim[i] = i;
            }
            filter = new GeometrySelectionFilter(geomSeq, dim);
        }
        filter.setAllowEntireGeometry(false);
        filter.setAllowInheritance(false);
        filter.setAllowMeshInterior(true);
        return filter;
    }

    /**
     * Each time the destination geometry changes, every destination-vertex selection is cleared
     * and given a fresh single-selection filter limited to dimension 0 (new int[1] holds {0}).
     * Linear extrusion resets dstvertex1 to dstvertex4 and linear projection dstvertex1 to
     * dstvertex3. Any other tag, including the identity-mapping one, leaves count at 0, so nothing
     * is reset.
     */
    @Override
    public void doHandleEvent(PropertyEvent pe) {
        if (pe.getEventType().equals((Object)PROPERTY_EVENT_TYPES.PROPERTY) && pe.getPropName().equals("dstgeom")) {
            GeometrySelectionFilter filter;
            GeomSequence geom = this.getModel().geom(this.getString("dstgeom"));
            int count = 0;
            String parentTag = pe.getTag();
            if (parentTag.equals("lin_ext_prop_dst_geom")) {
                count = 4;
            }
            if (parentTag.equals("lin_proj_prop_dst_geom")) {
                count = 3;
            }
            for (int i = 1; i <= count; ++i) {
                Selection ref = this.selection("dstvertex" + i);
                ref.clear();
                filter = new GeometrySelectionFilter(geom, new int[1]);
                filter.setSingleSelection(true);
                filter.setAllowEntireGeometry(false);
                filter.setAllowInheritance(false);
                filter.setAllowMeshInterior(false);
                ref.setSelectionFilter(filter);
                ((SelectionImpl)ref).initialize();
                ref.geom(geom.tag(), 0);
            }
        }
    }

    @Override
    protected String getIdentifier2() {
        return this.getRawIdentifier();
    }

    /**
     * When the main selection's filter allows exactly one geometry, the scope is the model that
     * owns that geometry; otherwise the inherited rule decides.
     */
    @Override
    public ModelNode deduceScope() {
        if (this.hasSelection() && this.selection().getSelectionFilter() != null) {
            String[] geoms = this.selection().getSelectionFilter().getAllowedGeometries();
            if (geoms.length == 1) {
                return this.getModel().geom(geoms[0]).getParentModel();
            }
        }
        return super.deduceScope();
    }

    /**
     * Only an operator whose container sits directly in a Model reports its "opname"; nested
     * sub-operators return an empty identifier.
     */
    @Override
    protected String getRawIdentifier() {
        PrimitiveModelEntity pme = this.getContainer();
        if (pme != null && pme.getContainer() instanceof Model) {
            return this.getString("opname");
        }
        return "";
    }

    /**
     * After storing the new name in "opname", the entity name is reassigned from a copy of its
     * current value.
     */
    @Override
    protected void setRawIdentifier(String identifier) {
        this.set("opname", identifier);
        this.setEntityName(new String(this.getEntityName()));
    }

    /**
     * If the source belongs to another model, it is moved to this model before the inherited reset
     * runs.
     */
    @Override
    public void createReset(PropFeature source, boolean isChild) {
        if (!this.model().equals(source.model())) {
            source.model(this.model());
        }
        super.createReset(source, isChild);
    }

    /**
     * Yields "cpl_" followed by this operator's operation ID.
     */
    @Override
    protected String getOwnModel() {
        return "cpl_" + this.getOperationID();
    }

    /**
     * The version string is used as a property name, so this returns, and creates if needed, the
     * selection stored under that property.
     */
    @Override
    AbstractSelection applyVersion(String p_version) {
        return this.getReferenceList(p_version);
    }
}
