/*
 * Lets function features be pasted into a material model, placing them in its function list when
 * that list allows their operation.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.util.methods.ArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;

public class MaterialModelCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {

    public MaterialModelCopyPasteDnDInfo(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public boolean canPaste(Object object, ModelEntity entity) {
        if (!(entity instanceof FunctionFeature))
            return false;
        MaterialModel matModel = (MaterialModel) object;
        String operation = ((FunctionFeature) entity).getOperationID();
        // The operation ID must appear in the list's allowed operations. For example,
        // "Interpolation" pastes only if the array contains it.
        return ArrayUtil.contains(matModel.func().getAllowedOperations(), operation);
    }

    @Override
    public ModelEntityList<?> getListToPasteTo(Object object, ModelEntity entity) {
        return (ModelEntityList<?>) ((MaterialModel) object).func();
    }
}
