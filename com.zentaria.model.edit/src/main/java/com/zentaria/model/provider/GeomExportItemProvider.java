/*
 * Supplies the editing-framework item provider for GeomExport objects. On top of what
 * ModelEntityItemProvider supplies, it adds a compat property, a selection child feature, a fixed
 * icon and the three kinds of object that can be created under selection. The descriptor and
 * child-feature lists are built lazily on the first request and reused after that. Change
 * notifications first pass through updateChildren and then become viewer refreshes.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.GeomExport;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class GeomExportItemProvider
  extends ModelEntityItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  public GeomExportItemProvider(AdapterFactory adapterFactory) {
	  super(adapterFactory);
	  }




  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
	  // The list is null until the first call, and the superclass call creates and fills it. The
	  // compat descriptor must therefore be added after that call. Later calls return the cached
	  // list unchanged, even when called for a different object.
	  if (this.itemPropertyDescriptors == null) {
			  super.getPropertyDescriptors(object);
			  addCompatPropertyDescriptor(object);
			  }
	  return this.itemPropertyDescriptors;
  }


  protected void addCompatPropertyDescriptor(Object object)
  {
	  // The flags after the feature make the property settable and single-line, with unsorted
	  // choices, the generic value icon and no category or filter flags. The description is built
	  // by filling the feature and type labels into the shared description pattern.
	  this.itemPropertyDescriptors.add(createItemPropertyDescriptor(
	  ((ComposeableAdapterFactory)this.adapterFactory).getRootAdapterFactory(),
	  getResourceLocator(),
	  getString("_UI_GeomExport_compat_feature"),
	  getString("_UI_PropertyDescriptor_description", "_UI_GeomExport_compat_feature", "_UI_GeomExport_type"),

	  ModelPackage.Literals.GEOM_EXPORT__COMPAT, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }



  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
  {
	  // As with the descriptors, the superclass creates the list on the first call. The selection
	  // feature is then appended once and kept for every later call.
	  if (this.childrenFeatures == null) {
			  super.getChildrenFeatures(object);
			  this.childrenFeatures.add(ModelPackage.Literals.GEOM_EXPORT__SELECTION);
			  }
	  return this.childrenFeatures;
  }


  protected EStructuralFeature getChildFeature(Object object, Object child)
  {
	  return super.getChildFeature(object, child);
	  }



  public Object getImage(Object object)
  {
	  return super.getImage(object);
	  }


  public Object getImage(Object object, boolean decorated) {
		return decorateImage(
				object,
				getResourceLocator().getImage("full/obj16/GeomExport"),
				decorated);
	}



  public String getText(Object object)
  {
	  return super.getText(object);
	  }



  public void notifyChanged(Notification notification)
    {
    // Stored child state is updated before any viewer notification goes out, so viewers that react
    // see children that match the model.
    updateChildren(notification);
    switch (notification.getFeatureID(GeomExport.class)) {
    	// Feature ID 17 triggers a content refresh without a label update, and ID 18 does the
    	// reverse. Any other feature ID is handled by the superclass.
    	case 17: 

      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
      break;
    case 18:
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
      break;
    default:
      super.notifyChanged(notification); 
      }
    }



  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
    {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    // Each descriptor pairs the selection feature with a freshly created instance. The new-child
    // menu therefore offers three kinds of selection child: an object selection, a group selection
    // and a HideDraw.
    newChildDescriptors.add(createChildParameter(
    		ModelPackage.Literals.GEOM_EXPORT__SELECTION,
    		ModelFactory.eINSTANCE.createGeomObjectSelection()));
    newChildDescriptors.add(createChildParameter(
    		ModelPackage.Literals.GEOM_EXPORT__SELECTION,
    		ModelFactory.eINSTANCE.createGeomObjectGroupSelection()));
    newChildDescriptors.add(createChildParameter(
    		ModelPackage.Literals.GEOM_EXPORT__SELECTION,
    		ModelFactory.eINSTANCE.createHideDraw()));
    	}

}
