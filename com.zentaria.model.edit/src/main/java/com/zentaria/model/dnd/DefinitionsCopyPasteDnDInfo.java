package com.zentaria.model.dnd;

import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelParam;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.PropFeature;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Rules for the Definitions node holding parameters, expressions, pairs and functions; pasting is
 * limited to functions.
 */
public class DefinitionsCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {
    private final String modelContext;

    public DefinitionsCopyPasteDnDInfo(AdapterFactory adapterFactory, String modelContext) {
        super(adapterFactory);
        this.modelContext = modelContext;
    }

    @Override
    public boolean canPaste(Object object, ModelEntity entity) {
        // Interpolation functions that read data from a file are excluded from pasting.
        if (entity instanceof FunctionFeature && !FunctionFeatureCopyPasteDnDInfo.noCopyInterpolation((PropFeature) entity))
            return true;
        return false;
    }

    @Override
    public ModelEntityList<?> getListToPasteTo(Object object, ModelEntity entity) {
        // Pasted functions always go into the model's global function list, whatever the target
        // node is.
        return (ModelEntityList<?>) entity.getModel().func();
    }

    @Override
    public String getCopyTag(ModelEntity entity) {
        return entity.tag();
    }

    @Override
    public String getPasteModelContext(Object entity) {
        return modelContext;
    }

    @Override
    public boolean canDropAndMove(Object object, ModelEntity entity, Object expandedTo) {
        return canDropEntity(object, entity, expandedTo, false);
    }

    @Override
    public boolean canDropAndCopy(Object object, ModelEntity entity, Object expandedTo) {
        // Disallow copying of expressions and pairs.
        if (entity instanceof Expr || entity instanceof Pair)
            return false;

        return canDropEntity(object, entity, expandedTo, true);
    }

    private boolean canDropEntity(Object object, ModelEntity entity, Object expandedTo, boolean duplicate) {
        // Model parameters cannot be dropped at all.
        if (entity instanceof ModelParam)
            return false;

        // The entity must match at least one supported class; with several matches the last index
        // is kept but only -1 matters.
        Class<?>[] classes = getSupportedClasses();
        int classIndex = -1;
        for (int i = 0; i < classes.length; ++i) {
            if (classes[i].isInstance(entity))
                classIndex = i;
        }
        if (classIndex == -1)
            return false;

        if (!canMoveOrCopyEntity(object, entity, duplicate))
            return false;

        // Can drop entity onto an object of the same type.
        if (expandedTo != null && expandedTo.getClass().isInstance(entity) || entity.getClass().isInstance(expandedTo))
            return true;

        // Can drop entity before the next object in the tree if it has the same type.
        Object sibling = getTreeSibling(object, expandedTo);
        // Dropping before the next sibling of the same type is also allowed; a null sibling fails
        // both tests.
        if (sibling != null && sibling.getClass().isInstance(entity) || entity.getClass().isInstance(sibling))
            return true;

        return false;
    }

    private boolean canMoveOrCopyEntity(Object object, ModelEntity entity, boolean duplicate) {
        // Copying of interpolation functions with data in files is not allowed, but moving is allowed.
        boolean isLoadInterpolation = entity instanceof FunctionFeature && FunctionFeatureCopyPasteDnDInfo.noCopyInterpolation((PropFeature) entity);
        if (isLoadInterpolation && duplicate)
            return false;

        // Functions other than the interpolation functions with data in files can be moved and copied anywhere.
        if (!isLoadInterpolation && entity instanceof FunctionFeature)
            return true;

        // Other objects can only be dropped within their own parent.
        if (object == getTreeParent(entity))
            return true;

        return false;
    }

    /**
     * Order matters to subclasses overriding this; ModelParam is listed but is already rejected
     * earlier in canDropEntity.
     */
    protected Class<?>[] getSupportedClasses() {
        Class<?>[] s = { ModelParam.class, Expr.class, FunctionFeature.class };
        return s;
    }
}
