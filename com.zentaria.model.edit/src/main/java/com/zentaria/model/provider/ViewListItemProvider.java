package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiViewOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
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

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.ViewList} object.
 * 
 */
public class ViewListItemProvider extends ModelEntityListItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
																				 IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 * 
	 */
	public ViewListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * 
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Nothing is added to the superclass descriptors. They are built once and cached.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 * 
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// Only the views feature is added, which lets EMF commands target views in this list.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.VIEW_LIST__VIEWS);
		}
		return childrenFeatures;
	}

	/**
	 * This returns the feature that holds the given child.
	 * 
	 */
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	/**
	 * This returns the image of the adapted class.
	 * 
	 */
	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}
	@Override
	public Object getImage(Object object, boolean b) {
		// The list always shows the fixed 3D view icon, whatever views it holds.
		return decorateImage(
					object,
					getResourceLocator().getImage("view3d.png"),
					b);
		}

	/**
	 * This returns the label text for the adapted class.
	 * 
	 */
	@Override
	public String getText(Object object) {
		// The label is the localized "Views" string, not one derived from the list object.
		return FlLocale.getString("Views");
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a
	 * viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature ID 18 refreshes the children only. Every other ID is passed to the superclass.
		switch (notification.getFeatureID(ViewList.class)) {
			case 18:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under
	 * this object.
	 * 
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW_LIST__VIEWS,
				 ModelFactory.eINSTANCE.createView()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW_LIST__VIEWS,
				 ModelFactory.eINSTANCE.createSavePointView()));
	}


	@Override
	public Collection<?> getChildren(Object object) {
		// Only standalone views are listed. A view that is derived from another, or that is bound
		// to a geometry, is left out; such views appear elsewhere, for example under their
		// geometry's node. The result is a new list, and the superclass collection is left
		// unchanged.
		Collection<?> c = super.getChildren(object);

		Collection<Object> newC = new ArrayList<Object>();
		for(Object o : c) {
			final View view = (View)o;
			// Each view is locked while its derivedFrom and geom are checked together.
			synchronized(view) {
				if(view.getDerivedFrom() == null && view.getGeomSequence() == null) {
					newC.add(o);
				}
			}
		}
		c = newC;
		return c;
	}

	@Override
	public Object getParent(Object object) {
		final ViewList views = (ViewList) object;
		// An attached view list is shown under the model's results node.
		if(views.isInModel()) {
			return views.getModel().result();
		}
		return super.getParent(object);
	}

	/**
	 * Creates views context menu.
	 */
	@Override
	public CsMenuManager doCreateContextMenu(
							final ContextInfo contextInfo,
							CsMenuManager menu, String submenuId) {
		// The context menu comes from the VIEW sequence operation, with no particular view passed.
		return ((IGuiViewOperation)GuiOperationManager.createSequenceData(
				OperationType.VIEW)).createContextMenu(null);
	}

	/**
	 * Get label.
	 * 
	 * @param item
	 * @param adapt2EClass
	 * @return Label.
	 */
	@Override
	protected String getDefaultName2(final Object item, boolean adapt2EClass) {
		// The label ignores adapt2EClass and always uses getText.
		return getText(item);
	}
}
