package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PhysicsList;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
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

public class PhysicsListItemProvider extends ModelEntityListItemProvider
implements IEditingDomainItemProvider,	IItemLabelProvider,
IItemPropertySource, IStructuredItemContentProvider,
ITreeItemContentProvider {

	/**
	 * This constructs an instance from a factory. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public PhysicsListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addVarDataPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Var Data feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected void addVarDataPropertyDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(),
						getResourceLocator(),
						getString("_UI_PhysicsList_varData_feature"), //$NON-NLS-1$
						getString(
								"_UI_PropertyDescriptor_description", "_UI_PhysicsList_varData_feature", "_UI_PhysicsList_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						ModelPackage.Literals.PHYSICS_LIST__VAR_DATA, true, false, false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This specifies how to implement
	 * {@link #getChildren(Object)} and is used to deduce an appropriate feature
	 * for an {@link org.eclipse.emf.edit.command.AddCommand},
	 * {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in
	 * {@link #createCommand(Object, EditingDomain, Class, CommandParameter)}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Collection<? extends EStructuralFeature> getChildrenFeatures(
			Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.PHYSICS_LIST__PHYSINTS);
		}
		return childrenFeatures;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	/**
	 * This returns the image of the superclass. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @generated
	 */
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Object getImage(Object object, boolean isExpanded) {
		return decorateImage(object, getResourceLocator().getImage("physics.png"), isExpanded);
	}

	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(PhysicsList.class)) {
		case 18:
			fireNotifyChanged(new ViewerNotification(notification, notification
					.getNotifier(), true, false));
			return;
		case 19:
			fireNotifyChanged(new ViewerNotification(notification, notification
					.getNotifier(), false, true));
			return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s
	 * describing the children that can be created under this object. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected void collectNewChildDescriptors(
			Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors,
				object);

		newChildDescriptors.add(createChildParameter(
				ModelPackage.Literals.PHYSICS_LIST__PHYSINTS,
				PhysicsFactory.eINSTANCE.createPhysics()));
	}

	@Override
	public Collection<?> getChildren(Object object) {
		Collection<?> children = super.getChildren(object);
		ArrayList<Object> newChildren = new ArrayList<Object>();
		// Physics interfaces that are ODE only are not shown
		for(Object child:children){
			synchronized(child){
				if(!((Physics)child).getApp().isODEOnly()){
					newChildren.add(child);
				}
			}
		}
		return newChildren;
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo,
			CsMenuManager menuManager, String viewTag) {
		menuManager.addMenu("tree",
				"Tree", null);
		menuManager.addAction("modnav_physics", "tree");
		return menuManager;
	}
	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence geometry) {
		GuiInfo guiInfo = new GuiInfo();
		guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
		return guiInfo;
	}
	@Override
	public int getDocHeadingLevel(Object object){
		return 3;
	}
}
