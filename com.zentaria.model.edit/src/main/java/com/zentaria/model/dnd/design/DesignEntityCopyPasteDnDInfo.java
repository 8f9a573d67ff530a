/*
 * Controls reordering, copying and pasting of features held in a PropFeatureList inside the design
 * tree. Move Up and Move Down are offered unless the feature, found by tag, is already first or
 * last in that list. Whether Copy is offered depends on where the node sits. Pasting delegates to
 * the inherited canPasteInstance check with DesignEntity and puts the entity into the target's
 * feature list.
 */
package com.zentaria.model.dnd.design;

import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.DesignFeatureList;
import com.zentaria.model.design.DesignPropertyList;
import com.zentaria.model.dnd.PropFeatureCopyPasteDnDInfo;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;

public class DesignEntityCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo
{
  public DesignEntityCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  @Override
  public boolean addMoveUpMenuItem(Object node) {
    // The node's container must be a PropFeatureList, or the cast throws.
    PropFeatureList list = (PropFeatureList)((EObject)node).eContainer();
    return list.index(((PropFeature)node).tag()) > 0;
  }

  @Override
  public boolean addMoveDownMenuItem(Object node) {
    PropFeatureList list = (PropFeatureList)((EObject)node).eContainer();
    return list.index(((PropFeature)node).tag()) < list.size() - 1;
  }

  @Override
  public boolean addCopyMenuItem(Object node) {
    // Copy is offered when the node's parent is a DesignFeatureList or a DesignPropertyList, or
    // its grandparent is a DesignEntity. A node with no container throws NullPointerException.
    EObject container = ((ModelEntity)node).eContainer();
    return container.eContainer() instanceof DesignEntity || container instanceof DesignFeatureList || container instanceof DesignPropertyList;
  }

  @Override
  public boolean canPaste(Object target, ModelEntity entity) {
    return canPasteInstance(target, entity, DesignEntity.class);
  }

  @Override
  public ModelEntityList<?> getListToPasteTo(Object target, ModelEntity entity) {
    return (ModelEntityList)((DesignEntity)target).getFeature();
  }
}
