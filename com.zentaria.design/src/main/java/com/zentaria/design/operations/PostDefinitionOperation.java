/*
 * Builds the editable property groups behind the post-processing definition operations. Each
 * instance looks up its own ID in OperationID. The main definition ID only lists the
 * sub-operations it allows, while each sub-operation ID yields one OperationBase group whose
 * addProps registers string or string-matrix properties into the supplied PropertySet. The
 * table-backed groups annotate their matrix property with TableInfo column headers and row-editing
 * flags. The multi-scalar group also attaches a side effect that reads the matrix back from the
 * PropFeature after a change and writes a normalized copy.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties.OperationBase;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class PostDefinitionOperation extends AbstractDesignOperation {

    /**
     * Plot parameters are kept as one string matrix shown as a three-column Name/Value/Description
     * table whose rows can be added, deleted, moved and edited.
     */
    private static class PlotParameterGroup extends OperationBase {
        public PlotParameterGroup() {
            super("plotParameter", "Definitions");
        }

        @Override
        protected void addProps(final PropertySet registry, final PropFeature feature) {

            final Property bdProp = new StringMatrixProperty(PropertyID.POST_DEF_PARAM.getName(), PropertyID.POST_DEF_PARAM.getDescription(),
                StringArrayUtil.create(1, 3, ""));
            final PropAnnotationInfo.TableInfo bdInfo =
                new PropAnnotationInfo.TableInfo(new String[] {"Name", "Value", "Description"});
            bdInfo.uniqueNames();
            bdInfo.setEditable(true).enableAddRows().enableDeleteRows().enableMoveRows();
            bdProp.annotate().setTableInfo(bdInfo);
            registry.registerProp(bdProp);
        }

    }

    /**
     * Registers two independent string properties, the expression and its description, each
     * defaulting to an empty string.
     */
    private static class ScalarExpressionGroup extends OperationBase {
        public ScalarExpressionGroup() {
            super("scalar", "Expression");
        }

        @Override
        protected void addProps(final PropertySet registry, final PropFeature feature) {
            registry.registerProp(new StringProp(PropertyID.POST_DEF_SCALAR.getName(), PropertyID.POST_DEF_SCALAR
                .getDescription(), ""));
            registry.registerProp(new StringProp(PropertyID.POST_DEF_SCALAR_DESCR.getName(), PropertyID.POST_DEF_SCALAR_DESCR
                .getDescription(), ""));
        }

        /**
         * Returns true here, as do the mscalar, vector and deform groups, while the plot parameter
         * group keeps the inherited answer.
         */
        @Override
        public boolean isOneCol() {
            return true;
        }
    }

    private static class MscalarExpressionsGroup extends OperationBase {
        public MscalarExpressionsGroup() {
            super("mscalar", "Expressions");
        }

        @Override
        protected void addProps(final PropertySet registry, final PropFeature feature) {
            // The default matrix holds one row of two empty strings, matching the two table
            // columns.
            final Property bdProp =
                new StringMatrixProperty(PropertyID.POST_DEF_MSCALAR.getName(), PropertyID.POST_DEF_MSCALAR.getDescription(), new String[][] {
                    {"", ""}});
            final PropAnnotationInfo.TableInfo info =
                new PropAnnotationInfo.TableInfo(new String[] {"Expression", "Description"});
            info.setEditable(true).enableAddRows().enableDeleteRows().enableMoveRows();
            // Rows added through the table start as two empty strings, the same width the side
            // effect enforces on existing rows.
            info.rowFactory(new PropAnnotationInfo.TableInfo.RowFactory() {

                @Override
                public String[] createRow() {
                    return new String[] {"", ""};
                }
            });
            bdProp.annotate().setTableInfo(info);
            // Pads or trims every row to two columns; the flag guards against re-entry from our own set()
            bdProp.addSideEffect(new PropertySideEffect() {

                // Held per side-effect instance and cleared in the finally block, so an exception
                // thrown by set() does not leave it true and silence every later change.
                private boolean running = false;

                @Override
                public void activate(final Property changedProp) {
                    if (this.running) {
                        return;
                    }
                    try {
                        this.running = true;
                        // Reads the current matrix from the feature by name rather than from
                        // changedProp.
                        final String[][] strArray = feature.getStringMatrix(PropertyID.POST_DEF_MSCALAR.getName());
                        // Each row ends up exactly two wide: a null row becomes {"", ""}, {"a"}
                        // becomes {"a", ""}, {"a", "b", "c"} becomes {"a", "b"}, and rows that are
                        // already two wide are left as they are.
                        for (int i = 0; i < strArray.length; ++i) {
                            if (strArray[i] == null) {
                                strArray[i] = new String[] {"", ""};
                            }
                            else if (strArray[i].length != 2) {
                                final String[] tmp = new String[] {"", ""};
                                for (int j = 0; j < Math.min(tmp.length, strArray[i].length); ++j) {
                                    tmp[j] = strArray[i][j];
                                }
                                strArray[i] = tmp;
                            }
                        }
                        // Written back even when no row changed; if this set fires the side effect
                        // again, the running flag makes that nested call return at once.
                        feature.set(PropertyID.POST_DEF_MSCALAR.getName(), strArray);
                    }
                    finally {
                        this.running = false;
                    }
                }
            });
            registry.registerProp(bdProp);
        }

        @Override
        public boolean isOneCol() {
            return true;
        }
    }

    private static class VectorVariableGroup extends OperationBase {
        public VectorVariableGroup() {
            super("vector", "Vector_variable");
        }

        @Override
        protected void addProps(final PropertySet registry, final PropFeature feature) {
            // Uses literal name and description strings where the other groups take theirs from
            // PropertyID.
            registry.registerProp(new StringProp("vector", "Variable_name",
                ""));
        }

        @Override
        public boolean isOneCol() {
            return true;
        }

    }

    private static class DeformationVariableGroup extends OperationBase {
        public DeformationVariableGroup() {
            super("deform", "Deformation_variable");
        }

        @Override
        protected void addProps(final PropertySet registry, final PropFeature feature) {
            registry.registerProp(new StringProp(PropertyID.POST_DEF_DEFORM.getName(), PropertyID.POST_DEF_DEFORM
                .getDescription(), ""));
        }

        @Override
        public boolean isOneCol() {
            return true;
        }

    }

    /**
     * The id is resolved through OperationID.findById each time the sub-operations or building
     * blocks are asked for.
     */
    protected PostDefinitionOperation(final String id) {
        super(id);
    }

    /**
     * Only POST_DEF_MAIN lists sub-operations, six in all, and every other id gets an empty array.
     * POST_DEF_COND is among the six, but createBuildingBlocks adds no group for it.
     */
    public String[] getAllowedSubOperations() {
        final OperationID opId = OperationID.findById(getID());
        if (OperationID.POST_DEF_MAIN.equals(opId)) {
            return new String[] {OperationID.POST_DEF_COND.getId(), OperationID.POST_DEF_PARAM.getId(),
                OperationID.POST_DEF_MSCALAR.getId(), OperationID.POST_DEF_SCALAR.getId(), OperationID.POST_DEF_VECTOR.getId(),
                OperationID.POST_DEF_DEFORM.getId()};
        }
        return new String[] {};
    }

    @Override
    protected List<? extends BlockBase> createBuildingBlocks(final PropFeature feature) {
        final List<BlockBase> buildingBlocks = new ArrayList<BlockBase>();
        final OperationID opId = OperationID.findById(getID());
        switch (opId) {
            case POST_DEF_PARAM:
                buildingBlocks.add(new PlotParameterGroup());
                break;
            case POST_DEF_SCALAR:
                buildingBlocks.add(new ScalarExpressionGroup());
                break;
            case POST_DEF_MSCALAR:
                buildingBlocks.add(new MscalarExpressionsGroup());
                break;
            case POST_DEF_VECTOR:
                buildingBlocks.add(new VectorVariableGroup());
                break;
            case POST_DEF_DEFORM:
                buildingBlocks.add(new DeformationVariableGroup());
                break;
            // POST_DEF_MAIN, POST_DEF_COND and any other unlisted id fall through here, so the
            // returned list is empty.
            default:
                break;
        }
        return buildingBlocks;
    }

    /**
     * Returns true whichever definition id this instance carries.
     */
    @Override
    public boolean isSingleton() {
        return true;
    }
}
