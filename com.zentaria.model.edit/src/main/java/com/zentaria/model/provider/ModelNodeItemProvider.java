/*
 * Serves the tree, property sheet, context menu and reports for a model node. The first descriptor
 * request adds four node properties after the inherited ones. The icon depends on whether the node
 * sits in a model and on its geometry's dimension and axisymmetry. Children are assembled by hand
 * in a fixed order: a definitions node, the main geometries tagged to this node, materials,
 * flattened application-model entries, and meshes. Changes to feature IDs 17 to 20 refresh only
 * the label, and every other change goes to the inherited handler. The GUI info and the add-mesh
 * menu entry also depend on whether the node has a geometry.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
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

public class ModelNodeItemProvider extends ModelEntityItemProvider
	implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
		ITreeItemContentProvider
{
	public ModelNodeItemProvider(AdapterFactory adapterFactory)
	{
		super(adapterFactory);
	}

	
	/**
	 * The list is built once and then cached. The super call must come first because it creates
	 * the list and fills the inherited entries, and the four adds append after them. Later calls
	 * return the same list, so nothing here may depend on the particular object passed in.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
	{
		if (itemPropertyDescriptors == null)
		{
			super.getPropertyDescriptors(object);
			addIdentifierPropertyDescriptor(object);
			addBaseSystemPropertyDescriptor(object);
			addConverterPropertyDescriptor(object);
			addSorderPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	
	/**
	 * The flags after the feature make the identifier settable, single-line and unsorted, with no
	 * category or filter flags. The other three descriptors below are built the same way and
	 * differ only in their feature and label keys.
	 */
	protected void addIdentifierPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ModelNode_identifier_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ModelNode_identifier_feature", "_UI_ModelNode_type"),
				 ModelPackage.Literals.MODEL_NODE__IDENTIFIER,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	
	protected void addBaseSystemPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ModelNode_baseSystem_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ModelNode_baseSystem_feature", "_UI_ModelNode_type"),
				 ModelPackage.Literals.MODEL_NODE__BASE_SYSTEM,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}


	
	protected void addConverterPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ModelNode_converter_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ModelNode_converter_feature", "_UI_ModelNode_type"),
				 ModelPackage.Literals.MODEL_NODE__CONVERTER,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}


	
	protected void addSorderPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ModelNode_sorder_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ModelNode_sorder_feature", "_UI_ModelNode_type"),
				 ModelPackage.Literals.MODEL_NODE__SORDER,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	
	public Object getImage(Object object)
	{
		return super.getImage(object);
	}

	
	/**
	 * If the node is not in a model, the icon is always model_3d.png. Otherwise the key is built
	 * from the geometry: a 2D axisymmetric geometry gives "model_2d_axi.png", a plain 3D one gives
	 * "model_3d.png", and no geometry gives sdim 0 and so "model_0d.png".
	 */
	public Object getImage(Object object, boolean open)
	{
		ModelNode modelNode = (ModelNode) object;
		if (!modelNode.isInModel())
		{
			return decorateImage(object, getResourceLocator().getImage("model_3d.png"), open);
		}
		GeomSequence gseq = modelNode.getGeom();
		int sdim = gseq != null ? gseq.getSdim() : 0;
		String suffix =
			gseq != null && gseq.isAxisymmetric() ? "_axi"
			: ""; 
		String imgKey = "model_" + sdim + "d" + suffix + ".png";
		return decorateImage(object, getResourceLocator().getImage(imgKey), open);
	}

	
	public String getText(Object object)
	{
		return super.getText(object);
	}
	
	
	/**
	 * updateChildren runs first so stored children match the change before listeners hear of it.
	 * For IDs 17 to 20 the notification is fired with contentRefresh false and labelUpdate true,
	 * and the method returns without calling super.
	 */
	public void notifyChanged(Notification notification)
	{
		updateChildren(notification);

		switch (notification.getFeatureID(ModelNode.class))
		{ 
			case 17 :
			case 18 :
			case 19 :
			case 20 :
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	
	/**
	 * A node inside a model reports that model as its tree parent; a detached node falls back to
	 * the inherited parent lookup.
	 */
	public Object getParent(Object object)
	{
		ModelNode modelNode = (ModelNode)object;
		if (!modelNode.isInModel())
		{
			return super.getParent(object);
		}
		return modelNode.getModel();
	}

	
	/**
	 * A node outside a model gets an empty list. Otherwise the order of the adds below is the
	 * order shown in the tree.
	 */
	public Collection<?> getChildren(Object object)
	{
		Collection<Object> result = new ArrayList<Object>();

		ModelNode modelNode = (ModelNode)object;
		if (!modelNode.isInModel())
		{
			return result; 
		}

		result.add
			(SubModelFactory.instance().createSubDefinitionItemProvider
				(adapterFactory, modelNode));

		// A sequence is kept only if it is in a model, its model() equals this node's tag, and it
		// is the main geometry. Each check runs while the sequence is locked, so the three reads
		// see one consistent state with respect to other code that locks it.
		for(Iterator intereadylsts = modelNode.getModel().geom().iterator(); intereadylsts.hasNext();)
		{
			Object o = intereadylsts.next();
			GeomSequence gsequence = (GeomSequence) o;

			synchronized(gsequence)
			{
				if (!gsequence.isInModel())
					continue;

				if (!gsequence.model().equals(modelNode.tag()))
					continue;

				if (!gsequence.isMainGeometry())
					continue;

				result.add(gsequence);
			}
		}

		// The material list appears only when the node has a geometry.
		GeomSequence gseq = modelNode.getGeom(); 
		if (gseq != null)
		{
			result.add
				(SubModelFactory.instance().createSubMaterialListItemProvider
					(adapterFactory, modelNode));
		}

		// The application-model list provider is not added itself; only its children are added,
		// directly under the node.
		Collection<?> namedSelChildren = SubModelFactory.instance().createSubApplModelListItemProvider
			(adapterFactory, modelNode).getChildren(object);
		result.addAll(namedSelChildren);
		
		if (modelNode.getGeom() != null)
		{
			SubMeshListItemProvider meshListIP = SubModelFactory.instance().createSubMeshListItemProvider(adapterFactory, modelNode);
			Collection<?> meshListChildren = meshListIP.getChildren(object);
			// With two or more meshes the list provider is shown as a grouping node. With exactly
			// one mesh, that mesh is added directly. With none, nothing is added.
			if (meshListChildren.size() > 1) 
			{
				result.add(meshListIP);
			}
			else if (meshListChildren.size() > 0) 
			{
				result.addAll(meshListChildren);
			}
		}

		return result;
	}
	
	
	/**
	 * The Tree submenu always offers the physics action, and it offers add-mesh only when the node
	 * has a geometry.
	 */
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuMgr, String menuID)
	{
		menuMgr.addMenu("tree", "Tree", null); 
		menuMgr.addAction("modnav_physics", "tree");
		if (((ModelNode)contextInfo.getContext()).getGeom() != null)
		{
			menuMgr.addAction("mesh_addmesh", "tree");
		}
		return menuMgr;
	}
	
	
	public String getViewTag(ContextInfo contextInfo)
	{
		return "model_node";
	}

	
	public boolean addLicenseInfoToPropertiesView()
	{
		return true;
	}
	
	
	/**
	 * When the node has no geometry, a default GuiInfo is returned with no geometry or view type
	 * set.
	 */
	public GuiInfo getGuiInfo(Object context, GeomSequence editGeom)
	{
		GuiInfo guiInfo = new GuiInfo();

		final ModelNode modelNode = (ModelNode) context;
		GeomSequence gseq = modelNode.getGeom();

		if (gseq != null)
		{
			guiInfo.setGeometry(gseq);
			guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
		}

		return guiInfo;
	}

	
	/**
	 * In reports a model node is placed at heading level 3 and produces section content.
	 */
	@Override public int getDocHeadingLevel(Object object) {return 3;}

	
	@Override public ReportOperationID getReportContentsID(Object object) {return ReportOperationID.SECTION;}
}
