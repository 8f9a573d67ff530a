/*
 * Serves a model parameter in the tree, property sheet, context menu and reports. The first
 * descriptor request appends four descriptors after the inherited ones: expression property, saved
 * expression, visible and touched. The icon is a fixed parameter image. Feature IDs 17, 18, 20 and
 * 21 refresh only the label; every other ID, 19 included, goes to the inherited handler. A
 * parameter inside a model is placed under a definitions node from NonEntityProviderFactory, not
 * directly under the model. The delete action is offered only for visible parameters or parameters
 * that have expressions.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelParam;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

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

public class ModelParamItemProvider extends ModelEntityItemProvider
	implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
		ITreeItemContentProvider {
	
	public ModelParamItemProvider(AdapterFactory adapterFactory)
	{
		super(adapterFactory);
	}

	
	/**
	 * The super call creates and fills the list, so the four adds append after it. The result is
	 * cached for every later call regardless of the object.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addExprPropPropertyDescriptor(object);
			addExprSavedPropertyDescriptor(object);
			addVisiblePropertyDescriptor(object);
			addTouchedPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	
	/**
	 * This descriptor and the next use features defined on ExpressionBase, so their labels and
	 * descriptions come from ExpressionBase keys rather than ModelParam keys.
	 */
	protected void addExprPropPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ExpressionBase_exprProp_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ExpressionBase_exprProp_feature", "_UI_ExpressionBase_type"),
				 ModelPackage.Literals.EXPRESSION_BASE__EXPR_PROP,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	
	protected void addExprSavedPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ExpressionBase_exprSaved_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ExpressionBase_exprSaved_feature", "_UI_ExpressionBase_type"),
				 ModelPackage.Literals.EXPRESSION_BASE__EXPR_SAVED,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}


	
	/**
	 * This descriptor and the touched one use the boolean value image, while the expression
	 * descriptors use the generic image.
	 */
	protected void addVisiblePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ModelParam_visible_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ModelParam_visible_feature", "_UI_ModelParam_type"),
				 ModelPackage.Literals.MODEL_PARAM__VISIBLE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	
	protected void addTouchedPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ModelParam_touched_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ModelParam_touched_feature", "_UI_ModelParam_type"),
				 ModelPackage.Literals.MODEL_PARAM__TOUCHED,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	
	public Object getImage(Object object, boolean open) {
		return decorateImage(object, getResourceLocator().getImage("parameter.png"), open);
	}

	
	public String getText(Object object) {
		return super.getText(object);
	}

	
	/**
	 * IDs 17, 18, 20 and 21 fire a label-only ViewerNotification and return early.
	 */
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(ModelParam.class)) {
			case 17:
			case 18:
			case 20:
			case 21:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
	
	
	/**
	 * In a model, the parent is a definitions item provider built from the adapter factory and the
	 * parameter's model. This keeps the reported parent consistent with the definitions node the
	 * parameter appears under. Outside a model, the inherited parent lookup is used.
	 */
	@Override 
	public Object getParent(Object object)
	{
		ModelEntity me = (ModelEntity)object;
		if (me.isInModel())
			return NonEntityProviderFactory.instance().createDefinitionsItemProvider
				(adapterFactory, me.getModel());
		else
			return super.getParent(object);
	}
	
	
	/**
	 * The Tree submenu is always added. A hidden parameter with no expressions therefore gets the
	 * submenu without the delete action.
	 */
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuMgr, String menuID) {
		ModelParam mparam = (ModelParam)contextInfo.getContext();
		
		menuMgr.addMenu("tree", "Tree", null); 
		
		
		if (mparam.isVisible() || mparam.getExpressions().size() > 0)
			menuMgr.addAction("delete_parameters", "tree"); 
		
		return menuMgr;
	}

	
	public String getViewTag(ContextInfo contextInfo) {
		return "parameterview";
	}

	
	/**
	 * In reports a parameter sits at heading level 4, one below the level-3 model node, and
	 * contributes PARAM content.
	 */
	@Override public int getDocHeadingLevel(Object object) {return 4;}
	
	
	@Override public ReportOperationID getReportContentsID(Object object) {return ReportOperationID.PARAM;}
}
