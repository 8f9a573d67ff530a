package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.PairCopyPasteDnDInfo;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.operations.operationID.ReportOperationID;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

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

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.Pair} object.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * @generated
 */
public class PairItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory and a notifier.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PairItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addTypeDescriptor(object);
			addPairNameDescriptor(object);
			addSrcFrameDescriptor(object);
			addDstFrameDescriptor(object);
			addSearchMethodDescriptor(object);
			addManualDistDescriptor(object);
			addSearchDistDescriptor(object);
			addHasAutoSelectionDescriptor(object);
			addManualSelectionDescriptor(object);
			addSrcAutoSelectionDescriptor(object);
			addDstAutoSelectionDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Type feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addTypeDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_type_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_type_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__TYPE,
						 true,
						 false,
						 false,
						 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Pair Name feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addPairNameDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_pairName_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_pairName_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__PAIR_NAME,
						 true,
						 false,
						 false,
						 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Src Frame feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addSrcFrameDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_srcFrame_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_srcFrame_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__SRC_FRAME,
						 true,
						 false,
						 false,
						 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Dst Frame feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addDstFrameDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_dstFrame_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_dstFrame_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__DST_FRAME,
						 true,
						 false,
						 false,
						 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Search Method feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addSearchMethodDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_searchMethod_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_searchMethod_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__SEARCH_METHOD,
						 true,
						 false,
						 false,
						 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Manual Dist feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addManualDistDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_manualDist_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_manualDist_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__MANUAL_DIST,
						 true,
						 false,
						 false,
						 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Search Dist feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addSearchDistDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_searchDist_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_searchDist_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__SEARCH_DIST,
						 true,
						 false,
						 false,
						 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Has Auto Selection feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addHasAutoSelectionDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_hasAutoSelection_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_hasAutoSelection_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__HAS_AUTO_SELECTION,
						 true,
						 false,
						 false,
						 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Manual Selection feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addManualSelectionDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_manualSelection_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_manualSelection_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__MANUAL_SELECTION,
						 true,
						 false,
						 false,
						 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Src Auto Selection feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addSrcAutoSelectionDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_srcAutoSelection_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_srcAutoSelection_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__SRC_AUTO_SELECTION,
						 true,
						 false,
						 true,
						 null,
						 null,
						 null));
	}

	/**
	 * This adds a property descriptor for the Dst Auto Selection feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void addDstAutoSelectionDescriptor(Object object) {
		itemPropertyDescriptors
				.add
					(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						 getResourceLocator(),
						 getString("_UI_Pair_dstAutoSelection_feature"),
						 getString("_UI_PropertyDescriptor_description", "_UI_Pair_dstAutoSelection_feature", "_UI_Pair_type"),
						 ModelPackage.Literals.PAIR__DST_AUTO_SELECTION,
						 true,
						 false,
						 true,
						 null,
						 null,
						 null));
	}

	/**
	 * This returns the image of the superclass.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	/**
	 * This returns the pair image matching the pair type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public Object getImage(Object object, boolean decorate) {
		Pair pair = (Pair)object;
		String imageName = "identity_pair.png";
		String type = pair.type().toLowerCase(Locale.ENGLISH);
		if(type.equals("contact")) {
			imageName = "contact_pair.png";
		}
		else if(type.equals("identity")) {
			imageName = "identity_pair.png";
		}
		return decorateImage(object, getResourceLocator().getImage(imageName), decorate);
	}

	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(Pair.class)) {
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public Object getParent(Object object) {
		Pair pair = (Pair)object;
		if(!pair.isInModel()) {
			return super.getParent(object);
		}
		else {
			return SubModelFactory.instance().createSubDefinitionItemProvider(adapterFactory, pair.getParentModel());
		}
	}

	/**
	 * Shows the geometry of the pair's source.
	 * @generated NOT
	 */
	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence geomSphere) {
		GuiInfo result = new GuiInfo();
		result.setGuiViewType(GuiInfo.GuiViewType.GEOM);
		Pair pair = (Pair)object;
		String geomSequence = pair.source().geom();
		result.setGeometry(pair.getModel().geom(geomSequence));

		return result;
	}

	/** 
	 * Builds the view tag from the source dimension, the number of frames and auto selection.
	 * @generated NOT
	 */
	@Override
	public String getViewTag(ContextInfo contextInfo) {
		Pair pair = ((Pair)contextInfo.getContext());
		String viewTag = new StringBuilder().append("pair_").append(pair.source().dimension()[0]).toString();
		if(pair.getModel().frame().nFrames(pair.source().geom()) > 1) {
			viewTag = new StringBuilder().append(viewTag).append("_frame").toString();
		}
		if(pair.hasAutoSelection()) {
			viewTag = new StringBuilder().append(viewTag).append("_auto").toString();
		}
		return viewTag;
	}

	/** 
	 * Returns the view info for the pair view, using the tag from {@link #getViewTag(ContextInfo)}.
	 * @generated NOT
	 */
	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
		FeatureGroup[] groups = ViewInfoProviderManager.getFeatureGroups(contextInfo, FeatureViewID.PAIR);
		FeatureViewInfo result = ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PAIR, getViewTag(contextInfo), "Property_Settings", groups);
		return result;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
		ViewInfoProviderManager.initializeView(contextInfo, viewInfo, FeatureViewID.PAIR, new ModelEntityWidgetPropSet(((ModelEntity)contextInfo.getContext()).getPropSet()));
	}

	/**
	 * Default name for a pair.
	 * @generated NOT
	 */
	@Override
	protected String getDefaultName2(Object object, boolean create) {
		return "Pair";
	}

	/**
	 * Information object that holds code for Copy and Paste and Drag and Drop operations.
	 */
	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
		return new PairCopyPasteDnDInfo(adapterFactory);
	}

	@Override
	public ReportOperationID getReportContentsID(Object object) {
		return ReportOperationID.PAIR;
	}

}
