/*
 * Builds the "Definitions" folder of a model node as one flat child list. It creates the function
 * and expression list providers, plus the probe, cpl, selection and coordinate-system list
 * providers when the node has a geometry, and asks each one through the adapter factory for its
 * children. It then appends pairs and, outside the CAD desktop, views. The context menu gathers
 * entries from the same list providers into a "tree" group. addAdapters registers one
 * ModelTreeRefresher on seven model lists, and removeAdapters unregisters that same instance, so
 * it must run after addAdapters.
 */
package com.zentaria.model.provider;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.SubDefinitionsCopyPasteDnDInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.edit.util.ModelTreeRefresher;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class SubDefinitionsItemProvider extends AbstractSubModelItemProvider {

	/** XML tag string to be associated with this element. */
	public static final String XTAG = "subdefinitions";

	/**
	 * Created in addAdapters and reused by removeAdapters. Handler removal only matches when it is
	 * this same object.
	 */
	private ModelTreeRefresher treeRefresher;

	public SubDefinitionsItemProvider(AdapterFactory adapterFactory,
			ModelNode modelNode) {
		// Passes null as the owning entity list, because this folder wraps no single model list.
		super(adapterFactory, modelNode, null);
	}

	@Override
	public CsStyledText getStyledText(Object object) {
		return new CsStyledText(FlLocale.getString("Definitions", true));
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean valid) {
		Object image = getResourceLocator().getImage("definitions.png");
		return decorateImage(object, image, valid);
	}

	@Override
	public Object getParent(Object object) {
		return getModelNode();
	}

	@Override
	public Collection<?> getChildren(Object object) {
		Collection<Object> childList = new ArrayList<Object>();

		ModelNode modelNode = getModelNode();

		if (modelNode.isInModel()) {
			// A node without geometry gets only the function and expression headers. The four
			// geometry-based lists are not shown at all.
			boolean hasGeom = (modelNode.getGeom() != null);

			// Get the list of elements we need
			List<Object> headerList = new ArrayList<Object>();
			// The order of the headers is the order their children appear in the flattened tree.
			headerList.add(SubModelFactory.instance()
					.createFunctionListItemProvider(adapterFactory, modelNode));
			headerList.add(SubModelFactory.instance()
					.createExprListItemProvider(adapterFactory, modelNode));
			if (hasGeom) {
				headerList.add(SubModelFactory.instance()
						.createProbeListItemProvider(adapterFactory, modelNode));
				headerList.add(SubModelFactory.instance()
						.createCplListItemProvider(adapterFactory, modelNode));
				headerList.add(SubModelFactory.instance()
						.createSubSelectionListItemProvider(adapterFactory,
								modelNode));
				headerList.add(SubModelFactory.instance()
						.createSubCoordsysListItemProvider(adapterFactory,
								modelNode));
			}

			// Store the children of the different headerList elements into the
			// child list
			Iterator<Object> headerIt = headerList.iterator();
			while (headerIt.hasNext()) {
				Object header = headerIt.next();
				// Each header is adapted to a tree content provider and its children are copied
				// in. The header objects themselves never appear as nodes.
				ITreeItemContentProvider iTreeItemContentProvider = (ITreeItemContentProvider) adapterFactory
						.adapt(header, ITreeItemContentProvider.class);
				Collection<?> child = iTreeItemContentProvider
						.getChildren(header);

				Iterator<?> it = child.iterator();
				while (it.hasNext()) {
					Object chObj = it.next();
					childList.add(chObj);
				}
			}

			// Retrieve pairs
			Iterator<?> itPair = modelNode.getModel().pair().iterator();
			while (itPair.hasNext()) {
				Pair pair = (Pair) itPair.next();
				synchronized (pair) {
					// A pair is shown only if it is not derived and its parent model is this exact
					// node object (an identity test).
					if (pair.getDerivedFrom() == null
							&& pair.getParentModel() == modelNode) {
						childList.add(pair);
					}
				}
			}

			// Views are added last, and only when not running on the CAD desktop. Unlike the other
			// lists, no geometry check applies here.
			if (!SystemUtil.isCadDesktop()) {
				// Retrieve Views
				SubViewListItemProvider subViewListItemProvider = SubModelFactory
						.instance().createSubViewListItemProvider(
								adapterFactory, modelNode);
				Iterator<?> it = subViewListItemProvider
						.getChildren(subViewListItemProvider).iterator();
				while (it.hasNext()) {
					Object chObj = it.next();
					childList.add(chObj);
				}
			}

		}

		// Returns an empty list when the node is not in a model.
		return childList;
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo,
			CsMenuManager menuManager, String menuGroup) {
		ModelNode modelNode;

		// The "tree" submenu is added first, so every later entry can target that group.
		menuManager.addMenu("tree", "Tree", null);

		Collection<Object> c = new ArrayList<Object>();

		modelNode = getModelNode();

		// Without a model, the menu holds only the empty "tree" submenu.
		if (modelNode.isInModel()) {
			boolean hasGeom = (modelNode.getGeom() != null);

			// Example: a node with geometry on a non-CAD desktop yields expression and view
			// entries, the two pair actions, function, selection, probe, cpl and coordinate-system
			// entries, a separator, then probe update. A node without geometry yields only
			// expression and function entries.
			c.add(SubModelFactory.instance().createExprListItemProvider(
					adapterFactory, modelNode));
			if (hasGeom) {
				if (!SystemUtil.isCadDesktop()) {
					c.add(SubModelFactory.instance()
							.createSubViewListItemProvider(adapterFactory,
									modelNode));
				}
			}
			// Each provider is adapted to IFeatureDataProvider and cast to
			// ModelEntityItemProvider. It receives a fresh ContextInfo naming itself, with the
			// caller's desktop and model context.
			for (Object o : c) {
				ModelEntityItemProvider featureDataProvider = (ModelEntityItemProvider) adapterFactory
						.adapt(o, IFeatureDataProvider.class);
				featureDataProvider.doCreateContextMenu(new ContextInfo(o,
						contextInfo.getDesktop(),
						contextInfo.getModelContext()), menuManager, "tree");
			}
			// The collection is emptied so the second batch does not add the first batch's entries
			// again.
			c.clear();

			// Pair actions are placed between the two batches and are offered only for nodes with
			// geometry.
			if (hasGeom) {
				menuManager.addAction("add_contact_boundary_pair", "tree");
				menuManager.addAction("add_identity_boundary_pair", "tree");
			}

			c.add(SubModelFactory.instance().createFunctionListItemProvider(
					adapterFactory, modelNode));
			if (hasGeom) {
				c.add(SubModelFactory.instance()
						.createSubSelectionListItemProvider(adapterFactory,
								modelNode));
				c.add(SubModelFactory.instance().createProbeListItemProvider(
						adapterFactory, modelNode));
				c.add(SubModelFactory.instance().createCplListItemProvider(
						adapterFactory, modelNode));
				c.add(SubModelFactory.instance()
						.createSubCoordsysListItemProvider(adapterFactory,
								modelNode));
			}

			for (Object o : c) {
				ModelEntityItemProvider featureDataProvider = (ModelEntityItemProvider) adapterFactory
						.adapt(o, IFeatureDataProvider.class);
				featureDataProvider.doCreateContextMenu(new ContextInfo(o,
						contextInfo.getDesktop(),
						contextInfo.getModelContext()), menuManager, "tree");
			}

			// The probe update action follows a separator, after every list entry.
			if (hasGeom) {
				menuManager.addSeparator("tree");
				menuManager.addAction("probe_update_all", "tree");
			}
		}

		return menuManager;
	}

	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence geomSeq) {
		GuiInfo guiInfo = new GuiInfo();

		// Uses this provider's own geometry sequence; the geomSeq argument is not read.
		guiInfo.setGeometry(getGeomSequence());
		guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);

		return guiInfo;
	}

	@Override
	public String getHelpContextID(Object object) {
		return "definitions";
	}

	/**
	 * Returns the tag of the XML element tree.
	 * 
	 * @return The tag for the element.
	 */
	public String getXTag() {
		return XTAG;
	}

	private Model getNodeModel() {
		return getModelNode().getModel();
	}

	@Override
	public void addAdapters() {
		final Model model = getNodeModel();

		// A new refresher replaces any earlier one. Calling addAdapters twice without
		// removeAdapters would leave the first one registered.
		treeRefresher = new ModelTreeRefresher(this);

		// Registration runs as a transactional operation of the client manager on the node's
		// model.
		ClientServerUtil.getClientManager().modify(model,
				new ClientManager.TransactionalOperation<Model>() {
					@Override
					public Object execute(Model model) {
						ModelEventManager manager = model
								.getModelEventManager();
						// Any event on the variable, cpl, coordinate system, selection, pair, view
						// or probe lists triggers the same refresher.
						manager.addListClientEventHandler(
								(ModelEntityList<?>) model.variable(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.addListClientEventHandler(
								(ModelEntityList<?>) model.cpl(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.addListClientEventHandler(
								(ModelEntityList<?>) model.coordSystem(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.addListClientEventHandler(
								(ModelEntityList<?>) model.selection(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.addListClientEventHandler(
								(ModelEntityList<?>) model.pair(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.addListClientEventHandler(
								(ModelEntityList<?>) model.view(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.addListClientEventHandler(
								(ModelEntityList<?>) model.probe(),
								LIST_EVENT_TYPES.ANY, treeRefresher);

						return null;
					}
				});
	}

	@Override
	public void removeAdapters() {
		// Uses the same seven lists and event type as addAdapters, so each registration is undone.
		final Model model = getNodeModel();

		ClientServerUtil.getClientManager().modify(model,
				new ClientManager.TransactionalOperation<Model>() {
					@Override
					public Object execute(Model model) {
						ModelEventManager manager = model
								.getModelEventManager();
						// treeRefresher is whatever addAdapters last stored.
						manager.removeListClientEventHandler(
								(ModelEntityList<?>) model.variable(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.removeListClientEventHandler(
								(ModelEntityList<?>) model.cpl(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.removeListClientEventHandler(
								(ModelEntityList<?>) model.coordSystem(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.removeListClientEventHandler(
								(ModelEntityList<?>) model.selection(), LIST_EVENT_TYPES.ANY,
								treeRefresher);
						manager.removeListClientEventHandler(
								(ModelEntityList<?>) model.pair(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.removeListClientEventHandler(
								(ModelEntityList<?>) model.view(),
								LIST_EVENT_TYPES.ANY, treeRefresher);
						manager.removeListClientEventHandler(
								(ModelEntityList<?>) model.probe(),
								LIST_EVENT_TYPES.ANY, treeRefresher);

						return null;
					}
				});
	}

	@Override
	protected String getDefaultName2(Object object, boolean plural) {
		return "Definitions";
	}

	@Override
	public int getDocHeadingLevel(Object object) {
		return 3;
	}

	@Override
	public ReportOperationID getReportContentsID(Object object) {
		return ReportOperationID.SECTION;
	}

	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object){
		// Copy, paste and drag-and-drop behaviour is keyed by the model node's tag.
		return new SubDefinitionsCopyPasteDnDInfo(adapterFactory, getModelNode().tag());
	}

}
