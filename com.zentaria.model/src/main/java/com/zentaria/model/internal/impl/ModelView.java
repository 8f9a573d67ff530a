/*
 * Adapts a model of the EMF layer to the db layer's IModel so that services written against IModel
 * can read it. ModelView wraps one model, and param, modelNode and physics each build a fresh
 * local view class that delegates to the wrapped entity at call time. Every view is constructed
 * with ModelView.this as its model, so getModel on any of them leads back to this object.
 * EntityList turns the entries of an EMF list into views through its abstract view method. Nothing
 * is cached, so each call returns new view objects.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.model.savepoint.interfaces.IGeomList;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMaterial;
import com.zentaria.model.savepoint.interfaces.IMeshList;
import com.zentaria.model.savepoint.interfaces.IMeshSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelEntityList;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.savepoint.interfaces.IModelParam;
import com.zentaria.model.savepoint.interfaces.IMultiphysicsCoupling;
import com.zentaria.model.savepoint.interfaces.IPhysics;
import com.zentaria.model.savepoint.interfaces.IPhysicsList;
import com.zentaria.model.savepoint.interfaces.IPostInfoContainer;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A model of the older EMF layer as the services written against the db layer's IModel (the unit
 * converter, the physical quantity providers) read a model: its tag, parameters, model nodes with their
 * converters and base systems, and the physics' variable data. The unit systems are the built-in ones
 * of the same tags (UnitUtil); the model's other lists are no business of these services and are null.
 */
public class ModelView extends ModelEntityView implements IModel {

	private final com.zentaria.model.internal.Model model;

	public ModelView(com.zentaria.model.internal.Model model) {
		// The model argument given to the base view is null; getModel is overridden below to
		// return this view itself instead.
		super(model, null);
		this.model = model;
	}

	@Override
	public IModel getModel() {
		return this;
	}

	/** An entity of a model of the EMF layer as the services of the db layer read an entity. */
	public static com.zentaria.model.savepoint.interfaces.IModelEntity entity(ModelEntity entity) {
		// Each call wraps the entity's model in a new ModelView, so two entities of one model get
		// distinct model views.
		return new ModelEntityView(entity, new ModelView(entity.getModel()));
	}

	/** The EMF model it shows, whose frames and variables the unit converter reads through its db view. */
	public com.zentaria.model.internal.Model getEMFModel() {
		return model;
	}

	public boolean isSavePoint() {
		return model.isSavePoint();
	}

	public IModelParam param() {
		// The parameter set is captured once, so the returned Param keeps delegating to this
		// object even if the model's param later changes.
		final com.zentaria.model.internal.ModelParam param = model.param();
		class Param extends ModelEntityView implements IModelParam {
			Param() {
				super(param, ModelView.this);
			}

			public boolean hasVariable(String varname) {
				// Membership is tested against the short names from varnames, not the scoped names
				// that getFullVarnames returns.
				return FlStringUtil.contains(param.varnames(), varname);
			}

			public String[] varnames() {
				return param.varnames();
			}

			public String get(String varname) {
				return param.get(varname);
			}

			public String[] getFullVarnames() {
				return param.getFullVarnames();
			}

			/**
			 * With ModelParamImpl an unknown name throws FlException from the lookup rather than
			 * returning null.
			 */
			public String getExpanded(String varname) {
				return param.getExpanded(varname);
			}

			/**
			 * Nothing is added to the given database.
			 */
			public void addParametersToDatabase(IParamDatabase aParamDatabase) {
			}
		}
		return new Param();
	}

	public IModelEntityList<? extends IModelNode> modelNode() {
		return new EntityList<IModelNode>(model.modelNode()) {
			IModelNode view(ModelEntity node) {
				// Each entry is looked up again by its tag through modelNode(String), so iteration
				// yields Node views.
				return modelNode(node.tag());
			}
		};
	}

