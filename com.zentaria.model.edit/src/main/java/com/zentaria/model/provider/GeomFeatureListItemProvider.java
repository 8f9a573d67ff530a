/*
 * Supplies the item provider for geometry feature lists. It keeps the property, text and child
 * behaviour of PropFeatureListItemProvider, adds a fixed icon and refreshes stored children before
 * passing notifications on. It also changes which object counts as a list's container, so that
 * lists under a work-plane sequence are placed under the feature that holds that sequence.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeatureList;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class GeomFeatureListItemProvider extends PropFeatureListItemProvider
implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
public GeomFeatureListItemProvider(AdapterFactory adapterFactory) {
	super(adapterFactory);
	}

public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
{
  // No descriptors are added beyond the superclass list, which is created on the first call and
  // cached.
  if (this.itemPropertyDescriptors == null) {
    super.getPropertyDescriptors(object);
  }
  return this.itemPropertyDescriptors;
}


public Object getImage(Object object)
{
	return super.getImage(object);
	}
      
public Object getImage(Object object, boolean decorated) {
    return decorateImage(
        object,
        getResourceLocator().getImage("full/obj16/GeomFeatureList"), 
        decorated);
  }


public String getText(Object object)
{
      return super.getText(object);
}


public void notifyChanged(Notification notification)
{
  // Children are updated before the superclass handles the notification, so any refresh it
  // triggers sees current child state.
  updateChildren(notification);
  super.notifyChanged(notification);
}

  
  // A work plane sequence is represented by its enclosing feature
  @Override
  protected EObject containerOf(PropFeatureList propFeatureList){
	  // A list held directly by a non-work-plane sequence, or by anything else, keeps its real
	  // container, which may be null for a detached list. Only a work-plane sequence is skipped in
	  // favour of the object that contains that sequence.
	  EObject container = propFeatureList.eContainer();
	  if (container instanceof GeomSequence) {
	      	GeomSequence sequence = (GeomSequence)container;
	      	if(sequence.isWorkPlane())
	      		  return sequence.eContainer();
	  		}
	  return container;
	  		}
  
  
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    // No child descriptors are added beyond those the superclass offers.
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }


}
