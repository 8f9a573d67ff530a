/*
 * Function features move past same-parent neighbours and always offer Copy. Duplicate is withheld
 * for interpolations whose data source is a file. The copy tag gains material and material-model
 * prefixes when the feature sits in a material model.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;

public class FunctionFeatureCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {

    public FunctionFeatureCopyPasteDnDInfo(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public boolean addMoveDownMenuItem(Object object) {
        return canMoveDown((ModelEntity) object);
    }

    @Override
    public boolean addMoveUpMenuItem(Object object) {
        return canMoveUp((ModelEntity) object);
    }

    @Override
    public boolean addDuplicateMenuItem(Object object) {
        return !noCopyInterpolation((PropFeature) object);
    }

    @Override
    public boolean addCopyMenuItem(Object object) {
        return true;
    }

    @Override
    public String getCopyTag(ModelEntity entity) {
        String tag = entity.tag();
        // For a feature in a material model, the tag becomes "material/model/feature". For
        // example, tags "m1", "def" and "f2" give "m1/def/f2".
        EObject parent = entity.eContainer().eContainer();
        if (parent instanceof MaterialModel) {
            String className = ((MaterialModel) parent).tag() + "/" + tag;
            tag = ((Material) parent.eContainer().eContainer()).tag() + "/" + className;
        }
        return tag;
    }

    public static boolean noCopyInterpolation(PropFeature feature) {
        // Writing the constant first makes a null "source" string count as not "file".
        return feature.getOperationID().equals("Interpolation") && "file".equals(feature.getString("source"));
    }
}
