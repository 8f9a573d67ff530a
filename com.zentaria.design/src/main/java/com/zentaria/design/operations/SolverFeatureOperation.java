/*
 * Builds the design-side form for one solver operation node, chosen by the operation ID this
 * instance was created with. createBuildingBlocks stores the feature and returns property blocks:
 * fixed blocks for the tolerance-field, field and job-parameter IDs, and otherwise one
 * BuildingBlockOperation wrapping each building block of a lazily created SolverOperation.
 * getAllowedSubOperations reads the same stored feature and cached SolverOperation, so it depends
 * on createBuildingBlocks having run first. Each BuildingBlockOperation lets its wrapped block
 * register properties, keeps only the new ones the block declares, and then annotates or prunes
 * them using per-ID handler and type maps.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.core.block.BlockBase;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.solver.SolverOperation;
import com.zentaria.solver.solution.SolverFieldNode;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class SolverFeatureOperation extends AbstractDesignOperation {
    /**
     * Set by createBuildingBlocks; read by getAllowedSubOperations and passed on to
     * getSolverOperation.
     */
    private PropFeature feature;
    /**
     * Created on first use by getSolverOperation and reused for the life of this object.
     */
    private SolverOperation solverOperation;

    protected SolverFeatureOperation(String id) {
        super(id);
    }

    public String[] getAllowedSubOperations() {
        // A LinkedHashSet keeps insertion order and drops repeats, so SOLVER_CONDITION, which can
        // be added both after the filter loop and in the SOLVER_SEGST case, appears once.
        LinkedHashSet<String> out = new LinkedHashSet<>();
        OperationID id = OperationID.findById(getID());
        switch (id) {
            case SOLVER_ATOL_FIELD:
            case SOLVER_JOB_PARAM:
                return new String[0];
            case SOLVER_KRYLOVPRECONDITIONER:
                // A preconditioner takes sub-operations only when its parent is a feature whose
                // operation ID is not itself the preconditioner; under another preconditioner or
                // under a non-feature parent it gets none.
                ModelEntity parent = SolverOperation.getParent(feature);
                if (!(parent instanceof PropFeature)) {
                    return new String[0];
                }
                if (OperationID.SOLVER_KRYLOVPRECONDITIONER.getId().equals(((PropFeature) parent).getOperationID())) {
                    return new String[0];
                }
                break;
        }
        // Only sub-operation IDs that OperationID can find are copied; any other IDs reported by
        // the solver side are dropped.
        for (String subOperation : getSolverOperation(feature).getAllowedSubOperations()) {
            if (OperationID.findById(subOperation) != null) {
                out.add(subOperation);
            }
        }
        // SOLVER_CONDITION is offered only when at least one known sub-operation survived the
        // filter; for example, one known and one unknown solver sub-operation yield the known ID
        // followed by SOLVER_CONDITION.
        if (out.size() > 0) {
            out.add(OperationID.SOLVER_CONDITION.getId());
        }
        // These IDs get extra sub-operations whatever the solver side reports.
        switch (id) {
            case SOLVER_SEGST:
                out.add(OperationID.SOLVER_DIRECT.getId());
                out.add(OperationID.SOLVER_ITERATIVE.getId());
                out.add(OperationID.SOLVER_CONDITION.getId());
                break;
            case SOLVER_TIME_DISC:
            case SOLVER_TIME:
                out.add(OperationID.SOLVER_ATOL_FIELD.getId());
                break;
        }
        return out.toArray(new String[out.size()]);
    }

    @Override
    protected List<? extends BlockBase> createBuildingBlocks(PropFeature feat) {
        feature = feat;
        // This switch uses the ID taken from the feature, while the other methods use the ID given
        // to the constructor.
        OperationID id = OperationID.idOf(feature);
        List<BlockBase> out = new ArrayList<>();
        switch (id) {
            case SOLVER_ATOL_FIELD:
                out.add(new OperationProperties.General());
                out.add(new OperationProperties.AbsoluteTolerance());
                break;
            case SOLVER_FIELD:
                out.add(new OperationProperties.General());
                out.add(SolverFieldNode.FieldProperties.create());
                break;
            case SOLVER_JOB_PARAM:
                out.add(new OperationProperties.OuterJobParameters());
                break;
            default:
                // Each solver-side block is cast to BlockBase, so every block the SolverOperation
                // returns must be a BlockBase or the cast throws.
                for (IPropBlock blockOperation : getSolverOperation(feature).getBuildingBlocks()) {
                    out.add(new BuildingBlockOperation(feature, (BlockBase) blockOperation));
                }
                break;
        }

        return out;
    }

    private SolverOperation getSolverOperation(PropFeature feature) {
        if (solverOperation != null) return solverOperation;
        // The SolverOperation is initialized with the feature from the first call only; later
        // calls return the cached instance without looking at their argument.
        solverOperation = (SolverOperation) OperationManager.create(OperationType.SOLUTION, getID());
        solverOperation.initialize(null, feature);
        return solverOperation;
    }

    @Override
    public boolean isSingleton() {
        // SOLVER_SEGST, SOLVER_SEGLST, SOLVER_FIELD and SOLVER_ATOL_FIELD report false; every
        // other ID reports true.
        OperationID id = OperationID.findById(getID());
        switch (id) {
            case SOLVER_SEGST:
            case SOLVER_SEGLST:
            case SOLVER_FIELD:
            case SOLVER_ATOL_FIELD:
                return false;
        }
        return true;
    }

    @Override
    public String getDocMarker() {
        OperationID id = OperationID.findById(getID());
        switch (id) {
            case SOLVER_FIELD:
            case SOLVER_ATOL_FIELD:
            case SOLVER_JOB_PARAM:
                return super.getDocMarker();
        }
        // Apart from the three IDs above, the marker is the operation ID with the prefix solver_.
        return "solver_" + getID();
    }

    /**
     * Adapts a solver-side BlockBase to the design form; its layout flags and masked properties
     * are delegated to the wrapped block.
     */
    private static class BuildingBlockOperation extends OperationProperties.OperationBase {
        private BlockBase operation;

        public BuildingBlockOperation(PropFeature feature, BlockBase operation) {
            super(operation.getName(), operation.getTitle());
            this.operation = operation;
        }

        @Override
        protected void addProps(PropertySet reg, PropFeature feature) {
            OperationID id = OperationID.idOf(feature);
            // Both maps are looked up by the feature's ID and may be null; a null handler map
            // sends every new property down the pruning path, and a null type map skips the true
            // annotation.
            Map<String, ?> types = SolverOperation2.propertyTypes.get(id);
            Map<String, SolverOperation2.PropHandler> handlers = SolverOperation2.fieldHandlers.get(id);

            // The names and properties present before collectProps runs are snapshotted so the
            // loops below touch only what this block added.
            String[] propBefore = reg.getNames();
            Property[] propByNameBefore = reg.getAllProperties();
            String[] oPropNames = operation.getPropNames(feature);
            operation.collectProps(reg, feature);
            // Any name the block registered that is not among its own getPropNames is unregistered
            // again, so only declared names stay.
            for (String name : reg.getNames()) {
                if (!ArrayUtil.contains(propBefore, name) && !ArrayUtil.contains(oPropNames, name)) {
                    reg.unRegisterProp(name);
                }
            }

            for (Property prop : reg.getAllProperties()) {
                // Properties that existed before this block ran are left unchanged.
                if (ArrayUtil.contains(propByNameBefore, prop)) continue;
                // When a handler is registered for the name it takes over the property, and the
                // pruning and annotation below are skipped.
                if (handlers != null && handlers.get(prop.getName()) != null) {
                    handlers.get(prop.getName()).annotateProp(feature, reg, prop);
                } else {
                    // For a composite, internal children are removed but the composite itself
                    // stays registered; a plain internal property is unregistered by name.
                    if (prop.isComposite()) {
                        Property[] children = ((CompositeProperty) prop).getProperties();
                        for (int i = 0; i < children.length; i++) {
                            if (isInternalProperty(children[i])) {
                                ((CompositeProperty) prop).removeProperty(children[i]);
                            }
                        }
                    } else if (isInternalProperty(prop)) {
                        reg.unRegisterProp(prop.getName());
                    }
                    // Properties without a known type for this operation get a constant true annotation
                    if (types != null && !types.containsKey(prop.getName())) {
                        prop.annotate().addAnnotation(new PropAnnotationInfo.BooleanAnnotation() {

                            @Override
                            public boolean getValue() {
                                return true;
                            }
                        });
                    }
                }
            }
        }

        // Returns true for property types that are dropped from the design form;
        // unexpected types fail in development builds.
        private static boolean isInternalProperty(Property prop) {
            // NAME, LABEL and LINK are dropped and the listed value types are kept; FUNCTION,
            // SELECTION and CALLBACK share the branch for unknown types, so outside development
            // builds they are kept too.
            switch (prop.getType()) {
                case NAME:
                case LABEL:
                case LINK:
                    return true;
                case BOOLEAN:
                case DOUBLE:
                case INT_ARRAY:
                case DOUBLE_ARRAY:
                case STRING_MATRIX:
                case STRING_ARRAY:
                case DATE:
                case INT_MATRIX:
                case CHOICE:
                case STRING:
                case INT:
                case COMPOSITE:
                    return false;
                case FUNCTION:
                case SELECTION:
                case CALLBACK:
                default:
                    if (SystemUtil.isDevelop()) {
                        throw new RuntimeException("Internal design error.");
                    }
                    return false;
            }
        }

        @Override
        public boolean isDefaultExpanded() {
            return operation.isDefaultExpanded();
        }

        @Override
        public boolean isExpandable() {
            return operation.isExpandable();
        }

        @Override
        public boolean isOneCol() {
            return operation.isOneCol();
        }

        @Override
        public boolean isSelection() {
            return operation.isSelection();
        }

        @Override
        public boolean isVisible() {
            return operation.isVisible();
        }

        @Override
        public ArrayList<String> getMaskedProps() {
            return operation.getMaskedProps();
        }

        /**
         * Both hooks do nothing for wrapped blocks.
         */
        public void addEventHandlers(ModelEventManager man, PropFeature feature) {
        }

        public void postCreateInit(PropFeature feature) {
        }
    }
}