	public IModelNode modelNode(String nodeTag) {
		final ModelNode node = model.modelNode().get(nodeTag);
		class Node extends ModelEntityView implements IModelNode {
			Node() {
				super(node, ModelView.this);
			}

			public UnitSystem baseSystem() {
				String tag = ((ModelNodeImpl) node).getBaseSystem();
				// A node without its own base system falls back to the model's, which itself falls
				// back to SI; for example, if both have none, SI is returned.
				return tag == null ? ModelView.this.baseSystem() : unitSystem(tag);
			}

			public String[] getAllGeom() {
				return node.getAllGeom();
			}

			public String getDisplayString() {
				return node.name();
			}

			public String getPreferredComponent() {
				return null;
			}
		}
		return new Node();
	}

	/** The model's base system, SI where the model names none. */
	public UnitSystem baseSystem() {
		String tag = ((ModelImpl) model).getBaseSystem();
		// A null tag selects UnitUtil.SI.
		return unitSystem(tag == null ? UnitUtil.SI : tag);
	}

	public UnitSystem unitSystem(String tag) {
		return UnitUtil.unitSystem(tag);
	}

	public IPhysicsList<? extends IPhysics> physics() {
		final com.zentaria.model.internal.PhysicsList physics = model.physics();
		class Physics extends EntityList<IPhysics> implements IPhysicsList<IPhysics> {
			Physics() {
				super(physics);
			}

			IPhysics view(ModelEntity entity) {
				// Entries of the physics list have no view, so getActiveList and iteration yield
				// one null for each physics entry.
				return null;
			}

			public IVariableData getVarData() {
				// This is the physics list's own variable data, which ModelParamImpl also uses to
				// expand and shorten scoped names.
				return physics.getVarData();
			}
		}
		return new Physics();
	}

	public IPhysics physics(String tag) {
		return null;
	}

	public Model getCurrentModel() {
		return null;
	}

	public IParamDatabase getParamDatabase() {
		return null;
	}

	public IFrame frame(String frameID) {
		return null;
	}

	public IModelEntityList<? extends IFrame> frame() {
		return null;
	}

	public IGeomList<? extends IGeomSequence> geom() {
		return null;
	}

	public IGeomSequence geom(String tag) {
		return null;
	}

	public IMeshSequence mesh(String tag) {
		return null;
	}

	public IMeshList<? extends IMeshSequence> mesh() {
		return null;
	}

	public IModelEntityList<? extends IMaterial> material() {
		return null;
	}

	public IMaterial material(String tag) {
		return null;
	}

	public IModelEntityList<? extends IPostInfoContainer> common() {
		return null;
	}

	public IPostInfoContainer common(String tag) {
		return null;
	}

	public IModelEntityList<? extends IPostInfoContainer> coordSystem() {
		return null;
	}

	public IPostInfoContainer coordSystem(String tag) {
		return null;
	}

	public IModelEntityList<? extends IPostInfoContainer> reduced() {
		return null;
	}

	public IPostInfoContainer reduced(String tag) {
		return null;
	}

	public IModelEntityList<? extends IMultiphysicsCoupling> multiphysics() {
		return null;
	}

	public IMultiphysicsCoupling multiphysics(String tag) {
		return null;
	}

	public IModelEntityList<? extends IFileResource> file() {
		return null;
	}

	public IFileResource file(String tag) {
		return null;
	}

	/** A list of the EMF model as an IModelEntityList of views of its entries. */
	abstract class EntityList<T> extends ModelEntityView implements IModelEntityList<T> {
		/**
		 * The EMF list whose entries are mapped through view on every query.
		 */
		private final ModelEntityList<? extends ModelEntity> list;

		EntityList(ModelEntityList<? extends ModelEntity> list) {
			super(list, ModelView.this);
			this.list = list;
		}

		abstract T view(ModelEntity entity);

		public boolean hasTag(String tag) {
			return list.hasTag(tag);
		}

		public String[] tags() {
			return list.tags();
		}

		public List<T> getActiveList() {
			List<T> active = new ArrayList<T>();
			// Only the active entries are mapped, in the order of the EMF list's active list.
			for (ModelEntity entity : list.getActiveList())
				active.add(view(entity));
			return active;
		}

		public Iterator<T> iterator() {
			// All entries are mapped into a new list before iteration starts, so the iterator is a
			// snapshot: later changes to the model list are not seen, and removal through it does
			// not touch the model.
			List<T> all = new ArrayList<T>();
			for (ModelEntity entity : list)
				all.add(view(entity));
			return all.iterator();
		}
	}
}
