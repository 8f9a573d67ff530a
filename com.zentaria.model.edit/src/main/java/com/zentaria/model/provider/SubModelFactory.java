/*
 * Keeps one registry of per-node list item providers, with a separate list for each provider kind,
 * so that each kind holds at most one provider per ModelNode, matched by reference. Each create
 * method first searches its list for the node. If nothing is found, it adapts the matching list of
 * the node's model to IFeatureDataProvider through the given adapter factory, wraps that delegate,
 * records the new provider and then calls addAdapters on it. The factory is a lazily created
 * singleton that listens to the model manager. The definitions provider also registers it for
 * REMOVE events on the geometry list. Both kinds of event prune the registry.
 */
package com.zentaria.model.provider;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.CplList;
import com.zentaria.model.internal.ExprList;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MaterialList;
import com.zentaria.model.internal.MeshList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.PhysicsList;
import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.SelectionList;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.internal.events.IModelEntityListEventHandler;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.util.IModelManagerListener;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManagerEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;

public class SubModelFactory implements IModelEntityListEventHandler, IModelManagerListener {
	/**
	 * Each of these lists gains entries only through its own create method, and that method adds a
	 * provider only after its lookup for the node has failed.
	 */
	private List<SubDefinitionsItemProvider> definitionProviders;
	private List<SubApplModelListItemProvider> applModelProviders;
	private List<SubCplListItemProvider> cplProviders;
	private List<SubExprListItemProvider> exprProviders;
	private List<SubMeshListItemProvider> meshProviders;
	private List<SubMaterialListItemProvider> materialProviders;
	private List<SubCoordsysListItemProvider> coordsysProviders;
	private List<SubSelectionListItemProvider> selectionProviders;
	private List<SubFunctionListItemProvider> functionProviders;
	private List<SubProbeListItemProvider> probeProviders;
	private List<SubViewListItemProvider> viewProviders;

	/**
	 * Holds the eleven kind lists in the constructor's order, so that both handleEvent methods can
	 * sweep every kind with one loop. A kind list that is not added here is never pruned.
	 */
	private List<List<? extends AbstractSubModelItemProvider>> allProviderLists;
	
	// singleton
	private static SubModelFactory myself;

	/**
	 * Registers itself with the model manager during construction, so model-removed events reach
	 * it as soon as instance() first returns.
	 */
	private SubModelFactory() {
		definitionProviders = new ArrayList<SubDefinitionsItemProvider>();
		applModelProviders =  new ArrayList<SubApplModelListItemProvider>();
		cplProviders =  new ArrayList<SubCplListItemProvider>();
		exprProviders = new ArrayList<SubExprListItemProvider>();
		meshProviders = new ArrayList<SubMeshListItemProvider>();
		materialProviders = new ArrayList<SubMaterialListItemProvider>();
		coordsysProviders = new ArrayList<SubCoordsysListItemProvider>();
		selectionProviders = new ArrayList<SubSelectionListItemProvider>();
		functionProviders = new ArrayList<SubFunctionListItemProvider>();
		probeProviders = new ArrayList<SubProbeListItemProvider>();
		viewProviders = new ArrayList<SubViewListItemProvider>();
		
		allProviderLists = new ArrayList<List<? extends AbstractSubModelItemProvider>>();
		allProviderLists.add(definitionProviders);
		allProviderLists.add(applModelProviders);
		allProviderLists.add(cplProviders);
		allProviderLists.add(exprProviders);
		allProviderLists.add(meshProviders);
		allProviderLists.add(materialProviders);
		allProviderLists.add(coordsysProviders);
		allProviderLists.add(selectionProviders);
		allProviderLists.add(functionProviders);
		allProviderLists.add(probeProviders);
		allProviderLists.add(viewProviders);
		
		ModelInternalUtil.getModelManager().addModelManagerListener(this);
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares one registry.
	 */
	public static SubModelFactory instance() {
		if (myself == null) {
			myself = new SubModelFactory();
		}
		return myself;
	}
	
	/**
	 * Maps a tag to its create method, so a repeated tag for the same node returns the existing
	 * provider. For example, "mesh" with node N returns N's single mesh provider. The selection
	 * branch compares against SubSelectionListItemProvider.XTAG ("selection"). Any tag not listed
	 * here returns null, and a null tag throws from equals.
	 */
	AbstractSubModelItemProvider createItemProvider(String xtag, AdapterFactory adapterFactory, ModelNode parent) {
		if (xtag.equals("subdefinitions")) {
			return createSubDefinitionItemProvider(adapterFactory, parent);
		} else if (xtag.equals("cpl")) {
			return createCplListItemProvider(adapterFactory, parent);
		} else if (xtag.equals("appl")) {
			return createSubApplModelListItemProvider(adapterFactory, parent);
		} else if (xtag.equals("mesh")) {
			return createSubMeshListItemProvider(adapterFactory, parent);
		} else if (xtag.equals("mat")) {
			return createSubMaterialListItemProvider(adapterFactory, parent);
		} else if (xtag.equals("sys")) {
			return createSubCoordsysListItemProvider(adapterFactory, parent);
		} else if (xtag.equals(SubSelectionListItemProvider.XTAG)) {
			return createSubSelectionListItemProvider(adapterFactory, parent);
		} else if (xtag.equals("expr")) {
			return createExprListItemProvider(adapterFactory, parent);
		} else if (xtag.equals("view")) {
			return createSubViewListItemProvider(adapterFactory, parent);
		}
		return null;
	}
	
	/**
	 * Returns the definitions provider already recorded for this exact node. Only when none exists
	 * does it register the REMOVE handler on the geometry list and then build, record and attach a
	 * new provider.
	 */
	public SubDefinitionsItemProvider createSubDefinitionItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		for (SubDefinitionsItemProvider provider : definitionProviders) {
			if (provider.getModelNode() == parent) {
				return provider;
			}
		}
		// The geometry list comes from the node's model, and its remove events drive
		// handleEvent(ModelEntityListEvent).
		final GeomList geomList = parent.getModel().geom();
		// register for remove events on geom list (needed for cleanup)
		ClientManager clientManager = ClientServerUtil.getClientManager();

		// The registration runs as a ClientManager modify operation on the geometry list. The
		// callback receives that list as in and returns null because it produces no value.
		clientManager.modify(geomList, new ClientManager.TransactionalOperation<GeomList>() {
			public Object execute(GeomList in) {
				in.getModel().getModelEventManager()
						.addListClientEventHandler((ModelEntityList) in, LIST_EVENT_TYPES.REMOVE, SubModelFactory.this);
		        return null;
			}
		});
					
		// The provider is stored before addAdapters, and the lookup at the top of this method
		// finds it on the next call for the same node.
		SubDefinitionsItemProvider newProvider = new SubDefinitionsItemProvider(adapterFactory, parent);
		definitionProviders.add(newProvider);
		newProvider.addAdapters();
		return newProvider;
	}

