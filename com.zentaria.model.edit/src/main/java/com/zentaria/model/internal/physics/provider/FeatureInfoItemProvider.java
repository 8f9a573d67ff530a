package com.zentaria.model.internal.physics.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.physics.FeatureInfo;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.provider.ModelEditPlugin;
import com.zentaria.model.provider.ModelEntityItemProvider;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.physics.FeatureInfo} object. <!-- begin-user-doc --> 
 * <!-- end-user-doc -->
 * 
 * 
 */
public class FeatureInfoItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider
{
	/**
	 * This constructs an instance from a factory.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 */
	public FeatureInfoItemProvider(AdapterFactory adapterFactory)
	{
		// The factory is kept by the superclass and later cast to ComposeableAdapterFactory to
		// reach the root factory.
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * 
	 */
	@Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
	{
		// Descriptors are built once, on first request, and cached for every later object this
		// provider serves.
		if (itemPropertyDescriptors == null)
		{
			// Fills itemPropertyDescriptors with the inherited descriptors before the two
			// feature-specific ones are appended.
			super.getPropertyDescriptors(object);

			addVisiblePropertyDescriptor(object);
			addTouchedPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Visible feature.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * 
	 */
	protected void addVisiblePropertyDescriptor(Object object)
	{
		// Settable boolean property with no category or filter flags; the description string
		// combines the feature and type keys.
		itemPropertyDescriptors.add
		  (createItemPropertyDescriptor
			  (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_FeatureInfo_visible_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_FeatureInfo_visible_feature", "_UI_FeatureInfo_type"),
				 PhysicsPackage.Literals.FEATURE_INFO__VISIBLE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Touched feature.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * 
	 */
	protected void addTouchedPropertyDescriptor(Object object)
	{
		// Same shape as the Visible descriptor, bound to the Touched feature.
		itemPropertyDescriptors.add
		  (createItemPropertyDescriptor
			  (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_FeatureInfo_touched_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_FeatureInfo_touched_feature", "_UI_FeatureInfo_type"),
				 PhysicsPackage.Literals.FEATURE_INFO__TOUCHED,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This returns the image of the adapted class.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * 
	 */
	@Override
	public Object getImage(Object object)
	{
		return super.getImage(object);
	}

	@Override
  public Object getImage(Object object, boolean decorate)
	{
		// Every FeatureInfo node shows the same icon, whatever its state.
		return decorateImage(object, getResourceLocator().getImage("modnav_equation_based_modeling.png"), decorate);
	}

	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * 
	 */
	@Override
	public String getText(Object object)
	{
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * 
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		updateChildren(notification);

		// Feature IDs 17 to 19 are refreshed as label-only changes and stop here; all other IDs
		// fall through to the superclass.
		switch (notification.getFeatureID(FeatureInfo.class))
		{
			case 17:
			case 18:
			case 19:
			{
				fireNotifyChanged
				  (new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			}
		}

		super.notifyChanged(notification);
	}

	/**
	 * This adds to the collection of {@link org.eclipse.emf.edit.command.CommandParameter}
	 * describing all of the children that can be created under this object.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * 
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * 
	 */
	@Override
  public ResourceLocator getResourceLocator()
	{
		return ModelEditPlugin.INSTANCE;
	}
	
	/**
	 * Return true if the view is not to be cached in memory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return whether or not to skip caching the view.
	 */
	@Override
  public boolean doNotCasheView(ContextInfo contextInfo) {
		// Always true, so the equation view is rebuilt rather than cached for every context.
		return true;
	}
	
	/**
	 * Get the view tag.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return {@link String} The view tag.
	 */
	@Override
  public String getViewTag(ContextInfo contextInfo) {
		return "equation_view";
	}

	/**
	 * Get the feature view info.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *  
	 * @param ci the context info.
	 * @return {@link FeatureViewInfo} instance.
	 */
	@Override
  public FeatureViewInfo getFeatureViewInfo(ContextInfo ci) {
		// Groups are looked up under the MODELENTITY view ID, the same ID used to fetch the view
		// info.
		FeatureGroup[] view = ViewInfoProviderManager.getFeatureGroups(ci, FeatureViewID.MODELENTITY);
		return ViewInfoProviderManager.getViewInfo(ci, FeatureViewID.MODELENTITY, getViewTag(ci), "Property_Settings", view);
	}
	
	/**
	 * Create the contextual toolbar for the Equation View.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param ci {@link ContextInfo} Context object for the node
	 * 			  selected in the navigator.
	 * @param fvi {@link FeatureViewInfo} Context object for the node in the Edit view.
	 */
	@Override
  public CsToolBarManager createContextToolBar(ContextInfo ci, FeatureViewInfo fvi) {
		CsToolBarManager toolBar = new CsToolBarManager();
		toolBar.addToolBar("settingstoolbar");
		// Both actions go into the toolbar registered just above under the same id; the toolbar
		// must exist before actions are added to it.
		toolBar.addAction("update_equation_view_action", "settingstoolbar");
		toolBar.addAction("restore_equation_view_locks_action", "settingstoolbar");
		return toolBar;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.emf.edit.provider.ItemProviderAdapter#getParent(java.lang.Object)
	 */
	@Override
  public Object getParent(Object obj)
	{
		// Skip the direct container and return its container
		EObject eObj = ((EObject)obj).eContainer();
		// The tree parent is the grandparent container; a node with no container returns null, and
		// one with a container but no grandparent also returns null.
		if (eObj != null) {
			eObj = eObj.eContainer();
		}
		return eObj;
	}

}
