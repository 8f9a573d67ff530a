/*
 * Extends property features with dynamic property values kept in the node's dynprop list alongside
 * the statically defined ones. Lookups, existence checks and name lists consult the static side
 * first and then search or append the dynamic list. createPropValue adds each new dynamic value to
 * that list under a p:-prefixed internal name, with a scalar or matrix default chosen by property
 * type. Orphan cleanup and validation drop entries whose property is gone, removing by stored
 * index from last to first.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.DynPropValuePrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Feature whose property values include dynamically created values kept in the "dynprop" list,
  * in addition to the statically defined ones.
  */
abstract public class DynamicPropFeatureDb extends PropFeatureDb {
	public DynamicPropFeatureDb(Node n) {
		super(n);
	}

	@Override
	protected List<PropValuePrim> getExtraPropValues() {return (List<PropValuePrim>)node.dGet("dynprop");}

	/**
	 * Linear scan of the dynamic list that skips null slots and returns the first match, or null
	 * if none. The name comes without the p: prefix; in the reinitializing case the prefix is
	 * added here, so width matches an entry whose internal name is p:width.
	 */
	protected PropValuePrim newNamedApiGetSet(String name) {
		assert !name.startsWith("p:");
		List<PropValuePrim> extraPropValues = getExtraPropValues();
		for (PropValuePrim n: extraPropValues) {
			if (n==null) continue;
			if (getModel().isReinitializing() && getOperationNoCreate()==null) { // no operation yet, so use internal name (for dyn props)
				if (("p:" + name).equals(((DynPropValuePrim)n).getNameInternal()))
					return n;
			} else {
				if (name.equals(n.getName()))
					return n;
			}
		}
		return null;
	}

	public PropValuePrim getPropValueInternal(String name) {
		// Static values take precedence; the dynamic list is searched only when the base lookup
		// returns null.
		PropValuePrim v = super.getPropValueInternal(name);
		if (v==null) v = newNamedApiGetSet(name);
		return v;
	}

	public boolean hasDynamicPropValue(String name) {
		return newNamedApiGetSet(name) != null;
	}
	public boolean hasStaticPropValue(String name) {
		return super.hasPropValue(name);
	}
	@Override
	public boolean hasPropValue(String name) {
		return hasStaticPropValue(name) || hasDynamicPropValue(name);
	}
	@Override
	public boolean hasProperty(String name) {
		if (super.hasProperty(name)) return true;
		// Falls back to the method object when the base class does not know the property.
		return method().hasProperty(name); 		
	}

	@Override
	protected PropValuePrim createPropValue(Property property) {
		if (property==null) return null;
		DynPropValuePrim newValue = null;
		Property.PropertyType propType = null;

		try {
			propType = property.getType();
			switch (propType) {
				// Types in this group take a scalar default, the next group takes a matrix
				// default, and any other type gets no default.
				case m: case q: case a: case k: case o: case b: case c:
					newValue = new DynPropValuePrim("p:" + property.getName(), property.getDefault());
					break;
				case f:case d:case e:case g:case h:case i:case j: // needs to take matrix object
					newValue = new DynPropValuePrim("p:" + property.getName(), property.getDefaultMatrix());
					break;
				default:
					newValue = new DynPropValuePrim("p:" + property.getName());
			}
		} catch (FlException e) {
			// If reading the type or default throws FlException, the value is still created, just
			// without a default.
			newValue = new DynPropValuePrim("p:" + property.getName());
		}
		// Each new value is linked to its property and appended to dynprop, so later lookups by
		// name find it.
		newValue.setProperty( property );
		((List<PropValuePrim>)node.dGet("dynprop")).add(newValue);
		return newValue;
	}

	@Override
	protected void clearOrphanPropValues() {
		super.clearOrphanPropValues();
		List<PropValuePrim> extraProps = getExtraPropValues();
		List<Integer> orphanValues = new ArrayList<Integer>();
		for (int i=0;i<extraProps.size();++i) {
			PropValuePrim n2 = extraProps.get(i);
			// Null slots count as orphans here, whereas validateProperties skips them.
			if (n2 == null) orphanValues.add(i);
			else if (n2.getProperty()==null) orphanValues.add(i);
		}
		// Removing from the highest collected index down keeps earlier positions valid: with
		// orphans at 1 and 3, index 3 goes first, then 1.
		for (int i=orphanValues.size()-1;i>=0;i--) {
			extraProps.remove(orphanValues.get(i).intValue());
		}
	}

	public String[] getDynamicPropNames() {
		List<PropValuePrim> extraProps = getExtraPropValues();
		FlStringList fsl = new FlStringList(extraProps.size());
		for (PropValuePrim n: extraProps)
			if (n != null) fsl.add(n.getName());
		return fsl.toArray(); // array of size 0 if none.
	}

	public String[] getStaticPropNames() {return super.properties();}

	@Override
	public String[] properties() {
		// Static names come first, followed by the dynamic ones.
		return FlStringUtil.concatArrays(getStaticPropNames(), getDynamicPropNames());
	}

	@Override
	protected RuntimeException validateProperties(Set<String> set) {
		// May only be called while the feature is initializing.
		if (!isInitializing()) throw new RuntimeException("Illegal state detected.");
		List<PropValuePrim> extraProps = getExtraPropValues();

		// reException is never assigned, so this override always returns null.
		RuntimeException reException = null;
		CgKey indexesToDrop = new CgKey();
		PropValuePrim pvp;
		for (int i=0;i<extraProps.size();++i)
		{
			pvp = extraProps.get(i);
			if (pvp == null) continue;
			// Each entry passes through the reinitPropValue hook, which is empty here, before the
			// shared re-initialization without children; entries left without a property are
			// dropped, and the rest add their name to set only if they hold a value.
			reinitPropValue(pvp);
			reInitPropValue(pvp, ReInitInfo.noChildren);
			// set removal criteria
			if (pvp.getProperty() == null) indexesToDrop.add(i);
			else if (!pvp.isNull()) set.add(pvp.getName());
		}
		// Walks the recorded indexes from last to first, as clearOrphanPropValues does.
		for (int i=indexesToDrop.size()-1;i>=0;--i) {
			extraProps.remove(indexesToDrop.get(i));
		}
		return reException;
	}

	protected void reinitPropValue(PropValuePrim pvp) {}

	@Override
	protected void disposeThis() {
		super.disposeThis();
		// Also releases the model event manager's property event handler for this node.
		getModel().metaUtil().getModelEventManager().disposePropertyEventHandler(node);
	}
}