	/**
	 * Wraps the model's cpl() list. The delegate returned by adapt is cast to the concrete list
	 * provider, so an adapter of another type throws ClassCastException.
	 */
	public SubCplListItemProvider createCplListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubCplListItemProvider provider = findProvider(cplProviders, parent);
		if (provider == null) {
			CplList cplList = parent.getModel().cpl();
			CplListItemProvider delegate = (CplListItemProvider)adapterFactory.adapt(cplList, IFeatureDataProvider.class);
			provider = new SubCplListItemProvider(adapterFactory, parent, cplList, delegate);
			cplProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}
	
	/**
	 * No tag in createItemProvider leads here, so function providers are created only by calling
	 * this method directly.
	 */
	public SubFunctionListItemProvider createFunctionListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubFunctionListItemProvider provider = findProvider(functionProviders, parent);
		if (provider == null) {
			FunctionFeatureList functionList = parent.getModel().func();
			FunctionFeatureListItemProvider delegate = (FunctionFeatureListItemProvider)adapterFactory.adapt(functionList, IFeatureDataProvider.class);
			provider = new SubFunctionListItemProvider(adapterFactory, parent, functionList, delegate);
			functionProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}
	
	/**
	 * Like the function kind, probe providers have no tag in createItemProvider and are created
	 * only through this method.
	 */
	public SubProbeListItemProvider createProbeListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubProbeListItemProvider provider = findProvider(probeProviders, parent);
		if (provider == null) {
			ProbeFeatureList probeList = parent.getModel().probe();
			ProbeFeatureListItemProvider delegate = (ProbeFeatureListItemProvider)adapterFactory.adapt(probeList, IFeatureDataProvider.class);
			provider = new SubProbeListItemProvider(adapterFactory, parent, probeList, delegate);
			probeProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}
	
	/**
	 * The expression provider wraps the list returned by variable().
	 */
	public SubExprListItemProvider createExprListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubExprListItemProvider provider = findProvider(exprProviders, parent);
		if (provider == null) {
			ExprList scalarExprList = parent.getModel().variable();
			ExprListItemProvider delegate = (ExprListItemProvider)adapterFactory.adapt(scalarExprList, IFeatureDataProvider.class);
			provider = new SubExprListItemProvider(adapterFactory, parent, scalarExprList, delegate);
			exprProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}

	/**
	 * The appl provider wraps the physics() list and the delegate adapted from it.
	 */
	public SubApplModelListItemProvider createSubApplModelListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubApplModelListItemProvider provider = findProvider(applModelProviders, parent);
		if (provider == null) {
			PhysicsList physicsList = parent.getModel().physics();
			PhysicsListItemProvider delegate = (PhysicsListItemProvider)adapterFactory.adapt(physicsList, IFeatureDataProvider.class);
			provider = new SubApplModelListItemProvider(adapterFactory, parent, physicsList, delegate);
			applModelProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}

