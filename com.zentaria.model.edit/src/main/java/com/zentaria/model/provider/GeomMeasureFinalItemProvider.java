/*
 * Supplies the editor behaviour for GeomMeasureFinal model objects: label, icon, tree children,
 * change handling and the child objects that can be created under it. Property descriptors and the
 * children feature list are built once, on the first request, and then reused for every object
 * this provider serves. notifyChanged turns a change to the child feature into a content refresh
 * of the viewers. collectNewChildDescriptors offers four object kinds under the selection feature.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.GeomMeasureFinal;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;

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

public class GeomMeasureFinalItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider,
		IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
		ITreeItemContentProvider {
	public GeomMeasureFinalItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The superclass call creates and fills the inherited itemPropertyDescriptors list. This
		// class adds no descriptors, and the same cached list is returned for every later object.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
		}

		return itemPropertyDescriptors;
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// Added after the superclass features, and only while the cached list is first built,
			// so the selection feature appears exactly once however often this is called.
			childrenFeatures.add(ModelPackage.Literals.GEOM_MEASURE_FINAL__SELECTION);
		}
		return childrenFeatures;
	}

	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean composite) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/GeomMeasureFinal"), composite);
	}

	/**
	 * Returns the type label, followed by the entity name when one is set.
	 */
	@Override
	public String getText(Object object) {
		// The cast assumes the adapted object is an EObject; any other type throws
		// ClassCastException. With entity name "Gap" the result is the type label, a space, then
		// "Gap"; a null or empty name yields the type label alone.
		Object labelValue = ((EObject)object).eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
		String label = labelValue == null ? null : labelValue.toString();
		return label == null || label.length() == 0 ?
				getString("_UI_GeomMeasureFinal_type") : getString("_UI_GeomMeasureFinal_type") + " " + label;
	}

	@Override
	public void notifyChanged(Notification msg) {
		updateChildren(msg);

		// Feature IDs are resolved against GeomMeasureFinal. The listed case refreshes viewer
		// content without a label update and returns early; any other ID falls through to the
		// superclass.
		switch (msg.getFeatureID(GeomMeasureFinal.class)) {
			case 17: // child feature: refresh content
		 		fireNotifyChanged(new ViewerNotification(msg, msg.getNotifier(), true, false));
		 		return;
		}
		super.notifyChanged(msg);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Each descriptor pairs the one selection feature with a fresh instance of a different
		// class, giving four creatable child kinds for that feature.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.GEOM_MEASURE_FINAL__SELECTION,
				ModelFactory.eINSTANCE.createLocalSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.GEOM_MEASURE_FINAL__SELECTION,
				 ModelFactory.eINSTANCE.createHideGeom()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.GEOM_MEASURE_FINAL__SELECTION,
				 ModelFactory.eINSTANCE.createMeshSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.GEOM_MEASURE_FINAL__SELECTION,
				ModelFactory.eINSTANCE.createSavePointHideGeom()));
	}

}
