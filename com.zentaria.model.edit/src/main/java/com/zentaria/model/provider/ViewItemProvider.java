/*
 * Adapts a View model object for the EMF editing UI: it supplies property descriptors, the tree
 * children and parent, the icon, create-child templates, the context menu and GUI info. The tree
 * structure is computed live from the view rather than from cached features. The view's sdim value
 * and operation ID pick its children. Whether the view has a geometry sequence, and what contains
 * it, picks its parent and its GUI info. A GUI view operation, looked up by the view's operation
 * ID through GuiOperationManager, supplies both the base icon and the context menu. Model changes
 * are turned into viewer refreshes or label updates by feature ID.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiViewOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.edit.util.ViewGuiInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.operations.OperationType;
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

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.View} object.
 * 
 */
public class ViewItemProvider extends ViewFeatureItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
																		 IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 * 
	 */
	public ViewItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * 
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built once per provider and cached in itemPropertyDescriptors. The
		// superclass fills the list first, so inherited properties come before the four View
		// properties, in the order added below.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addGeomPropertyDescriptor(object);
			addSdimPropertyDescriptor(object);
			addCurrentPropertyDescriptor(object);
			addGlobalcurrentPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Geom feature.
	 * 
	 */
	protected void addGeomPropertyDescriptor(Object object) {
		// The trailing arguments are isSettable, multiLine, sortChoices, staticImage, category and
		// filterFlags. Geom is editable, single-line, and its reference choices are sorted; with
		// no static image, its choices show their own icons.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_View_geom_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_View_geom_feature", "_UI_View_type"),
				 ModelPackage.Literals.VIEW__GEOM,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Sdim feature.
	 * 
	 */
	protected void addSdimPropertyDescriptor(Object object) {
		// Sdim is editable and unsorted, and is shown with the generic integer value image.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_View_sdim_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_View_sdim_feature", "_UI_View_type"),
				 ModelPackage.Literals.VIEW__SDIM,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Current feature.
	 * 
	 */
	protected void addCurrentPropertyDescriptor(Object object) {
		// Current is an editable flag shown with the boolean value image.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_View_current_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_View_current_feature", "_UI_View_type"),
				 ModelPackage.Literals.VIEW__CURRENT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Globalcurrent feature.
	 * 
	 */
	protected void addGlobalcurrentPropertyDescriptor(Object object) {
		// Globalcurrent uses the same settings as Current: editable, unsorted, boolean image.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_View_globalcurrent_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_View_globalcurrent_feature", "_UI_View_type"),
				 ModelPackage.Literals.VIEW__GLOBALCURRENT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 * 
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The feature list is cached after the first call, with the four View features appended
		// after the inherited ones. getChildren below builds its own list without calling super,
		// so these features matter here mainly for deducing the feature of add, remove and move
		// commands.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.VIEW__HIDE_OBJECTS);
			childrenFeatures.add(ModelPackage.Literals.VIEW__HIDE_ENTITIES);
			childrenFeatures.add(ModelPackage.Literals.VIEW__AXIS);
			childrenFeatures.add(ModelPackage.Literals.VIEW__CAMERA);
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
	
	/**
	 * This returns the image icon of the object.
	 * 
	 * @param object
	 *            the object.
	 * @param b
	 *            <code>true</code> if decoration is applied,
	 *            <code>false</code> otherwise.
	 */
	@Override
	public Object getImage(Object object, boolean b) {
		// The object must be a View. Its operation ID selects the GUI operation whose icon is the
		// base image.
		final View view = (View) object;
		final IGuiViewOperation operation = (IGuiViewOperation) GuiOperationManager.createFeatureData(
							OperationType.VIEW,
							view.getOperationID());

		// The icon is decorated twice: first by IconDecorator using the view itself, then by the
		// inherited decorateImage. Both steps receive the same flag b.
		return decorateImage(view,
				IconDecorator.decorateViewIcon(
						getResourceLocator(),
						operation.getIcon(),
						view,
						b),
				b);
	}

	/**
	 * This returns the label text for the adapted class.
	 * 
	 */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public Object getParent(Object object) {
		final View view = (View) object;

		// A view that is not part of a model falls back to the default EMF parent.
		if(!view.isInModel()) {
			return super.getParent(object);
		}

		// A view with a geometry sequence hangs under the WorkPlaneFeature that contains that
		// sequence. Otherwise it hangs under a sub-definition item provider made for the view's
		// parent model. A view without a sequence goes under the model's view() object.
		final GeomSequence geom = view.getGeomSequence();
		if(geom != null) {
			if(geom.eContainer() instanceof WorkPlaneFeature) {
				return geom.eContainer();
			}
			return SubModelFactory.instance().createSubDefinitionItemProvider(adapterFactory, view.getParentModel());
		}
		return view.getModel().view();
	}
	
	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * 
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before any viewer notification is fired, so listeners see
		// the new state.
		updateChildren(notification);

		// Feature IDs 28 to 31 trigger a content refresh without a label update. IDs 33 to 35
		// trigger a label update only. Every other ID, including 32, is handled by the superclass.
		switch (notification.getFeatureID(View.class)) {
			case 28:
			case 29:
			case 30:
			case 31:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;

			case 33:
			case 34:
			case 35:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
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
		// Eleven templates are added after the inherited ones: one for hide objects, two for hide
		// entities, and four each for axis and camera. Axis and camera each accept ResultFeature,
		// ViewFeature, View and SavePointView.
		super.collectNewChildDescriptors(newChildDescriptors, object);

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__HIDE_OBJECTS,
				 ModelFactory.eINSTANCE.createHideDrawList()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__HIDE_ENTITIES,
				 ModelFactory.eINSTANCE.createHideGeomList()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__HIDE_ENTITIES,
				 ModelFactory.eINSTANCE.createSavePointHideGeomList()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__AXIS,
				 ModelFactory.eINSTANCE.createResultFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__AXIS,
				 ModelFactory.eINSTANCE.createViewFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__AXIS,
				 ModelFactory.eINSTANCE.createView()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__AXIS,
				 ModelFactory.eINSTANCE.createSavePointView()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__CAMERA,
				 ModelFactory.eINSTANCE.createResultFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__CAMERA,
				 ModelFactory.eINSTANCE.createViewFeature()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__CAMERA,
				 ModelFactory.eINSTANCE.createView()));

		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.VIEW__CAMERA,
				 ModelFactory.eINSTANCE.createSavePointView()));
	}

	@Override
	public String getCreateChildText(Object owner, Object feature, Object child, Collection<?> selection) {
		// Axis and camera offer the same four child types, so their menu text needs the feature
		// name to tell them apart. For example, creating a View under the camera feature yields
		// text built from the child type, the feature and the owner type. All other features use
		// the default text.
		boolean qualify =
			feature == ModelPackage.Literals.VIEW__AXIS ||
			feature == ModelPackage.Literals.VIEW__CAMERA;

		if (qualify) {
			return getString
				("_UI_CreateChild_text2",
				 new Object[] { getTypeText(child), getFeatureText(feature), getTypeText(owner) });
		}
		return super.getCreateChildText(owner, feature, child, selection);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		final View view = (View) object;

		// A new list is built on every call. The reads run while holding the view's monitor, so
		// they cannot interleave with other code that synchronizes on the same view.
		final ArrayList<Object> result = new ArrayList<Object>();
		synchronized(view) {
			final String operationID = view.getOperationID();
			// The order is fixed: the axis first, only when sdim is 1 or 2; then the camera and
			// lights, only for operation IDs ending in "View3D"; then hidden objects and hidden
			// entities. For example, sdim 3 with a "View3D" ID gives the camera, the lights and
			// the hides, but no axis.
			if(view.getSdim() == 1 || view.getSdim() == 2) {
				result.add(view.axis());
			}
			if (operationID.endsWith("View3D")) {
				result.add(view.camera());
				result.addAll(view.light().getFeatures());
			}

			result.addAll(view.hideObjects().getHides());
			result.addAll(view.hideEntities().getHides());
		}
		return result;
	}

	/**
	 * Creates view features context menu.
	 */
	@Override
	public CsMenuManager doCreateContextMenu(final ContextInfo contextInfo, CsMenuManager menu, String submenuId) {
		// The menu comes from the same kind of operation lookup as the icon in getImage, keyed by
		// the view's operation ID.
		final View view = (View)contextInfo.getContext();
		return ((IGuiViewOperation)GuiOperationManager.createFeatureData(OperationType.VIEW,
				view.getOperationID())).createContextMenu(view);
	}
	
	/**
	 * Get GUI info object.
	 * 
	 * @param feature
	 * @param child
	 * @return GUI info.
	 */
	@Override
	public GuiInfo getGuiInfo(final Object feature, GeomSequence child) {
		// Here the feature argument is the View. The child argument reaches only the superclass
		// fallback.
		final GeomSequence guiChild = ((View)feature).getGeomSequence();
		
		if (guiChild != null) {
			GuiInfo info;
			// The container test matches getParent. Only views whose geometry sequence lies in a
			// WorkPlaneFeature get the draw view type; both branches attach the sequence as the
			// geometry.
			if(guiChild.eContainer() instanceof WorkPlaneFeature) {
				info = new ViewGuiInfo();
				info.setGuiViewType(GuiInfo.GuiViewType.DRAW.getDrawMode());
			} else {
				info = new ViewGuiInfo();
			}
			info.setGeometry(guiChild);
			return info;
		}

		// Views with no geometry sequence use the inherited GUI info.
		return super.getGuiInfo(feature, child);
	}
}
