package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiFunctionOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * Item provider for a function feature list; the tree shows only top-level, non-derived functions
 * while getAllChildren returns all.
 */
public class FunctionFeatureListItemProvider extends PropFeatureListItemProvider implements
		IEditingDomainItemProvider,
		IItemLabelProvider,
		IItemPropertySource,
		IStructuredItemContentProvider,
		ITreeItemContentProvider{
	/**
	 * This constructs an instance from a factory.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public FunctionFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
		}
		return itemPropertyDescriptors;
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
	
	/**
	 * This returns the image of the superclass.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public Object getImage(Object object){
		return super.getImage(object);		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getImage(Object object, boolean selected){
		Object image = getResourceLocator().getImage("function.png");
		
		return decorateImage(object, image, selected);
	}	
	
	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public String getText(Object object){
		return super.getText(object);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCreateChildText(Object owner, Object feature, Object child, Collection<?> selection) {
		// The new-child menu label is the child's operation ID as it stands.
		return ((PropFeature)child).getOperationID();
	}
	
	/**
	 * {@inheritDoc}
	 */
    @Override
	public Collection<?> getChildren(Object object){
    	// Every child is cast to FunctionFeature, so the list must hold only function features.
    	Collection collect = super.getChildren(object);
		Collection<Object> result = new ArrayList<Object>();		
		for(Object o : collect){
			FunctionFeature f = (FunctionFeature)o;
			// Locking each feature keeps its model name and derived-from link consistent while
			// both are read.
			synchronized (f) {
	            // An empty model name marks a top-level feature; those in a submodel are left out.
	            if(f.model().length() == 0){	//exclude all features in submodel
	            	// Features derived from another feature are also hidden, so only original
	            	// top-level functions appear.
	            	if(f.getDerivedFrom() == null)
	            		result.add(o);
	            }
			}
		}		
	    	    
		return result;
	}
    
    /**
     * Unfiltered counterpart of getChildren, including submodel and derived features.
     */
    public Collection<?> getAllChildren(Object object){
    	return super.getChildren(object);
    }
    
	@Override
	public Object getParent(Object object) {
		ModelEntity me = (ModelEntity) object;
		if(!me.isInModel())
			return super.getParent(object);
		// A list already in a model always shows under that model's global definitions.
		return NonEntityProviderFactory.instance().createDefinitionsItemProvider(adapterFactory, me.getModel());
	}
    
    /**
     * {@inheritDoc}
     */
    @Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo,
			CsMenuManager menuManager, String view){
		boolean isRoot = contextInfo.getModelContext() == null;
		FunctionFeatureList funcList = (FunctionFeatureList)contextInfo.getContext();	
			
		IGuiFunctionOperation fOp = (IGuiFunctionOperation)GuiOperationManager.createSequenceData(
				OperationType.FUNCTION);
		
		// The sequence-level operation builds the menu with no feature selected, the list itself
		// as the target.
		return fOp.createContextMenu(funcList, null, menuManager, view,
				isRoot);
	}
}
