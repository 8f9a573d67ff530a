/*
 * Supplies the editor label, icon, tree children, change handling and child-creation choices for
 * GeomMeasure model objects. The property descriptor and children feature lists are built lazily
 * once and then cached, with the selection feature appended to the inherited children features.
 * notifyChanged maps a change to the child feature to a viewer content refresh and hands every
 * other change to the superclass. collectNewChildDescriptors offers three object kinds under the
 * selection feature.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.GeomMeasure;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class GeomMeasureItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider,
		IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
		ITreeItemContentProvider {
	public GeomMeasureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// No descriptors are added here, so the cached list holds only what the superclass puts
		// into it.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
		}

		return itemPropertyDescriptors;
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// Appended only on the first call, after the inherited features.
			childrenFeatures.add(ModelPackage.Literals.GEOM_MEASURE__SELECTION);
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
		// The icon is looked up by key through the resource locator and passed, with the composite
		// flag, to decorateImage.
		return decorateImage(object, getResourceLocator().getImage("full/obj16/GeomMeasure"), composite);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification msg) {
		updateChildren(msg);

		// Only the listed ID triggers a content refresh without a label update here; other IDs go
		// to the superclass.
		switch (msg.getFeatureID(GeomMeasure.class)) {
			case 17: // child feature: refresh content
		 		fireNotifyChanged(new ViewerNotification(msg, msg.getNotifier(), true, false));
		 		return;
		}
		super.notifyChanged(msg);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// All three descriptors target the same selection feature, each with a new instance of a
		// different class.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.GEOM_MEASURE__SELECTION,
				 ModelFactory.eINSTANCE.createGeomObjectSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.GEOM_MEASURE__SELECTION,
				ModelFactory.eINSTANCE.createGeomObjectGroupSelection()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.GEOM_MEASURE__SELECTION,
				 ModelFactory.eINSTANCE.createHideDraw()));
	}

}
