package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.ProbeFeatureCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiProbeOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class ProbeFeatureItemProvider extends PropFeatureItemProvider
implements IEditingDomainItemProvider,	IItemLabelProvider,
IItemPropertySource, IStructuredItemContentProvider,
ITreeItemContentProvider {

	/**
	 * This constructs an instance from a factory. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ProbeFeatureItemProvider(AdapterFactory adapterFactory) {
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
		}
		return itemPropertyDescriptors;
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
	public Object getImage(Object object, boolean b) {
		ProbeFeature probeFeature = (ProbeFeature) object;
		String operationID = probeFeature.getOperationID();
		IGuiProbeOperation guiProbeOperation = (IGuiProbeOperation) GuiOperationManager
		.createFeatureData(OperationType.PROBE, operationID);
		String imagePath = guiProbeOperation.getIcon();
		return decorateImage(object,
				getResourceLocator().getImage(imagePath), b);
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
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s
	 * describing the children that can be created under this object. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated not
	 */
	protected void collectNewChildDescriptors(
			Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors,
				object);


	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public Object getParent(final Object object) {
		ProbeFeature feature = (ProbeFeature) object;
		if (!feature.isInModel()) {
			return super.getParent(object);
		}
		// the owner of the list that holds the probe (through the list's entry that holds it): the model, or a point probe
		EObject parent = feature.eContainer().eContainer().eContainer();
		if (parent instanceof Model) {
			Model model = feature.getModel();
			final SubModelFactory factory = SubModelFactory.instance();
			return factory.createSubDefinitionItemProvider(adapterFactory, model.modelNode(feature.model()));
		}
		return parent;

	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
		ProbeFeature probe = (ProbeFeature) contextInfo.getContext();
		String operationID = probe.getOperationID();
		IGuiProbeOperation operation = (IGuiProbeOperation) GuiOperationManager
		.createFeatureData(OperationType.PROBE, operationID);
		FeatureGroup[] featureGroups = operation.getFeatureGroups(probe);
		String propertiesTag = "Property_Settings"; //$NON-NLS-1$
		return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo),
				propertiesTag, featureGroups);
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo,
			CsMenuManager menuManager, String viewTag) {
		ProbeFeature feature = (ProbeFeature) contextInfo.getContext();
		int sdim = contextInfo.getModelContext().getGeom().getSDim();
		IGuiProbeOperation operation = (IGuiProbeOperation) GuiOperationManager
		.createFeatureData(OperationType.PROBE, feature.getOperationID());
		return operation.createContextMenu(feature.getModel().probe(), feature, menuManager,
				viewTag, sdim);
	}

	@Override
	public CsToolBarManager createContextToolBar(ContextInfo contextInfo,
			FeatureViewInfo featureViewInfo) {
		PropFeature propFeature = (PropFeature) contextInfo.getContext();
		String operationID = propFeature.getOperationID();
		IGuiProbeOperation operation = (IGuiProbeOperation) GuiOperationManager
		.createFeatureData(OperationType.PROBE, operationID);
		return operation.createContextToolBar(propFeature);

	}

	@Override
	public String getViewTag(ContextInfo contextInfo) {
		ProbeFeature feature = (ProbeFeature) contextInfo.getContext();
		String viewTag = "probe_" + feature.getOperationID();
		if (!feature.hasSelection()) {
			return viewTag;
		}
		String geomTag = feature.getSelection().geom();
		if (geomTag != null) {
			viewTag += "_" + feature.getModel().geom(geomTag).getSdim();
		}
		return viewTag;
	}
	public Collection<?> getChildren(Object object) {
		ProbeFeature obj = (ProbeFeature) object;
		synchronized (obj) {
			// No children when the operation allows no sub-operations
			if (obj.getOperation().getAllowedSubOperations().length == 0)
				return new ArrayList<Object>();
		}
		PropFeatureList featureList = obj.getFeature();
		return ((ITreeItemContentProvider) adapterFactory.adapt(featureList,
				ITreeItemContentProvider.class)).getChildren(featureList);
	}
	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence geometry) {
		GuiInfo guiInfo = new GuiInfo();
		guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
		guiInfo.setGeometry(((ProbeFeature)object).getParentModel().getGeom());
		return guiInfo;
	}
	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object){
		return new ProbeFeatureCopyPasteDnDInfo(adapterFactory);
	}

	@Override
	public ReportOperationID getReportContentsID(Object object){
		if(getParent(object) instanceof ProbeFeature){
			//ProbeSubFeature
			return null;
		}
		return ReportOperationID.PROBE;
	}
}
