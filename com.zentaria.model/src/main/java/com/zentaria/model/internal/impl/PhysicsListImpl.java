/*
 * Keeps a keyed collection of Physics entries in the EMF feature returned by getPhysints, and
 * builds new entries from an application mode name plus an optional geometry, selection or list of
 * parent physics tags. Each public create or move overload first checks the ClientServerUtil
 * client manager: if one exists and cannot write this list, the work runs inside a ClientManager
 * transaction and is recorded as a MethodCall in the model history; otherwise the internal method
 * runs directly without logging. The internal creators register the new entry in the map before
 * initializing it and remove it again if initialization throws FlException. Material model lookups
 * return copies of shared templates from PhysicalQuantityManager.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PhysicsList;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.impl.PhysicsImpl;
import com.zentaria.util.api.ApiMigratorFactory;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;

import java.util.Iterator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class PhysicsListImpl extends ModelEntityListImpl<Physics> implements PhysicsList
{
	protected PhysicsListImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.PHYSICS_LIST;
	}

	@Override
	public EMap<String, Physics> getList()
	{
		return this.getPhysints();
	}

	public EMap<String, Physics> getPhysints()
	{
		return (EMap<String, Physics>)this.eGet(ModelPackage.Literals.PHYSICS_LIST__PHYSINTS, true);
	}

	/**
	 * Lazily builds the variable data on first access; later calls return the stored value
	 * unchanged.
	 */
	public IVariableData getVarData()
	{
		if (this.getVarDataGen() == null)
		{
			IVariableData vd = PhysicalQuantityManager.getVariableData(this.getModel());
			// The value is stored before resetAllVariables runs, so the stored object is the one
			// that gets reset.
			this.setVarData(vd);
			vd.resetAllVariables(this.getModel());
		}
		return this.getVarDataGen();
	}

	public IVariableData getVarDataGen()
	{
		return (IVariableData)this.eGet(ModelPackage.Literals.PHYSICS_LIST__VAR_DATA, true);
	}

	public void setVarData(IVariableData newVarData)
	{
		this.eSet(ModelPackage.Literals.PHYSICS_LIST__VAR_DATA, newVarData);
	}

	/**
	 * Creates an entry with no geometry by delegating to createDefault, which in turn calls the
	 * three-argument create with a null geometry tag.
	 */
	public Physics create(final String physicsTag, final String applModeName)
	{
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagCopy = physicsTag;
		final String applmodeCopy = applModeName;
		Physics res;
		// The transactional path is taken only when a client manager is present and reports this
		// list as not writable; with no manager, or a writable list, the call goes straight to the
		// internal method.
		if ((clientManager != null) && !clientManager.isWritable(this))
		{
			res = (Physics)clientManager.modify(this, new ClientManager.TransactionalOperation<PhysicsListImpl>()
			{
				public Object execute(PhysicsListImpl doTarget)
				{
					History hist = (doTarget.getModel()).hist();
					MethodCall mc = null;
					// The call is recorded as a MethodCall naming this list, the method and its
					// arguments; the result is attached and logged after creation succeeds.
					if (hist.shouldLog())
					{
						mc = new MethodCall(PhysicsListImpl.this, "create", tagCopy, applmodeCopy);
					}
					// Inside the transaction the work is done on doTarget, the object handed in by
					// the client manager, not on this instance.
					Physics res = doTarget.createDefault(tagCopy, applmodeCopy);
					if (hist.shouldLog())
					{
						mc.setReturn(res);
						((HistoryImpl)hist).log(mc);
					}
					return res;
				}
			});
		}
		else
		{
			// Direct path: no history entry is written here.
			res = this.createDefault(physicsTag, applModeName);
		}
		return res;
	}

	/**
	 * Same transactional pattern as the two-argument overload, ending in createWithGeom; a null
	 * geometry tag gives an entry stored under the parent model instead of a geometry.
	 */
	public Physics create(final String physicsTag, final String applModeName, final String geometryTag)
	{
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagCopy = physicsTag;
		final String applmodeCopy = applModeName;
		final String geomCopy = geometryTag;
		Physics res;
		if ((clientManager != null) && !clientManager.isWritable(this))
		{
			res = (Physics)clientManager.modify(this, new ClientManager.TransactionalOperation<PhysicsListImpl>()
			{
				public Object execute(PhysicsListImpl doTarget)
				{
					History hist = (doTarget.getModel()).hist();
					MethodCall mc = null;
					if (hist.shouldLog())
					{
						mc = new MethodCall(PhysicsListImpl.this, "create", tagCopy, applmodeCopy, geomCopy);
					}
					Physics res = doTarget.createWithGeom(tagCopy, applmodeCopy, geomCopy);
					if (hist.shouldLog())
					{
						mc.setReturn(res);
						((HistoryImpl)hist).log(mc);
					}
					return res;
				}
			});
		}
		else
		{
			res = this.createWithGeom(physicsTag, applModeName, geometryTag);
		}
		return res;
	}

	/**
	 * A one-dimensional selection is wrapped as a single row before reaching createPhysicsImpl.
	 */
	public Physics create(final String physicsTag, final String applModeName, final String geometryTag,
			final String[] selection)
	{
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagCopy = physicsTag;
		final String applmodeCopy = applModeName;
		final String geomCopy = geometryTag;
		final String[] selectionCopy = selection;
		Physics res;
		if ((clientManager != null) && !clientManager.isWritable(this))
		{
			res = (Physics)clientManager.modify(this, new ClientManager.TransactionalOperation<PhysicsListImpl>()
			{
				public Object execute(PhysicsListImpl doTarget)
				{
					History hist = (doTarget.getModel()).hist();
					MethodCall mc = null;
					if (hist.shouldLog())
					{
						mc = new MethodCall(PhysicsListImpl.this, "create", tagCopy, applmodeCopy, geomCopy,
								selectionCopy);
					}
					Physics res = doTarget.createWithSelectionArray(tagCopy, applmodeCopy, geomCopy, selectionCopy);
					if (hist.shouldLog())
					{
						mc.setReturn(res);
						((HistoryImpl)hist).log(mc);
					}
					return res;
				}
			});
		}
		else
		{
			res = this.createWithSelectionArray(physicsTag, applModeName, geometryTag, selection);
		}
		return res;
	}

	/**
	 * Passes the two-dimensional selection unchanged to createPhysicsImpl, which hands it to
	 * initialize.
	 */
	public Physics create(final String physicsTag, final String applModeName, final String geometryTag,
			final String[][] selection)
	{
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagCopy = physicsTag;
		final String applmodeCopy = applModeName;
		final String geomCopy = geometryTag;
		final String[][] selectionCopy = selection;
		Physics res;
		if ((clientManager != null) && !clientManager.isWritable(this))
		{
			res = (Physics)clientManager.modify(this, new ClientManager.TransactionalOperation<PhysicsListImpl>()
			{
				public Object execute(PhysicsListImpl doTarget)
				{
					History hist = (doTarget.getModel()).hist();
					MethodCall mc = null;
					if (hist.shouldLog())
					{
						mc = new MethodCall(PhysicsListImpl.this, "create", tagCopy, applmodeCopy, geomCopy,
								selectionCopy);
					}
					Physics res = doTarget.createPhysicsImpl(tagCopy, applmodeCopy, geomCopy, selectionCopy);
					if (hist.shouldLog())
					{
						mc.setReturn(res);
						((HistoryImpl)hist).log(mc);
					}
					return res;
				}
			});
		}
		else
		{
			res = this.createPhysicsImpl(physicsTag, applModeName, geometryTag, selection);
		}
		return res;
	}

	/**
	 * Builds the entry from existing physics entries named by tag through doCreate, using the same
	 * transactional and logging pattern.
	 */
	public Physics create(final String physicsTag, final String applModeName, final String[] physics)
	{
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagCopy = physicsTag;
		final String applmodeCopy = applModeName;
		final String[] physicsCopy = physics;
		Physics res;
		if ((clientManager != null) && !clientManager.isWritable(this))
		{
			res = (Physics)clientManager.modify(this, new ClientManager.TransactionalOperation<PhysicsListImpl>()
			{
				public Object execute(PhysicsListImpl doTarget)
				{
					History hist = (doTarget.getModel()).hist();
					MethodCall mc = null;
					if (hist.shouldLog())
					{
						mc = new MethodCall(PhysicsListImpl.this, "create", tagCopy, applmodeCopy, physicsCopy);
					}
					Physics res = doTarget.doCreate(tagCopy, applmodeCopy, physicsCopy);
					if (hist.shouldLog())
					{
						mc.setReturn(res);
						((HistoryImpl)hist).log(mc);
					}
					return res;
				}
			});
		}
		else
		{
			res = this.doCreate(physicsTag, applModeName, physics);
		}
		return res;
	}

	/**
	 * Returns a fresh copy of the named material model; see applyVersion for the failure case.
	 */
	public MaterialModel propertyGroup(String groupName)
	{
		return this.applyVersion(groupName);
	}

	/**
	 * Mirrors this list into parent: each entry is matched by tag in parent, or created there when
	 * missing, and then told to reset against its counterpart.
	 */
	public void createReset(PhysicsList parent, boolean first)
	{
		this.createResetCommon(parent, first);
		Iterator<Physics> i = this.iterator();
		while (i.hasNext())
		{
			Physics ph = i.next();
			String phTag = ph.tag();
			Physics nPh = null;
			if (parent.hasTag(phTag))
			{
				nPh = parent.get(phTag);
			}
			// A missing tag is created through parent's public create, so that creation may itself
			// run transactionally and be logged.
			if (nPh == null)
			{
				String appId = ph.getApplmodeID();
				// Entries without a geometry are recreated without one; otherwise the geometry's
				// tag is passed on.
				if (ph.getGeom() == null)
				{
					nPh = parent.create(phTag, appId);
				}
				else
				{
					nPh = parent.create(phTag, appId, ph.getGeom().tag());
				}
			}
			ph.createReset(nPh, first);
		}
	}

	/**
	 * Moves the entry with the given tag to a new position, through the client manager transaction
	 * when the list is not writable; the history entry records the index boxed as an Integer.
	 */
	public void move(final String physicsTag, final int newIndex)
	{
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagCopy = physicsTag;
		final int indexCopy = newIndex;
		if ((clientManager != null) && !clientManager.isWritable(this))
		{
			clientManager.modify(this, new ClientManager.TransactionalOperation<PhysicsListImpl>()
			{
				public Object execute(PhysicsListImpl doTarget)
				{
					History hist = (doTarget.getModel()).hist();
					MethodCall mc = null;
					if (hist.shouldLog())
					{
						mc = new MethodCall(PhysicsListImpl.this, "move", tagCopy, Integer.valueOf(indexCopy));
					}
					doTarget.moveInternal(tagCopy, indexCopy);
					if (hist.shouldLog())
						((HistoryImpl)hist).log(mc);
					return null;
				}
			});
		}
		else
		{
			this.moveInternal(physicsTag, newIndex);
		}
	}

	void moveInternal(String physicsTag, int newIndex)
	{
		this.moveEntity(physicsTag, newIndex, "physics_interface");
	}

	/**
	 * Looks up a material model template by name and returns a copy with its model reference
	 * pointed at this list's model; the template itself is never returned.
	 */
	MaterialModel applyVersion(String version)
	{
		MaterialModel model = null;
		MaterialModel tmodel = PhysicalQuantityManager.getApplMaterialModel(version);
		if (tmodel != null)
		{
			model = EcoreUtil.copy(tmodel);
			model.setModelRef(this.getModel());
			model = (MaterialModel)model.copy();
		}
		else
		{
			// An unknown name throws FlException carrying the requested name as the "Name"
			// parameter.
			FlException ex = new FlException("Unknown_material_model");
			ex.addParameterPair("Name", version);
			throw ex;
		}
		return model;
	}

	/**
	 * The cast picks the (String, String, String) create overload with a null geometry, so this
	 * path can pass through the client manager check a second time.
	 */
	Physics createDefault(String physicsTag, String applModeName)
	{
		return this.create(physicsTag, applModeName, (String)null);
	}

	/**
	 * Creates an entry whose geometry and selection come from the parent physics entries named in
	 * parentPhysics; parentPhysics must not be null because its length sizes the ID array.
	 */
	public Physics doCreate(String physicsTag, String applModeName, String[] parentPhysics)
	{
		// The given application mode name is migrated for this entity's API version before use,
		// and the tag must be free before anything is built.
		String applModeID = ApiMigratorFactory.getMigrator(this.getApiVersion())
				.migrate(IApiMigrator.ModelFeature.APPL_MODE, applModeName);
		this.checkTagIsFree(physicsTag);
		((ModelImpl)this.getModel()).getModifiedBy();
		final Physics physics = PhysicsFactory.eINSTANCE.createPhysics();
		synchronized (physics)
		{
			physics.tag(physicsTag);
			// Set the identifier tag.
			physics.identifier(physicsTag);
			String geomTag = null;
			int counter = 0;
			// Collects each parent's application mode ID in the same order as parentPhysics.
			String[] applModeIds = new String[parentPhysics.length];
			LocalSelection sel = null;
			for (final String refTag : parentPhysics)
			{
				final Physics physRef = this.getModel().physics(refTag);
				applModeIds[counter++] = physRef.getApplmodeID();
				// The first non-null parent geometry becomes the entry's geometry; a later parent
				// with a different non-null geometry throws "Geometries_do_not_match", while
				// parents with no geometry are accepted. Example: parents on geometries g1, none,
				// g1 pass; g1 and g2 fail.
				if (geomTag == null)
				{
					geomTag = physRef.geom();
				}
				else
				{
					if (physRef.geom() != null)
					{
						if (!geomTag.equals(physRef.geom()))
						{
							FlException ex = new FlException("Geometries_do_not_match");
							throw ex;
						}
					}
				}
				// Only parents with a geometry contribute to the selection: the first is copied
				// and each later one is unioned into that copy.
				if (physRef.geom() != null)
				{
					sel = sel == null ? (LocalSelection)physRef.selection().copy() : (LocalSelection)sel
							.union(physRef.selection());
				}
			}
			// With no parent geometry, neither geometry nor selection is set.
			if (geomTag != null)
			{
				((PhysicsImpl)physics).setGeom(this.getModel().geom(geomTag));
			}
			if (sel != null)
			{
				((PhysicsImpl)physics).setSelection(sel);
			}
			((PhysicsImpl)physics).setApplmodeID(applModeID);
			this.updateAllTags(physicsTag);
			// The entry goes into the map under its internal tag before initialization, which is
			// why a failure below must remove it again.
			this.getPhysints().put(this.makeInternalTag(physicsTag), physics);
			// During initialize the entry holds the parent tags as its application mode IDs; only
			// after initialize succeeds are they replaced with the parents' collected IDs.
			try
			{
				((PhysicsImpl)physics).setApplmodeIDs(parentPhysics);
				((PhysicsImpl)physics).initialize((String[][])null);
				((PhysicsImpl)physics).setApplmodeIDs(applModeIds);
				return physics;
			}
			catch (FlException ex)
			{
				// On failure the half-built entry is removed by tag and the same exception is
				// rethrown.
				this.remove(physicsTag);
				throw ex;
			}
		}
	}

	Physics createWithGeom(String physicsTag, String applModeName, String geometryTag)
	{
		return this.createPhysicsImpl(physicsTag, applModeName, geometryTag, (String[][])null);
	}

	/**
	 * Wraps the array as one row; for example {"1","2"} becomes {{"1","2"}}.
	 */
	Physics createWithSelectionArray(String physicsTag, String applModeName, String geometryTag, String[] selection)
	{
		return this.createPhysicsImpl(physicsTag, applModeName, geometryTag, new String[][]
		{ selection });
	}

	/**
	 * Main creation path for the geometry and selection overloads: migrates the mode name,
	 * validates the tag, builds and registers the entry, then initializes it with the selection.
	 */
	Physics createPhysicsImpl(String physicsTag, String applModeName, String geometryTag, String[][] selection)
	{
		String applModeID = ApiMigratorFactory.getMigrator(this.getApiVersion())
				.migrate(IApiMigrator.ModelFeature.APPL_MODE, applModeName);
		this.checkTagIsFree(physicsTag);
		// Tags beginning with "sys", "pml" or "ie" are refused after the free-tag check; for
		// example "ie1" fails here even if no entry uses it.
		if (physicsTag.startsWith("sys") || physicsTag.startsWith("pml") || physicsTag.startsWith("ie"))
		{
			throw new FlException("X_is_not_a_valid_physics_interface_tag#" + physicsTag);
		}
		((ModelImpl)this.getModel()).getModifiedBy();
		final Physics physics = PhysicsFactory.eINSTANCE.createPhysics();
		synchronized (physics)
		{
			physics.tag(physicsTag);
			// Set the identifier tag.
			physics.identifier(physicsTag);
			// With a geometry tag the entry is bound to that geometry; without one it is attached
			// to this list's parent model instead.
			if (geometryTag != null)
			{
				((PhysicsImpl)physics).setGeom(this.getModel().geom(geometryTag));
			}
			else
			{
				((PhysicsImpl)physics).setStoredParent(this.getParentModel());
			}
			((PhysicsImpl)physics).setApplmodeID(applModeID);
			this.updateAllTags(physicsTag);
			// Registered before initialize so that, on failure, the removal below has an entry to
			// take out.
			this.getPhysints().put(this.makeInternalTag(physicsTag), physics);
			try
			{
				((PhysicsImpl)physics).initialize(selection);
			}
			catch (FlException ex)
			{
				// A failed initialize leaves no entry behind; the original FlException reaches the
				// caller.
				this.remove(physicsTag);
				throw ex;
			}
		}
		return physics;
	}

	@Override
	protected String doGetDefaultName()
	{
		return "Physics";
	}

	/**
	 * Returns a fixed name string for this list type.
	 */
	protected String getOwnModel()
	{
		return "PhysicsList";
	}

	/**
	 * Both spellings are aliases of propertyGroup.
	 */
	public MaterialModel materialmodel(String materialModelTag)
	{
		return this.propertyGroup(materialModelTag);
	}

	public MaterialModel materialModel(String materialModelTag)
	{
		return this.propertyGroup(materialModelTag);
	}
}
