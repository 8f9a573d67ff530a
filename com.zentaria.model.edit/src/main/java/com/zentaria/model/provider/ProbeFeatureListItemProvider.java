package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiProbeOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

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

public class ProbeFeatureListItemProvider extends PropFeatureListItemProvider
implements IEditingDomainItemProvider,	IItemLabelProvider,
IItemPropertySource, IStructuredItemContentProvider,
ITreeItemContentProvider {

	/**
	 * This constructs an instance from a factory. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ProbeFeatureListItemProvider(AdapterFactory adapterFactory) {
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
	 * This returns the image of the superclass. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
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
    @Override
    public Object getImage(Object object, boolean b) {
    	return decorateImage(object,
    			getResourceLocator().getImage("full/obj16/ProbeFeatureList"),b);
    }
	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String getText(Object object) {
		EObject obj = (EObject) object;
		Object tagObject = obj.eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
		String tag = tagObject == null ? null : tagObject.toString();
		return tag == null || tag.length() == 0 ? getString("_UI_ProbeFeatureList_type") : getString("_UI_ProbeFeatureList_type") + " " + tag; //$NON-NLS-1$ //$NON-NLS-2$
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
	 * @generated
	 */
	@Override
	protected void collectNewChildDescriptors(
			Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors,
				object);

	}

	@Override
	public String getCreateChildText(Object owner, Object feature, Object child,
			Collection<?> selection) {
		PropFeature probe = (PropFeature)child;
		return probe.getOperationID();
	}

	/**
	 * Returns the definitions node for lists in a model, otherwise the
	 * default parent. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	@Override
	public Object getParent(Object object) {
		ModelEntity entity = (ModelEntity)object;
		if(entity.isInModel()) {
			NonEntityProviderFactory factory = NonEntityProviderFactory.instance();
			return factory.createDefinitionsItemProvider(adapterFactory, entity.getModel());
		}
		return super.getParent(object);
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo,
			CsMenuManager menuManager, String viewTag) {
		int sdim = contextInfo.getModelContext().getGeom().getSDim();
		IGuiProbeOperation operation = (IGuiProbeOperation) GuiOperationManager
		.createSequenceData(OperationType.PROBE);
		return operation.createContextMenu((ProbeFeatureList) contextInfo.getContext(), null,
				menuManager, viewTag, sdim);
	}
	
	@Override
	public ReportOperationID getReportContentsID(Object object){
		return ReportOperationID.PROBE;
	}
	
}
