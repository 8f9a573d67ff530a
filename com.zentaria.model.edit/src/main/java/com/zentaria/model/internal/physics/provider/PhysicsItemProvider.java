/*
 * Presents a Physics object in the editor: property entries, icon, tree parent and children,
 * context menu, toolbar, properties view and report settings. The icon, context menu, toolbar and
 * view tag each look up a GUI application mode from the object's applmode ID on every call. When
 * none is found, each falls back to a plain default: the physics.png icon, an empty menu or
 * toolbar, or an "applprop_" view tag. The tree skips the PhysicsFeatureList level by asking that
 * list's own provider for its children. The feature-list provider in turn refreshes its container
 * when its contents change.
 */
package com.zentaria.model.internal.physics.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.appl.edit.GuiApplModeCreatorManager;
import com.zentaria.model.appl.edit.IGuiApplMode;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.PhysicsCopyPasteDnDInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.provider.ModelEditPlugin;
import com.zentaria.model.provider.SelectionEntityItemProvider;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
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

public class PhysicsItemProvider extends SelectionEntityItemProvider implements IEditingDomainItemProvider, IItemLabelProvider,
	IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	public PhysicsItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once. The superclass call creates the list and the inherited entries, the four
		// entries are then appended in this order, and the cached list is reused afterwards.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addTouchedPropertyDescriptor(object);
			addIdentifierPropertyDescriptor(object);
			addInvalidClientDataPropertyDescriptor(object);
			addInvalidServerDataPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addTouchedPropertyDescriptor(Object object) {
			// Settable, single-line, unsorted and shown with the boolean value image, like the two
			// invalid-data flags below. The identifier entry uses the generic value image instead.
			itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), getString("_UI_Physics_touched_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_Physics_touched_feature", "_UI_Physics_type"), 
				PhysicsPackage.Literals.PHYSICS__TOUCHED, 
				true, false, false,	ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
	}

	protected void addIdentifierPropertyDescriptor(Object object) {
			itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_Physics_identifier_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_Physics_identifier_feature", "_UI_Physics_type"), 
				PhysicsPackage.Literals.PHYSICS__IDENTIFIER, 
				true, false, false,	ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addInvalidClientDataPropertyDescriptor(Object object) {
			itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_Physics_invalidClientData_feature"), 
				getString("_UI_PropertyDescriptor_description", "_UI_Physics_invalidClientData_feature", "_UI_Physics_type"), 
				PhysicsPackage.Literals.PHYSICS__INVALID_CLIENT_DATA, 
				true, false, false,	ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
	}

	protected void addInvalidServerDataPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
				getResourceLocator(), 
				getString("_UI_Physics_invalidServerData_feature"), 
				getString("_UI_PropertyDescriptor_description", "_UI_Physics_invalidServerData_feature", "_UI_Physics_type"), 
				PhysicsPackage.Literals.PHYSICS__INVALID_SERVER_DATA, 
				true, false, false,	ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// virtualProp is registered as the child feature for the inherited child handling and
		// commands. getChildren below, however, draws the tree children from the feature list
		// instead.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(PhysicsPackage.Literals.PHYSICS__VIRTUAL_PROP);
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
	public Object getImage(Object object, boolean selected) {
		Physics physics = (Physics) object;
		// Only a non-null Physics that is in a model can get a mode icon. A null object, one
		// outside a model, or one whose mode yields no GUI mode all get physics.png.
		if (physics != null && physics.isInModel()) {
			IGuiApplMode appl = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(physics.getApplmodeID()));
			if (appl == null) {
				return decorateImage(object, getResourceLocator().getImage(
						"physics.png"), selected);
			} else {
				// The icon path comes from the mode's getIcon() and, like the default, is resolved
				// through ModelEditPlugin.
				return decorateImage(object, getResourceLocator().getImage(
						appl.getIcon()), selected);
			}
		} else {
			return decorateImage(object, getResourceLocator().getImage("physics.png"), selected);
		}
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Keeps stored child wrappers current before viewers hear of the change.
		updateChildren(notification);

		switch (notification.getFeatureID(Physics.class)) {
		// IDs 28 to 31 relabel the Physics node only, while ID 32 refreshes its content without a
		// label update. Both branches return early so the superclass does not handle them.
		case 28:
		case 29:
		case 30:
		case 31:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		case 32:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
			return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// New-child menus offer a fresh PhysicsPropList under virtualProp, alongside the
		// superclass's options.
		newChildDescriptors.add(
				createChildParameter(PhysicsPackage.Literals.PHYSICS__VIRTUAL_PROP, 
						PhysicsFactory.eINSTANCE.createPhysicsPropList()));
	}

	@Override
	public Object getParent(Object object) {
		Physics physics = (Physics) object;
		// A Physics outside a model uses the inherited parent. Inside a model, its tree parent is
		// the parent model.
		if (!physics.isInModel()) {
			return super.getParent(object);
		}
		return physics.getParentModel();
	}

	@Override
	public Collection<?> getChildren(Object object) {
		// The feature list is adapted through the root adapter factory, and whichever tree content
		// provider the factory returns for it supplies the children. As a result, the Physics node
		// shows each feature directly, with no list node in between.
		PhysicsFeatureList fdl = ((Physics) object).getFeature();
		return ((ITreeItemContentProvider) ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory()
				.adapt(fdl, ITreeItemContentProvider.class)).getChildren(fdl);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return ModelEditPlugin.INSTANCE;
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager manager, String menuID) {
		Physics physics = (Physics) contextInfo.getContext();
		// The menu comes wholly from the GUI mode. Without a mode, an empty CsMenuManager is
		// returned rather than null.
		IGuiApplMode appl = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(physics.getApplmodeID()));
		if (appl != null) {
			return appl.createContextMenu(physics);
		}
		return new CsMenuManager();
	}

	@Override
	public String getViewTag(ContextInfo contextInfo) {
		Physics physics = (Physics) contextInfo.getContext();
		IGuiApplMode appl = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(physics.getApplmodeID()));
		if (appl != null) {
			return appl.getPropViewTag(physics, contextInfo);
		}
		// With no GUI mode, the raw applmode ID is appended to "applprop_", so the tag then
		// depends only on that ID.
		return "applprop_" + physics.getApplmodeID();
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
		// Goes through getViewTag, so the GUI mode, when present, also decides which APPLPROP view
		// tag is used.
		return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.APPLPROP, getViewTag(contextInfo), "Feature_Settings", null);
	}

	@Override
	public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
		ViewInfoProviderManager.initializeView(contextInfo, viewInfo, FeatureViewID.APPLPROP, null);
	}

	@Override
	public boolean addLicenseInfoToPropertiesView() {
		return true;
	}

	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence gseq) {
		GuiInfo guiInfo = super.getGuiInfo(object, gseq);
		Physics physics = (Physics) object;
		// Only a non-null geometry replaces what the superclass put into guiInfo; otherwise the
		// inherited value stays.
		if (physics.getGeom() != null) {
			guiInfo.setGeometry(physics.getGeom());
		}
		return guiInfo;
	}

	@Override
	public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
		Physics physics = (Physics) contextInfo.getContext();
		IGuiApplMode appl = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(physics.getApplmodeID()));
		// As with the context menu, an empty CsToolBarManager is returned when no GUI mode exists.
		if (appl != null) {
			return appl.getToolbar(viewInfo);
		}
		return new CsToolBarManager();
	}

	@Override
	public int getDocHeadingLevel(Object object) {
		// Fixed for every Physics object, whatever is passed in.
		return 3;
	}

	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
		// Returns a new PhysicsCopyPasteDnDInfo on each call, built on this provider's adapter
		// factory.
		return new PhysicsCopyPasteDnDInfo(adapterFactory);
	}

	@Override
	public ReportOperationID getReportContentsID(Object object) {
		return ReportOperationID.SECTION;
	}
}
