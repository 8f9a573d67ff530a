package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Ode;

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

/**
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.Ode} object.
 */
public class OdeItemProvider extends ModelEntityItemProvider implements
		IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
		IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public OdeItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built once; the order in which they are added here is the order in which
		// they are listed in the property sheet.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addWeakEquationsPropertyDescriptor(object);
			addSolveForPropertyDescriptor(object);
			addControlVariablePropertyDescriptor(object);
			addXmeshVarsPropertyDescriptor(object);					
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Weak Equations feature.
	 */
	protected void addWeakEquationsPropertyDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_Ode_weakequations_feature"),
						getString("_UI_PropertyDescriptor_description",
								"_UI_Ode_weakequations_feature",
								"_UI_Ode_type"),
						ModelPackage.Literals.ODE__WEAKEQUATIONS, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null, null));
	}

	/**
	 * This adds a property descriptor for the Solve For feature.
	 */
	protected void addSolveForPropertyDescriptor(Object object) {
		// Solve For and Control Variable are boolean flags and use the boolean image; the other
		// two use the generic image.
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_Ode_solveFor_feature"),
						getString("_UI_PropertyDescriptor_description",
								"_UI_Ode_solveFor_feature", "_UI_Ode_type"),
						ModelPackage.Literals.ODE__SOLVE_FOR, true, false,
						false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
						null, null));
	}

	/**
	 * This adds a property descriptor for the Control Variable feature.
	 */
	protected void addControlVariablePropertyDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_Ode_controlVariable_feature"),
						getString("_UI_PropertyDescriptor_description",
								"_UI_Ode_controlVariable_feature",
								"_UI_Ode_type"), ModelPackage.Literals.ODE__CONTROL_VARIABLE, true, false,
                        false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
                        null, null));
	}

	/**
	 * This adds a property descriptor for the Xmesh Vars feature.
	 */
	protected void addXmeshVarsPropertyDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_Ode_xmeshVars_feature"),
						getString("_UI_PropertyDescriptor_description",
								"_UI_Ode_xmeshVars_feature", "_UI_Ode_type"),
						ModelPackage.Literals.ODE__XMESH_VARS, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null, null));
	}

	/**
	 * This returns the children features, adding the states to those of the
	 * superclass.
	 */
	public Collection<? extends EStructuralFeature> getChildrenFeatures(
			Object object) {
		// States are added once, after the superclass features, so they become tree children and
		// can be targets of cut, paste and delete.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.ODE__STATES);
		}
		return childrenFeatures;
	}

	/**
	 * This returns the child feature of the adapted class for a given child,
	 * which is needed for the cut, paste and delete commands.
	 */
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	/**
	 * This returns the image of the superclass.
	 */
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	public Object getImage(Object object, boolean selected) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/Ode"), selected);
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling
	 * {@link #updateChildren} to update any cached children and by
	 * creating a viewer notification, which it passes to
	 * {@link #fireNotifyChanged}.
	 */
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature IDs 17, 19, 20 and 21 change only the label, while 18 refreshes the content and
		// not the label; both cases skip the superclass handler.
		switch (notification.getFeatureID(Ode.class)) {
		case 17:
		case 19:
		case 20:
		case 21:
            fireNotifyChanged(new ViewerNotification(notification,
                    notification.getNotifier(), false, true));
            return;
		case 18:
            fireNotifyChanged(new ViewerNotification(notification,
                    notification.getNotifier(), true, false));
            return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds to the collection of {@link org.eclipse.emf.edit.command.CommandParameter}s
	 * describing all the children that can be created under this object.
	 */
	protected void collectNewChildDescriptors(
			Collection<Object> newChildDescriptors, Object object) {
        super.collectNewChildDescriptors(newChildDescriptors, object);
        // A new Expression can be created as a state child, in addition to the child types offered
        // by the superclass.
        newChildDescriptors.add(
                createChildParameter(
                    ModelPackage.Literals.ODE__STATES,
                    ModelFactory.eINSTANCE.createExpression()));
	}

}
