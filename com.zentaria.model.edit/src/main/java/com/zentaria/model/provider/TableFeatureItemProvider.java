/*
 * Adapts a table result feature for the tree, property sheet, settings view, context menu and
 * toolbar. Most GUI pieces are delegated to the post-processing operation that GuiOperationManager
 * creates for the TABLE type and the feature's own operation ID, so the icon, feature groups, menu
 * and toolbar all follow that ID. Property descriptors are built once and cached, with eight table
 * fields added after the inherited ones. Notifications on the table fields update labels only;
 * anything else goes to the superclass after cached children are updated.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.TableGuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class TableFeatureItemProvider extends ResultBaseFeatureItemProvider
		implements IEditingDomainItemProvider, IItemLabelProvider,
		IItemPropertySource, IStructuredItemContentProvider,
		ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory and a notifier.
	 * 
	 */
	public TableFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The list is built on the first call only and then reused for every object, so the object
		// passed on later calls has no effect on the descriptors.
		if (itemPropertyDescriptors == null) {
			// The superclass fills the cached list with the inherited descriptors first, and the
			// table descriptors are then appended in the order of the calls below.
			super.getPropertyDescriptors(object);

			addRealDataDescriptor(object);
			addImagDataDescriptor(object);
			addColumnHeadersDescriptor(object);
			addSolnumDescriptor(object);
			addOuterSolnumDescriptor(object);
			addInputTypeDescriptor(object);
			addTDescriptor(object);
			addNInputDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Real Data feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 */
	protected void addRealDataDescriptor(Object object) {
		// Each descriptor uses the root of the composed adapter factory, so adapterFactory has to
		// be a ComposeableAdapterFactory or the cast fails. The description is built from the
		// description template with the feature and type keys. The flags make the field settable,
		// single-line and unsorted, with no category and no filter flags.
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_TableFeature_realData_feature"),
						getString(
								"_UI_PropertyDescriptor_description",
								"_UI_TableFeature_realData_feature",
								"_UI_TableFeature_type"),
						ModelPackage.Literals.TABLE_FEATURE__REAL_DATA, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null, null));
	}

	/**
	 * This adds a property descriptor for the Imag Data feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 */
	protected void addImagDataDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_TableFeature_imagData_feature"),
						getString(
								"_UI_PropertyDescriptor_description",
								"_UI_TableFeature_imagData_feature",
								"_UI_TableFeature_type"),
						ModelPackage.Literals.TABLE_FEATURE__IMAG_DATA, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null, null));
	}

	/**
	 * This adds a property descriptor for the Column Headers feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 */
	protected void addColumnHeadersDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_TableFeature_columnHeaders_feature"),
						getString(
								"_UI_PropertyDescriptor_description",
								"_UI_TableFeature_columnHeaders_feature",
								"_UI_TableFeature_type"),
						ModelPackage.Literals.TABLE_FEATURE__COLUMN_HEADERS, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null, null));
	}

	/**
	 * This adds a property descriptor for the Solnum feature. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 */
	protected void addSolnumDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_TableFeature_solnum_feature"),
						getString(
								"_UI_PropertyDescriptor_description",
								"_UI_TableFeature_solnum_feature",
								"_UI_TableFeature_type"),
						ModelPackage.Literals.TABLE_FEATURE__SOLNUM, true, false, false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the Outer Solnum feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 */
	protected void addOuterSolnumDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_TableFeature_outerSolnum_feature"),
						getString(
								"_UI_PropertyDescriptor_description",
								"_UI_TableFeature_outerSolnum_feature",
								"_UI_TableFeature_type"),
						ModelPackage.Literals.TABLE_FEATURE__OUTER_SOLNUM, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null, null));
	}

	/**
	 * This adds a property descriptor for the Input Type feature. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 */
	protected void addInputTypeDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(
						((ComposeableAdapterFactory) adapterFactory)
								.getRootAdapterFactory(), getResourceLocator(),
						getString("_UI_TableFeature_inputType_feature"),
						getString(
								"_UI_PropertyDescriptor_description",
								"_UI_TableFeature_inputType_feature",
								"_UI_TableFeature_type"),
						ModelPackage.Literals.TABLE_FEATURE__INPUT_TYPE, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null, null));
	}

	/**
	 * This adds a property descriptor for the T feature. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 */
	protected void addTDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_TableFeature_t_feature"), getString(
						"_UI_PropertyDescriptor_description",
						"_UI_TableFeature_t_feature", "_UI_TableFeature_type"),
				ModelPackage.Literals.TABLE_FEATURE__T, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * This adds a property descriptor for the NInput feature. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 */
	protected void addNInputDescriptor(Object object) {
		// This has the same form as the other descriptors but uses the integral value image; it is
		// the only one here not using the generic image.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory)
						.getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_TableFeature_nInput_feature"), getString(
						"_UI_PropertyDescriptor_description",
						"_UI_TableFeature_nInput_feature",
						"_UI_TableFeature_type"),
				ModelPackage.Literals.TABLE_FEATURE__NINPUT, true, false, false,
				ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
	}

	/**
	 * This returns the image for the adapted class. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public Object getImage(Object object) {
		// Delegates to the superclass; the operation-specific icon is built by the two-argument
		// overload below.
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean covalid) {
		// The icon name comes from the operation for the TABLE type and this feature's operation
		// ID, and the image is then decorated using covalid.
		TableFeature feat = (TableFeature) object;
		IGuiPostOperation go = (IGuiPostOperation) GuiOperationManager
				.createFeatureData(OperationType.TABLE, feat.getOperationID());
		Object image = this.getResourceLocator().getImage(go.getIcon());
		return decorateImage(object, image, covalid);
	}

	/**
	 * This returns the label text for the adapted class. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * Returns the parent of the feature.
	 */
	@Override
	public Object getParent(Object object) {
		// the list keeps its tables as the values of its tag map's entries (as PropFeatureItemProvider reads)
		Object parent = ((TableFeature) object).eContainer();
		// When the container is not a map entry it is returned as is, and a feature with no
		// container gives null.
		return parent instanceof java.util.Map.Entry ? ((org.eclipse.emf.ecore.EObject) parent).eContainer() : parent;
	}

	/**
	 * This handles model notifications by calling
	 * <code>updateChildren</code> to update any cached children and by creating
	 * a viewer notification, which it passes to
	 * <code>fireNotifyChanged</code>.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before the switch, so this runs for every notification,
		// including those that return early.
		updateChildren(notification);
		switch (notification.getFeatureID(TableFeature.class)) {
		// Feature IDs 30 to 37 on the table feature fire a label-only update for the notifier,
		// with no content refresh, and return without reaching the superclass.
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
			fireNotifyChanged(new ViewerNotification(notification,
					notification.getNotifier(), false, true));
			return;
		}
		// All other feature IDs are handled by the superclass.
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the
	 * children that can be created under this object. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Adds no child descriptors beyond those of the superclass.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo ci) {
		// The context object has to be a TableFeature; its operation ID selects the operation
		// whose feature groups fill the property settings view.
		TableFeature feat = (TableFeature) ci.getContext();
		IGuiPostOperation go = (IGuiPostOperation) GuiOperationManager
				.createFeatureData(OperationType.TABLE, feat.getOperationID());
		FeatureGroup[] fdxs = go.getFeatureGroups(feat);
		// The view is keyed by getViewTag, so features that share an operation ID also share a
		// view tag.
		return ViewInfoProviderManager.getViewInfo(ci, FeatureViewID.PROPFEATURE, getViewTag(ci), "Property_Settings", fdxs);
	}
	
	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo ci, CsMenuManager cm, String tag) {
		TableFeature feat = (TableFeature) ci.getContext();
		IGuiPostOperation go = (IGuiPostOperation) GuiOperationManager
				.createFeatureData(OperationType.TABLE, feat.getOperationID());
		// The menu argument and tag are not used; the operation builds the menu against the
		// model's result table list, with the context passed on.
		return go.createContextMenu(feat.getModel().result().table(), ci);
	}

	@Override
	public CsToolBarManager createContextToolBar(ContextInfo ci, FeatureViewInfo fvi) {
		TableFeature feat = (TableFeature) ci.getContext();
		String opID = feat.getOperationID();
		IGuiPostOperation go = (IGuiPostOperation) GuiOperationManager
				.createFeatureData(OperationType.TABLE, opID);
		// The FeatureViewInfo argument is unused; the toolbar depends only on the feature and the
		// context.
		CsToolBarManager tbm = go.createContextToolBar(feat, ci);
		return tbm;
	}

	@Override
	public String getViewTag(ContextInfo ci) {
		TableFeature feat = (TableFeature) ci.getContext();
		// For example, an operation ID of op1 gives table_op1.
		return "table_" + feat.getOperationID();
	}

	@Override
	public GuiInfo getGuiInfo(Object o, GeomSequence g) {
		// The geometry sequence argument is ignored; the info wraps only the feature, which has to
		// be a TableFeature.
		return new TableGuiInfo((TableFeature) o);
	}

	@Override
	public ReportOperationID getReportContentsID(Object object) {
		// Every table maps to the TABLE report content, whatever object is passed.
		return ReportOperationID.TABLE;
	}

}
