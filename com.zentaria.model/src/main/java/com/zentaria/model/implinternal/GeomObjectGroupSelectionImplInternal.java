/*
 * Adapts a dbimodel group selection to the public GeomObjectGroupSelection interface by forwarding
 * every call to one held internal object. The same object is handed to the superclass and also
 * kept here with its group-specific type. Mutating calls compare the internal result by identity
 * with the held object. If it is the same object, this wrapper is returned; otherwise the result
 * goes through ExternalUtil.returnObject(dbi, true) and is cast. Query calls such as group,
 * groupNames, size and entSize return the internal values directly, with no copy made here.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomObjectGroupSelection;
import com.zentaria.model.util.ExternalUtil;

/**
 * Wraps an internal geometric object group selection. Chained calls return
 * this wrapper when the internal object returns itself.
 */
public class GeomObjectGroupSelectionImplInternal
	extends
		GeomObjectSelectionImplInternal implements GeomObjectGroupSelection {

	/**
	 * Holds the same reference passed to super, typed as the group selection so that group-only
	 * calls like addGroup and groupEntities need no cast.
	 */
	private com.zentaria.model.dbimodel.GeomObjectGroupSelection internal;
	
	/**
	 * Protected, so instances come only from this package or from subclasses. The superclass
	 * constructor runs before this field is assigned, so any overridden method it might call would
	 * still see the field as null.
	 */
	protected GeomObjectGroupSelectionImplInternal(
			com.zentaria.model.dbimodel.GeomObjectGroupSelection object) {
		
		super(object);	
		
		internal = object;
	}

	/**
	 * Identity check example: if internal.add returns internal itself, a chain such as
	 * sel.add(a).add(b) keeps acting on this same wrapper. Any other returned object, including
	 * null, is passed to returnObject and cast, and that cast throws ClassCastException if the
	 * result does not implement GeomObjectGroupSelection.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection add(String... obj) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.add(obj);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Forwards the object name and entity array unchanged and applies the same identity rule to
	 * the result.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection add(String obj, int[] ent) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.add(obj, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * The mask and the entity varargs are passed on as given. An empty varargs call arrives as a
	 * zero-length array, not null.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection add(String obj, int mask, int... ent) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.add(obj, mask, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}
	
	/**
	 * Selects by group index. It follows the same chaining rule as the add overloads, but unlike
	 * them it has no unchecked suppression.
	 */
	@Override
	public GeomObjectGroupSelection addGroup(int... grp) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.addGroup(grp);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * The internal all(obj) result decides whether this wrapper or a converted object is returned.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection all(String obj) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.all(obj);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Clears only the named object's part of the selection inside the internal object, then chains
	 * by identity.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection clear(String obj) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.clear(obj);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Returns the internal group array as is; changes made to it by a caller are not isolated by
	 * this wrapper.
	 */
	@Override
	public int[] group() {
		return internal.group();
	}

	/**
	 * The group index is passed straight through, and no range check is made here.
	 */
	@Override
	public int[] groupEntities(int grp) {
		return internal.groupEntities(grp);
	}

	/**
	 * Plain pass-through read; the array comes unchanged from the internal object.
	 */
	@Override
	public String[] groupNames() {
		return internal.groupNames();
	}

	/**
	 * Plain pass-through read of the object name for the given group index.
	 */
	@Override
	public String groupObject(int grp) {
		return internal.groupObject(grp);
	}
	
	/**
	 * Re-initialises through the internal object; the returned reference decides whether this
	 * wrapper is reused.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection init() {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.init();
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Same as init() but passes intype on; its meaning is left to the internal object.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection init(int intype) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.init(intype);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}
	
	/**
	 * Kept deprecated for interface compatibility and forwarded the same way as the other chaining
	 * calls.
	 */
	@Deprecated
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection object(String obj) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.object(obj);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Deprecated two-argument variant; dim is forwarded untouched.
	 */
	@Deprecated
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection object(String obj, int dim) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.object(obj, dim);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Mirror of add(String...), with the same identity-based return.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection remove(String... obj) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.remove(obj);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Mirror of add(String, int[]) for removal.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection remove(String obj, int[] ent) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.remove(obj, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Mirror of the masked add for removal, with mask and entities forwarded as given.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection remove(String obj, int mask, int... ent) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.remove(obj, mask, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}
	
	/**
	 * Group-index removal; it chains like addGroup.
	 */
	@Override
	public GeomObjectGroupSelection removeGroup(int... grp) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.removeGroup(grp);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Replaces the selection through the internal set, then returns this wrapper or the converted
	 * result.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection set(String... obj) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.set(obj);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Single-entity overload; the int is forwarded as one value, not wrapped in an array here.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection set(String obj, int ent) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.set(obj, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Array overload of set; the array reference is passed on unchanged.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection set(String obj, int[] ent) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.set(obj, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}
	
	/**
	 * Masked set; the same identity check decides the returned wrapper.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectGroupSelection set(String obj, int mask, int... ent) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.set(obj, mask, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Replaces the group selection by index and chains like setGroup's add and remove
	 * counterparts.
	 */
	@Override
	public GeomObjectGroupSelection setGroup(int... grp) {
		com.zentaria.model.dbimodel.GeomObjectGroupSelection dbi = internal.setGroup(grp);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectGroupSelection)ExternalUtil.returnObject(dbi,true);
		}
	}
	
	/**
	 * Count taken directly from the internal object.
	 */
	@Override
	public int size() {
		return internal.size();
	}

  /**
   * Per-group size values read from the internal object; the group index is passed without checks.
   */
  public double[] entSize(int group) {
    return this.internal.entSize(group);
  }
}
