/*
 * Provides list-level methods for extra-dimension features: the allowed operations, removing
 * features when a geometry is cleaned up, resolving a feature to copy from another model, and the
 * display text.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.ExtraDimList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the extra dimensions code.
 * 
 * @param <T> the extra dimension feature type.
 */

public class ExtraDimListMethod<T extends ExtraDimFeature> extends PropFeatureListMethod<T>
{

    /**
     * @param entity
     *            the model database entity to use as context for the methods.
     */
    public ExtraDimListMethod(PrimitiveModelEntity entity)
    {
        super(entity);
    }

    @Override
    public ExtraDimList<T> getMe()
    {
        return (ExtraDimList<T>) getEntity();
    }

    public String docMarker()
    {
        return "ExtraDimList";
    }

    public String[] getAllowedOperations()
    {
        return OperationManager.getAllowedSequenceOperations(OperationType.EXTRADIMENSION, getMe());
    }

    /**
     * Handles notification that geometry is removed.
     * 
     * @param e
     *            the event object
     */
    public void handleEvent(EventWrapper e)
    {
        // Only "CleanUpGeom" events are handled; every other event tag is ignored.
        if ("CleanUpGeom".equals(e.getTag()))
        {
            final String tag = e.getObject().getTag();
            if (tag == null)
            {
                return;
            }
            // Find features that use this geometry
            List<String> todelete = new ArrayList<String>();
            for (PropFeature feature : getMe())
            {
                // A feature is marked if its main selection, or any of its named selection
                // properties, refers to the removed geometry. The break stops the same tag from
                // being added twice.
                if (feature.hasSelection() && tag.equals(feature.selection().geom()))
                {
                    todelete.add(feature.tag());
                }
                else
                {
                    String[] selPropNames = feature.getSelPropNames();
                    for (String selPropName : selPropNames)
                    {
                        if (tag.equals(feature.selection(selPropName).geom()))
                        {
                            todelete.add(feature.tag());
                            break;
                        }
                    }
                }
            }
            // Remove them
            for (String featuretag : todelete)
            {
                // Removal runs only after the scan, so the list is not changed while it is being
                // iterated. The NOREMOVE flag is cleared first, so flagged features are removed
                // along with the geometry.
                ExtraDimFeature feature = (ExtraDimFeature) findByTag(featuretag);
                feature.removeFlag(ModelEntity.Flags.NOREMOVE);
                remove(featuretag);
            }
        }
    }

    @Override
    public PropFeature resolveFeatureToCopy(String[] path, Model fromModel)
    {
        // Only a one-element path resolves, e.g. ["xd1"] gives fromModel.extraDim("xd1"); an empty
        // or longer path throws.
        switch (path.length)
        {
            case 1:
                return fromModel.extraDim(path[0]);
            default:
                throw new FlException("Found_no_feature_to_copy");
        }
    }

    @Override
    protected String getDisplayText()
    {
        return FlLocale.getString("Extra_dimensions");
    }
}
