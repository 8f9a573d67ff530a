/*
 * Shows, under a model node, the physics interfaces that belong to that node. The list is virtual:
 * its children are recomputed on each call from the whole model's physics collection. Only one
 * notification feature ID is forwarded to viewers.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.PhysicsList;
import com.zentaria.model.internal.physics.Physics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubApplModelListItemProvider extends SubModelListItemProvider {

  public static final String XTAG = "appl";

  public SubApplModelListItemProvider(AdapterFactory adapterFactory, ModelNode model,
      ModelEntityList<Physics> list, PhysicsListItemProvider parent) {
    super(adapterFactory, model, list, parent);
  }

  @Override
  public Collection<?> getChildren(Object object) {
    // Scans every physics interface in the model and keeps those whose parent model is this exact
    // node instance. Each interface is locked while its parent is read. A node outside the model
    // yields an empty list.
    List<Physics> physicsList = new ArrayList<Physics>();
    ModelNode model = getModelNode();
    if (model.isInModel()) {
      for (Iterator it = model.getModel().physics().getPhysints().values().iterator(); it.hasNext();) {
        Physics p = (Physics) it.next();
        synchronized (p) {
          if (model == p.getParentModel()) {
            physicsList.add(p);
          }
        }
      }
    }
    return physicsList;
  }

  @Override
  public void notifyChanged(Notification notification) {
    // Only feature ID 18 of PhysicsList gives a content refresh with this provider as the element.
    // Other notifications are dropped, and the superclass is never called.
    switch (notification.getFeatureID(PhysicsList.class)) {
      case 18:
        fireNotifyChanged(new ViewerNotification(notification, this, true, false));
    }
  }

  @Override
  protected String getDefaultName2(Object object, boolean plural) {
    // The same name is returned whether or not plural is requested.
    return "Physics";
  }

  public String getXTag() {
    return XTAG;
  }

  @Override
  public int getDocHeadingLevel(Object object) {
    return 3;
  }
}
