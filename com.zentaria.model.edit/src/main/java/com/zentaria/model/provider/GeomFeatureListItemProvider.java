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

/**
 * Item provider for the feature list of a geometry sequence. It changes how the list's container
 * is resolved.
 */
public class GeomFeatureListItemProvider extends PropFeatureListItemProvider
implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
public GeomFeatureListItemProvider(AdapterFactory paramAdapterFactory) {
	super(paramAdapterFactory);
	}

public List<IItemPropertyDescriptor> getPropertyDescriptors(Object paramObject)
{
  if (this.itemPropertyDescriptors == null) {
    // No descriptors are added beyond the inherited ones. The cache is filled only on the first
    // call.
    super.getPropertyDescriptors(paramObject);
  }
  return this.itemPropertyDescriptors;
}


public Object getImage(Object paramObject)
{
	return super.getImage(paramObject);
	}
      
public Object getImage(Object paramObject, boolean paramBoolean) {
    // The icon is fixed for every list.
    return decorateImage(
        paramObject,
        getResourceLocator().getImage("full/obj16/GeomFeatureList"), 
        paramBoolean);
  }


public String getText(Object paramObject)
{
      return super.getText(paramObject);
}


public void notifyChanged(Notification paramNotification)
{
  // Children are updated before the superclass fires its own viewer notifications.
  updateChildren(paramNotification);
  super.notifyChanged(paramNotification);
}

  
  // A work plane sequence is represented by its enclosing feature
  @Override
  protected EObject containerOf(PropFeatureList propFeatureList){
	  EObject container = propFeatureList.eContainer();
	  if (container instanceof GeomSequence) {
	      	GeomSequence sequence = (GeomSequence)container;
	      	// A non-work-plane sequence, or any container that is not a sequence, is returned
	      	// unchanged. That includes a null container.
	      	if(sequence.isWorkPlane())
	      		  return sequence.eContainer();
	  		}
	  return container;
	  		}
  
  
  protected void collectNewChildDescriptors(Collection<Object> paramCollection, Object paramObject)
  {
    super.collectNewChildDescriptors(paramCollection, paramObject);
  }


}
