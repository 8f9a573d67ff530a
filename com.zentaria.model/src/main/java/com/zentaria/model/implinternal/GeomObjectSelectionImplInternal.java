/*
 * Adapts a dbimodel geometric object selection to the public interface by forwarding calls to one
 * held internal object. That object is also passed to AbstractSelectionImplInternal. Each chaining
 * method except the no-argument clear() compares the internal result by identity. When it matches,
 * this wrapper is returned; otherwise the result is passed to ExternalUtil.returnObject(dbi, true)
 * and cast. Read methods such as objects, named and entities return internal values directly. The
 * no-argument helpers at the end are built from the other methods, so they follow the same
 * delegation.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.util.ExternalUtil;

/**
 * Wraps an internal geometric object selection. Chained calls return this
 * wrapper when the internal object returns itself.
 */
public class GeomObjectSelectionImplInternal extends
		AbstractSelectionImplInternal implements GeomObjectSelection {

	/**
	 * Same reference as the superclass holds, typed as the geometric selection so its specific
	 * calls compile without casts.
	 */
	private com.zentaria.model.dbimodel.GeomObjectSelection internal;

	/**
	 * The field is set after super(object) returns, so it is still null while the superclass
	 * constructor runs.
	 */
	protected GeomObjectSelectionImplInternal(
			com.zentaria.model.dbimodel.GeomObjectSelection object) {

		super(object);

		internal = object;
	}

	/**
	 * Example: if internal.add returns internal, sel.add(a).add(b) stays on this wrapper. A
	 * different or null result goes to returnObject, and the cast fails with ClassCastException if
	 * that result is not a GeomObjectSelection.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection add(String... obj) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.add(obj);
		if (dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection) ExternalUtil.returnObject(dbi, true);
		}
	}

	/**
	 * The object name and entity array are forwarded unchanged.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection add(String obj, int[] ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.add(obj,
				ent);
		if (dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection) ExternalUtil.returnObject(dbi, true);
		}
	}

	/**
	 * Both arrays are forwarded unchanged; how feat and ent are paired is left to the internal
	 * object.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection add(String[] feat, int[][] ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.add(feat,
				ent);
		if (dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection) ExternalUtil.returnObject(dbi, true);
		}
	}

	/**
	 * The mask and entity varargs reach the internal object as given; an empty varargs call
	 * arrives as a zero-length array.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection add(String obj, int mask, int... ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.add(obj,
				mask, ent);
		if (dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection) ExternalUtil.returnObject(dbi, true);
		}
	}

	/**
	 * Single-name variant of all, chained by identity.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection all(String ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.all(ent);
		if (dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection) ExternalUtil.returnObject(dbi, true);
		}
	}

	/**
	 * Array variant of all; all() at the end of this class calls it with objects().
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection all(String[] ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.all(ent);
		if (dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection) ExternalUtil.returnObject(dbi, true);
		}
	}

	/**
	 * Clears one named object inside the internal selection, then chains.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection clear(String obj) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.clear(obj);
		if (dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection) ExternalUtil.returnObject(dbi, true);
		}
	}

	/**
	 * Array variant of clear, forwarded and chained the same way.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection clear(String[] ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.clear(ent);
		if (dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection) ExternalUtil.returnObject(dbi, true);
		}
	}
	
	/**
	 * Direct read; the mask is passed through, and the no-argument-mask entities(String) below
	 * supplies getDim() for it.
	 */
	@Override
	public int[] entities(String obj, int mask) {
		return internal.entities(obj, mask);
	}

	/**
	 * Re-initialisation is done by the internal object; only the returned reference is inspected
	 * here.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection init() {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.init();
		if (dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection) ExternalUtil.returnObject(dbi, true);
		}
	}

	/**
	 * intype is forwarded untouched.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection init(int intype) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.init(intype);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Getter half of the named pair: it returns the internal value with no conversion.
	 */
	@Override
	public String named() {
		return internal.named();
	}

	/**
	 * Setter half of the named pair; it chains by identity like the other mutators.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection named(String name) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.named(name);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}
	
	/**
	 * Deprecated, but still forwarded and chained the same way.
	 */
	@Deprecated
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection object(String obj) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.object(obj);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Deprecated masked variant; mask is forwarded as given.
	 */
	@Deprecated
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection object(String obj, int mask) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.object(obj, mask);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Object names straight from the internal selection; all() relies on this list.
	 */
	@Override
	public String[] objects() {
		return internal.objects();
	}

	/**
	 * Removal mirror of add(String...).
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection remove(String... obj) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.remove(obj);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Removal mirror of add(String, int[]).
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection remove(String obj, int[] ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.remove(obj, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}
	
	/**
	 * Both arrays are handed over together; pairing rules are up to the internal object.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection remove(String[] feat, int[][] ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.remove(feat, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Masked removal, with mask and entities forwarded as given.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection remove(String obj, int mask, int... ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.remove(obj, mask, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}
	
	/**
	 * Replaces the selection by name and chains by identity.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection set(String... obj) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.set(obj);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Single-entity set; the int is forwarded as one value.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection set(String obj, int ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.set(obj, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Entity-array set, forwarded unchanged.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection set(String obj, int[] ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.set(obj, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Two-array set; the feat and ent references go to the internal object as given.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection set(String[] feat, int[][] ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.set(feat, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}
	
	/**
	 * Masked set; chaining follows the same identity rule.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GeomObjectSelection set(String obj, int mask, int... ent) {
		com.zentaria.model.dbimodel.GeomObjectSelection dbi = internal.set(obj, mask, ent);
		if(dbi == internal) {
			return this;
		} else {
			return (GeomObjectSelection)ExternalUtil.returnObject(dbi,true);
		}
	}

	/**
	 * Unlike the other mutators, this returns this wrapper whatever internal.clear() does, so no
	 * returnObject conversion happens here.
	 */
	public GeomObjectSelection clear() {
		// The internal return value, if any, is ignored.
		internal.clear();
		return this;
	}

	/**
	 * The entities of the object in the selection's own entity dimension.
	 */
	public int[] entities(String object) {
		// Reads getDim() from the internal object on each call, so the mask follows the
		// selection's current dimension, not one cached here.
		return internal.entities(object, internal.getDim());
	}

	/**
	 * All entities of every object that the selection holds.
	 */
	public GeomObjectSelection all() {
		// Reads objects() first, then applies all(String[]) to that array. The result therefore
		// goes through the identity check in all(String[]), and an empty name array is handled by
		// the internal object.
		return all(objects());
	}
}
