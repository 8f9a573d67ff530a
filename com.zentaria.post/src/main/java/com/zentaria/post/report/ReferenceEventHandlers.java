/*
 * Keeps a report item's name in step with the model node it references through its noderef
 * property. registerHandlers watches noderef itself under the tag ParentReferenceChanged. It also
 * listens for attribute changes on the node currently referenced, under the tag
 * NameOfReferenceChanged. When the reference changes, onParentReferenceChanged asks the owning
 * report operation to recompute its name. It then moves the attribute listener from the old node
 * to the new one, so that only the current node's changes are followed.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IOperation;

public class ReferenceEventHandlers {
    public static void registerHandlers(ModelEventManager eventManager, PropFeature feature) {
        // Features without a noderef property get no handlers at all.
        if (feature.hasProperty("noderef")) {
            String propertyName = "noderef";
            eventManager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY,
                                                  propertyName, feature, "ParentReferenceChanged", false);
            ReferenceEventHandlers.addNameListener(eventManager, feature);
        }
    }

    public static void onParentReferenceChanged(PropertyEvent e) {
        PropFeature feature = (PropFeature)e.getObject();
        notifyOperation(feature);
        Object oldValue = e.getOldValue();
        ModelEntity oldModelEntity = null;
        // Only a ModelEntity old value has a listener to drop; any other old value, including
        // null, skips the removal.
        if (oldValue instanceof ModelEntity) {
            oldModelEntity = (ModelEntity)oldValue;
        }
        ModelEventManager eventManager = feature.getModel().getModelEventManager();
        if (oldModelEntity != null) {
            // The removal repeats the arguments used at registration (attribute events, 10, the
            // feature and the tag) so that it matches that registration.
            eventManager.removeEntityEventHandler(oldModelEntity,
                                                   ENTITY_EVENT_TYPES.ATTRIBUTE,
                                                   10, feature, "NameOfReferenceChanged", false);
        }
        ReferenceEventHandlers.addNameListener(eventManager, feature);
    }

    public static void onEntityAttributeChanged(ModelEntityEvent e, PropFeature feature) {
        ReferenceEventHandlers.notifyOperation(feature);
    }

    private static void notifyOperation(PropFeature feature) {
        // The report feature sits two containers above the given feature. Only operations that
        // implement NodeReferenceOperation are told to update; any other operation is ignored.
        ReportFeature reportFeature = (ReportFeature)feature.getContainer().getContainer();
        IOperation operation = reportFeature.getOperation();
        if (operation instanceof NodeReferenceOperation) {
            ((NodeReferenceOperation)operation).updateName(reportFeature);
        }
    }

    private static void addNameListener(ModelEventManager eventManager, PropFeature feature) {
        ModelEntity modelEntity = (ModelEntity)feature.getReference("noderef");
        // Nothing is registered while noderef is unset; a later reference change adds the
        // listener.
        if (modelEntity != null) {
            eventManager.addEntityEventHandler(modelEntity,
                                                ENTITY_EVENT_TYPES.ATTRIBUTE, 10,
                                                feature, "NameOfReferenceChanged", false);
        }
    }
}