	public SubMeshListItemProvider createSubMeshListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubMeshListItemProvider provider = findProvider(meshProviders, parent);
		if (provider == null) {
			MeshList meshList = parent.getModel().mesh();
			MeshListItemProvider delegate = (MeshListItemProvider)adapterFactory.adapt(meshList, IFeatureDataProvider.class);
			provider = new SubMeshListItemProvider(adapterFactory, parent, meshList, delegate);
			meshProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}

	public SubMaterialListItemProvider createSubMaterialListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubMaterialListItemProvider provider = findProvider(materialProviders, parent);
		if (provider == null) {
			MaterialList materialList = parent.getModel().material();
			MaterialListItemProvider delegate = (MaterialListItemProvider)adapterFactory.adapt(materialList, IFeatureDataProvider.class);
			provider = new SubMaterialListItemProvider(adapterFactory, parent, materialList, delegate);
			materialProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}

	public SubCoordsysListItemProvider createSubCoordsysListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubCoordsysListItemProvider provider = findProvider(coordsysProviders, parent);
		if (provider == null) {
			// Coordinate-system providers wrap coordSystem().
			CoordsysList coordsysList = parent.getModel().coordSystem();
			CoordsysListItemProvider delegate = (CoordsysListItemProvider)adapterFactory.adapt(coordsysList, IFeatureDataProvider.class);
			provider = new SubCoordsysListItemProvider(adapterFactory, parent, coordsysList, delegate);
			coordsysProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}

	public SubSelectionListItemProvider createSubSelectionListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubSelectionListItemProvider provider = findProvider(selectionProviders, parent);
		if (provider == null) {
			SelectionList selectionList = parent.getModel().selection();
			SelectionListItemProvider delegate = (SelectionListItemProvider)adapterFactory.adapt(selectionList, IFeatureDataProvider.class);
			provider = new SubSelectionListItemProvider(adapterFactory, parent, selectionList, delegate);
			selectionProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}

	public SubViewListItemProvider createSubViewListItemProvider(AdapterFactory adapterFactory, ModelNode parent) {
		SubViewListItemProvider provider = findProvider(viewProviders, parent);
		if (provider == null) {
			ViewList viewList = parent.getModel().view();
			ViewListItemProvider delegate = (ViewListItemProvider)adapterFactory.adapt(viewList, IFeatureDataProvider.class);
			provider = new SubViewListItemProvider(adapterFactory, parent, viewList, delegate);
			viewProviders.add(provider);
			provider.addAdapters();
		}
		return provider;
	}

	/**
	 * Searches the list in order, comparing getModelNode() to parent by reference, and returns
	 * null when no entry matches. The unchecked cast holds only because each caller passes the
	 * list whose element type is T.
	 */
	@SuppressWarnings("unchecked")
	private <T extends AbstractSubModelItemProvider> T findProvider(List<? extends AbstractSubModelItemProvider> list, ModelNode parent) {
		for (AbstractSubModelItemProvider  provider : list) {
			if (provider.getModelNode() == parent) {
				return (T)provider;
			}
		}
		return null;
	}
	
	public boolean disposeOnUndoRedo() {
		return false;
	}

	public boolean triggerDuringUndoRedo() {
		return true;
	}

	/**
	 *  Removes the providers that belong to a removed geometry sequence.
	 */
	public void handleEvent(ModelEntityListEvent event) {
		// The cast assumes the removed entry is a GeomSequence. The only list this handler is
		// registered on here is the geometry list.
		GeomSequence sequence = (GeomSequence)event.getObject();
		for (List<? extends AbstractSubModelItemProvider> list : allProviderLists) {
			for (AbstractSubModelItemProvider provider : list) {
				// Removes at most one provider per kind list for each event. The break right after
				// remove keeps the loop from advancing its iterator over the changed list, which
				// would throw ConcurrentModificationException. removeAdapters then detaches the
				// provider.
				if (provider.getGeomSequence() == sequence) {
					list.remove(provider);
					provider.removeAdapters();
					break;
				}
			}
		}
	}

	/**
	 *  Removes the providers of a model that was removed from the model manager.
	 */
	public void handleEvent(ModelManagerEvent disposeEvent) {
		// Only MODELREMOVED changes the registry. Providers whose getModelName() equals the
		// removed model's tag are collected first and then dropped with removeAll, so no list
		// changes while it is being iterated.
		if (disposeEvent.getEventType() == ModelManagerEvent.Type.MODELREMOVED) {
			String disposeModelTag = disposeEvent.getModel().tag();
			for (List<? extends AbstractSubModelItemProvider> list : allProviderLists) {
				List<AbstractSubModelItemProvider> removeList = new ArrayList<AbstractSubModelItemProvider>();
				for (AbstractSubModelItemProvider provider : list) {
					if (provider.getModelName().equals(disposeModelTag)) {
						removeList.add(provider);
					}
				}
				list.removeAll(removeList);
			}
		}
	}
}
