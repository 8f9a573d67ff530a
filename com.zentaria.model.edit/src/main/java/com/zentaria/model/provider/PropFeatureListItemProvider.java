/*
 * Adapts PropFeatureList model objects for EMF editing views by supplying property descriptors,
 * tree children, labels, change notifications and the set of child objects that can be created.
 * Most methods call the inherited ModelEntityListItemProvider version and add only what concerns
 * the list's features reference. The property descriptor list and the children feature list are
 * built on the first call and cached in inherited fields, so later calls return the same
 * collections. A change notification first updates cached children, then either refreshes the
 * owning object's label or is handed to the superclass.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.PropFeatureList} object.
 */
public class PropFeatureListItemProvider
	extends ModelEntityListItemProvider
	implements
		IEditingDomainItemProvider,
		IItemLabelProvider,
		IItemPropertySource,
		IStructuredItemContentProvider,
		ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory and a notifier.
	 */
	public PropFeatureListItemProvider(AdapterFactory adapterFactory) {
		// The provider keeps no state of its own; only the caches held by its superclass are
		// filled later.
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The list is built once and cached in the inherited itemPropertyDescriptors field. The
		// super call fills it and nothing specific to this class is added, so the result equals
		// the superclass descriptors.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an 
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or 
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The super call must run first because the next line writes into the childrenFeatures
		// list it leaves behind. Later calls skip this block, so the features reference is never
		// added twice.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// Registers the features reference as a child feature, so getChildren shows the list's
			// entries and Add, Remove and Move commands resolve to it.
			childrenFeatures.add(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES);
		}
		return childrenFeatures;
	}

	/**
	 * The feature for a child is chosen by the superclass rule alone.
	 */
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// The label is exactly the inherited one.
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Runs before the switch so cached children already reflect the change when any viewer
		// notification fires.
		updateChildren(notification);

		// The ID is resolved relative to PropFeatureList's feature numbering; only one ID gets
		// special handling here.
		switch (notification.getFeatureID(PropFeatureList.class)) {
			// For this ID the viewer notification targets the list's container rather than the
			// list itself, with no content refresh and with a label update. If the list has no
			// container, the element passed is null.
			case 18:
				// refresh the label of the owning object
				fireNotifyChanged(new ViewerNotification(notification, containerOf(((PropFeatureList)notification.getNotifier())), true, false));
				// Returns early so the superclass does not process the same notification again.
				return;
		}
		// Every other feature ID gets the inherited handling.
		super.notifyChanged(notification);
	}

	/**
	 * Protected hook that picks which object receives the label refresh in notifyChanged; a
	 * subclass can override it to send the refresh elsewhere.
	 */
	protected EObject containerOf(PropFeatureList propFeatureList) {
		// eContainer gives null for an object held in no container.
		return propFeatureList.eContainer();
	}
	
	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Inherited descriptors are collected first, so the ones added below follow them in the
		// collection.
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Each descriptor pairs the features reference with a prototype made by the model factory.
		// The factory is called on every invocation, so each call yields new prototype objects,
		// and the add order sets their order in the collection.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createBatchFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createFunctionFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createCapeOpenFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createCoordsys()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createCpl()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createDatasetFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createExportFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createGeomFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createGeomDefeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createGeomProblemFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createMaterial()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createMeshData()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createMeshFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createMeshProblemFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createMultigridLevel()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createNumericalFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createOptFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createProbeFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createReportFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createResultFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createSelectionFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createSavePointSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createViewFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createView()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createSavePointView()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createSelectionPropFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createSolverFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createSolverProblemFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createStudyFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createTableFeature()));

		// This is the last of 31 descriptors, all for the same features reference.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES,
				 ModelFactory.eINSTANCE.createWorkPlaneFeature()));
	}

}
