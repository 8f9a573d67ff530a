package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.operations.cpl.CplOperation;
import com.zentaria.model.operations.cpl.CplOperationID;
import com.zentaria.model.operations.cpl.ICplOperation;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed CPL feature method for method implementation. Also provides convenience
 * methods.
 */
public class CplMethod extends PropFeatureMethod {

    /**
     * Instantiates the method for the given entity.
     */
    public CplMethod(final PrimitiveModelEntity mych) {
        super(mych);
    }

    /** {@inheritDoc} */
    @Override
    public Cpl getMe() {
        return (Cpl) getEntity();
    }

    /**
     * Registers the event handlers for the destination geometry and for the
     * variable database.
     */
    public void addEventHandlers() {
        final EventManagerWrapper ev = new EventManagerWrapper(getMe().getModel());
        String fname = null;

        // The type string selects which destination-geometry handler tag is registered; any other
        // type leaves fname null and no dstgeom handler is added.
        String type = getMe().type();
        if (type.equals("LinearExtrusion")) {
            fname = "lin_ext_prop_dst_geom";
        } else if (type.equals("LinearProjection")) {
            fname = "lin_proj_prop_dst_geom";
        } else if (type.equals("IdentityMapping")) {
            fname = "id_map_prop_dst_geom";
        }

        if (fname != null) {
            // The tag registered here is what handleEvent reads back to decide how many dstvertex
            // selections to rebuild.
            ev.addPropertyEventHandler(getMe(), fname, getMe(),
                                       MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, "dstgeom");
        }

        // Sub-operations get no variable handlers, so they never trigger variable database updates
        // on their own.
        final CplOperationID.ID v = CplOperationID.ID.get(type);
        if (v.getType() != CplOperationID.CPL_TYPE.SUBOPERATION) {
            updateVariableHandlers(ev, v, false);
        }
    }

    /**
     * Add or remove event handlers for update of variables.
     *
     * @param ev the event management wrapper.
     * @param opID the operation name
     * @param remove true if event handlers should be removed
     */
    private void updateVariableHandlers(final EventManagerWrapper ev, final CplOperationID.ID opID,
                                        final boolean remove) {
        if (remove) {
            ev.removePropertyEventHandler(getMe(), "updateVariableDatabase", getMe(),
                                          MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, "opname");
            // Only integration operators also react to changes of the method property; the remove
            // branch must mirror the add branch exactly, or stale handlers remain.
            if (opID == CplOperationID.ID.INTEGRATION) {
                ev.removePropertyEventHandler(getMe(), "updateVariableDatabase", getMe(),
                                              MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, "method");
            }
            ev.removeAttributeEventHandler(getMe(), "updateVariableDatabase", getMe(), "derivedFrom",
                                           MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
            // Attached automatic variables to be removed if the node is removed.
            ev.removeEntityEventHandler(getMe(), "updateVariableDatabase", getMe(),
                                        com.zentaria.model.data.events.NODE_EVENT_TYPES.REMOVE,
                                        MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
        } else {
            ev.addPropertyEventHandler(getMe(), "updateVariableDatabase", getMe(),
                                       MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, "opname");
            if (opID == CplOperationID.ID.INTEGRATION) {
                ev.addPropertyEventHandler(getMe(), "updateVariableDatabase", getMe(),
                                           MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, "method");
            }
            ev.addAttributeEventHandler(getMe(), "updateVariableDatabase", getMe(), "derivedFrom",
                                        MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
            // Attached automatic variables to be removed if the node is removed.
            ev.addEntityEventHandler(getMe(), "updateVariableDatabase", getMe(),
                                     com.zentaria.model.data.events.NODE_EVENT_TYPES.REMOVE,
                                     MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
        }
    }

    /**
     * Handles destination geometry changes and variable database updates.
     *
     * @param event the event
     */
    public void handleEvent(final EventWrapper event) {
        final Model model = getModel();
        if (event.isPropertyEvent() && event.getPropName().equals("dstgeom")) {
            final GeomSequence dstgeom = model.geom(getMigratedString("dstgeom"));

            // Only linear extrusion (4 vertices) and linear projection (3 vertices) rebuild vertex
            // selections; identity mapping keeps nvertices at 0 and skips the loop.
            int nvertices = 0;
            final String tag = event.getTag();
            if (tag.equals("lin_ext_prop_dst_geom")) {
                nvertices = 4;
            }
            if (tag.equals("lin_proj_prop_dst_geom")) {
                nvertices = 3;
            }
            // Update dstvertex selections.
            for (int n = 1; n <= nvertices; n++) {
                // Selections are named dstvertex1 to dstvertexN, one per required vertex.
                final Selection selection = getMe().selection("dstvertex" + n);
                // Each vertex selection is limited to dimension 0 of the new destination geometry
                // and accepts a single point only.
                final GeometrySelectionFilter filter = new GeometrySelectionFilter(dstgeom, new int[] {0});
                filter.setSingleSelection(true);
                filter.setAllowEntireGeometry(false);
                filter.setAllowInheritance(false);
                filter.setAllowMeshInterior(false);
                selection.setSelectionFilter(filter);
                ((IAbstractSelectionInternal) selection).initializeSelection();
                selection.geom(dstgeom.tag(), 0);
            }
        } else if ("updateVariableDatabase".equals(event.getTag())) {
            final boolean derivedFromChanged = "derivedFrom".equals(event.getAttributeName());
            // A change of derivedFrom unregisters this node's variable handlers; the update below
            // is then treated as a removal.
            if (derivedFromChanged) {
                final CplOperationID.ID v = CplOperationID.ID.get(getMe().getOperationID());
                // Unlike addEventHandlers, this wrapper is built from the feature itself rather
                // than from the model.
                final EventManagerWrapper ev = new EventManagerWrapper(getMe());
                updateVariableHandlers(ev, v, true);
            }
            // Both a node removal and a derivedFrom change pass removed=true, so the attached
            // automatic variables are dropped.
            final boolean removed = event.getEventType() == com.zentaria.model.data.events.NODE_EVENT_TYPES.REMOVE
                                    || derivedFromChanged;
            model.physics().getVarData().updateVariables(null, getMe(), null, removed, true, false, true);
        }
    }

    /**
     * The component of the one geometry the operator's selection allows, else the inherited scope.
     */
    @Override
    public IModelNode deduceScope() {
        if (getMe().hasSelection() && getMe().selection().getSelectionFilter() != null) {
            final String[] geoms = getMe().selection().getSelectionFilter().getAllowedGeometries();
            if (geoms.length == 1) {
                return getMe().getModel().geom(geoms[0]).getParentModel();
            }
        }
        return super.deduceScope();
    }

    /**
     * Access the coupling operator name.
     *
     * @return string name of the coupling operator name
     */
    public String accessGetIdentifier() {
        String opname = "";
        final PrimitiveModelEntity parent = getMe().getContainer();
        // The name is returned only when the grandparent is the Model; otherwise the result is the
        // empty string.
        if (parent != null && parent.getContainer() instanceof Model) {
            opname = getMe().getString("opname");
        }
        return opname;
    }

    /**
     * Set the coupling operator name.
     *
     * @param identifier string name to set the coupling operator name
     */
    public void accessSetIdentifier(final String identifier) {
        getMe().set("opname", identifier);
    }

    /**
     * {@inheritDoc}. Makes the reset node use the same component as this
     * feature.
     */
    @Override
    public void createReset(final PropFeature resetnode, final boolean copylabel, final boolean copydiscr,
                            final boolean setreset) {
        // The reset node is moved to this feature's component before the base reset runs, so
        // copied properties resolve against the same component.
        if (!model().equals(resetnode.model())) {
            resetnode.model(model());
        }

        super.createReset(resetnode, copylabel, copydiscr, setreset);
    }

    /**
     * Returns the documentation marker for this coupling operator.
     *
     * @return the marker, "cpl_" followed by the operation id.
     */
    public String doDocMarker() {
        return "cpl_" + getMe().getOperationID();
    }

    /**
     * Convenience method to get selected geometry.
     *
     * @return geometry selected by selection of object. Null if no selection.
     */
    public GeomSequence getGeom() {
        final GeomSequence geom;
        final String geomtag = getMe().selection().geom();
        // A selection without a geometry gives null; postProcessJavaCode then writes the create
        // call without a geometry.
        if (geomtag == null) {
            geom = null;
        } else {
            geom = getMe().getModel().geom(geomtag);
        }
        return geom;
    }

    /**
     * Export model node properties in Element Syntax.
     *
     * @return a String list to be written to a file.
     */
    @Override
    public List<String> toElementSyntax() {
        final List<String> result = new ArrayList<>();

        // Only export active properties
        if (!getMe().isActive()) {
            return result;
        }

        // History recording is disabled while exporting and always re-enabled in finally, even if
        // the export throws.
        try {
            getMe().getModel().hist().disable();
            return CplOperation.toElementSyntax((ICplOperation) getMe().getOperation());
        } finally {
            getMe().getModel().hist().enable();
        }
    }

    /**
     * Get the correct selection filter for this CPL.
     *
     * @param geom the geometry to select from
     * @return The appropriate filter, or null if no geometry is present
     */
    public ISelectionFilter getSelectionFilter(final GeomSequence geom) {
        if (geom == null) {
            return null;
        }
        final int ndim = geom.getSDim();
        GeometrySelectionFilter filter = null;
        final CplOperationID.ID opId = CplOperationID.ID.get(getMe().getOperationID());
        // Similarity extrusion selects only entities of dimension ndim-1; for a 3D geometry the
        // dims are {2}.
        if (opId.equals(CplOperationID.ID.SIMILARITY_EXTRUSION)) {
            filter = new GeometrySelectionFilter(geom, new int[] {ndim - 1});
        } else if (opId.equals(CplOperationID.ID.GENERAL_PROJECTION)
                   || opId.equals(CplOperationID.ID.LINEAR_PROJECTION)) {
            // Projections select every dimension from 1 to ndim, excluding points; for 3D the dims
            // are {1, 2, 3}.
            final int[] dims = new int[ndim];
            for (int i = 0; i < ndim; i++) {
                dims[i] = i + 1;
            }
            filter = new GeometrySelectionFilter(geom, dims);
        } else {
            // Every other operator selects all dimensions from 0 to ndim; for 2D the dims are {0,
            // 1, 2}.
            final int[] dims = new int[ndim + 1];
            for (int i = 0; i <= ndim; i++) {
                dims[i] = i;
            }
            filter = new GeometrySelectionFilter(geom, dims);
        }
        filter.setAllowEntireGeometry(false);
        filter.setAllowInheritance(false);
        filter.setAllowMeshInterior(true);
        return filter;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Handle the special case when PostProcessJavaCode is called on a
     * sub-operation.
     */
    @Override
    protected String postProcessJavaCode(final String ct, final String subCommand) {
        final CplOperationID.ID id = CplOperationID.ID.get(getOperationId());
        if (id.isSubOperation()) {
            return super.postProcessJavaCode(ct, subCommand);
        } else {
            // A component-level create line, when one can be built, takes precedence over the
            // geometry-based create call.
            final String ncs = buildComponentCreateLine(ct, "cpl");
            if (ncs != null) {
                return ncs;
            }
            final Cpl fe = getMe();
            final GeomSequence geom = fe.getGeom();
            if (geom == null) {
                return super.postProcessJavaCode(ct, subCommand);
            }
            final String r = ct + ".create(\"" + fe.tag() + "\", \"" + fe.getType() + "\", \"" + geom.tag()
                             + "\");";
            // Strips a feature() level so that the generated code calls create on the container
            // itself.
            return r.replace(".feature().create(", ".create(");
        }

    }

    /**
     * Adds the coupling operator function to the variable data when variables
     * are evaluated.
     *
     * @param study the study feature that uses this CPL.
     * @param type the type of the study step that uses this CPL.
     * @return an empty array of license requirements.
     */
    public LicenseRequirement[] multiphysics(final StudyFeature study, final EVAL type) {
        final Cpl cpl = getMe();
        // The function is added only during variable evaluation, and only for active, non-derived,
        // non-sub-operation features.
        if (cpl.isActive() && !cpl.isDerived() && EVAL.VARIABLES == type
            && CplOperationID.ID.get(cpl.getOperationID()).getType() != CplOperationID.CPL_TYPE.SUBOPERATION) {
            getModel().physics().getVarData().addFunction(null, cpl, null);
        }
        return new LicenseRequirement[0];
    }

    /**
     * Initializes the feature after creation.
     */
    public void postCreateInit() {
        // Update variable handling
        getModel().physics().getVarData().updateVariables(null, getMe(), null, false, true, false, true);
    }
}
