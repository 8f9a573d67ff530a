/*
 * Holds the units of one type for one unit system, keyed by tag, and creates new units in it. Each
 * public create overload either builds the unit directly or, when a client manager exists and
 * reports the list as not writable, hands the same work to that manager as a transactional
 * operation that also logs the call to the model history. Every build path checks the tag, fills a
 * new unit, stores it under its internal tag and then registers it with the containing unit
 * system, which also adds it to this list's dimension index. That index is rebuilt when it is
 * empty at lookup time and when the list is reinitialized.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.UNIT_TYPES;
import com.zentaria.model.internal.Unit;
import com.zentaria.model.internal.UnitList;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.methods.UnitExpressionUtil;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class UnitListImpl extends ModelEntityListImpl<Unit> implements UnitList
{
    // units grouped by dimension hash
    private HashMap<String, Vector<Unit>> dimensionIndex = new HashMap<String, Vector<Unit>>();
    
    protected UnitListImpl()
    {
        super();
    }

    protected EClass eStaticClass()
    {
        return ModelPackage.Literals.UNIT_LIST;
    }

    @SuppressWarnings("unchecked")
    public EMap<String, Unit> getUnits()
    {
        return (EMap<String, Unit>)eGet(ModelPackage.Literals.UNIT_LIST__UNITS, true);
    }

    public UNIT_TYPES getListType()
    {
        return (UNIT_TYPES)eGet(ModelPackage.Literals.UNIT_LIST__LIST_TYPE, true);
    }

    public void setListType(UNIT_TYPES newListType)
    {
        eSet(ModelPackage.Literals.UNIT_LIST__LIST_TYPE, newListType);
    }

    /**
     * Creates a unit from a symbol and the name of a physical quantity, which also supplies the
     * dimension, and returns it from whichever path runs.
     */
    public Unit create(String tag, String symbol, String quantity)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        // When this list is not writable here, run the creation through the client manager.
        final String finalTag = tag;
        final String finalSymbol = symbol;
        final String finalQuantity = quantity;
        // A null client manager means the unit is created locally, and no history entry is written
        // on that path.
        if(cm != null && !cm.isWritable(this))
            return (Unit)cm.modify(this, new ClientManager.TransactionalOperation<UnitListImpl>()
            {
                public Object execute(UnitListImpl ul)
                {
                    // ul is the instance the manager passes to the operation, so the unit is
                    // created on it and its model's history is used; the MethodCall records this
                    // list with the original arguments.
                    History h = ul.getModel().hist();
                    MethodCall me = null;
                    // me stays null when logging is off, so the same check guards setReturn and
                    // log; the call is logged only if creation returned, with its result attached.
                    if(h.shouldLog())
                        me = new MethodCall(UnitListImpl.this, "create", finalTag, finalSymbol, finalQuantity);
                    Unit unit = ul.createWithQuantity(finalTag, finalSymbol, finalQuantity);
                    if(h.shouldLog())
                    {
                        me.setReturn(unit);
                        ((HistoryImpl)h).log(me);
                    }
                    return unit;
                }
            });
        return this.createWithQuantity(tag, symbol, quantity);
    }

    public Unit create(String tag, int[] dimension)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        // When this list is not writable here, run the creation through the client manager.
        final String finalTag = tag;
        final int[] finalDimension = dimension;
        if(cm != null && !cm.isWritable(this))
            return (Unit)cm.modify(this, new ClientManager.TransactionalOperation<UnitListImpl>()
            {
                public Object execute(UnitListImpl ul)
                {
                    History h = ul.getModel().hist();
                    MethodCall me = null;
                    if(h.shouldLog())
                        me = new MethodCall(UnitListImpl.this, "create", finalTag, finalDimension);
                    Unit unit = ul.createWithDimension(finalTag, finalDimension);
                    if(h.shouldLog())
                    {
                        me.setReturn(unit);
                        ((HistoryImpl)h).log(me);
                    }
                    return unit;
                }
            });
        return this.createWithDimension(tag, dimension);
    }

    public java.util.Vector<Unit> getUnits(int[] dimension)
    {
        return this.doGetUnits(dimension);
    }

    /**
     * Creates a unit from an array of unit names and an array of powers; createWithUnits derives
     * its dimension from them.
     */
    public Unit create(String tag, String[] units, int[] powers)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        // When this list is not writable here, run the creation through the client manager.
        final String finalTag = tag;
        final String[] finalUnits = units;
        final int[] finalPowers = powers;
        if(cm != null && !cm.isWritable(this))
            return (Unit)cm.modify(this, new ClientManager.TransactionalOperation<UnitListImpl>()
            {
                public Object execute(UnitListImpl ul)
                {
                    History h = ul.getModel().hist();
                    MethodCall me = null;
                    if(h.shouldLog())
                        me = new MethodCall(UnitListImpl.this, "create", finalTag, finalUnits, finalPowers);
                    Unit unit = ul.createWithUnits(finalTag, finalUnits, finalPowers);
                    if(h.shouldLog())
                    {
                        me.setReturn(unit);
                        ((HistoryImpl)h).log(me);
                    }
                    return unit;
                }
            });
        return this.createWithUnits(tag, units, powers);
    }

    /**
     * Makes the other list mirror this one: each unit without a derivedFrom link gets a
     * counterpart in other with the same tag, created there when missing, and is then reset onto
     * it. Creation goes through other's public create methods, so it takes the client-manager path
     * when other is not writable.
     */
    @Override
    public void createReset(UnitList otherObject, boolean scrub)
    {
        createResetCommon(otherObject, scrub);
        UnitList other = otherObject;
        for(Unit unit: this)
        	// units derived from other units are skipped
        	if(unit.getDerivedFrom() == null)
        	{
                Unit otherUnit = other.hasTag(unit.tag()) ? other.get(unit.tag()) : null;
                if(otherUnit == null)
                {
        			// A unit without a quantity is recreated from its dimension alone, so its
        			// counterpart starts with no symbol; a unit with a quantity is recreated with
        			// its symbol and quantity.
        			if(unit.quantity() == null)
        				otherUnit = other.create(unit.tag(), unit.dimension());
        			else
        				otherUnit = other.create(unit.tag(), unit.symbol(), unit.quantity());
                }
                // otherUnit holds the counterpart here, whether found or just created.
                unit.createReset(otherUnit, scrub);
        	}
    }

    Unit createWithQuantity(String tag, String symbol, String quantity)
    {
        // The tag check runs before anything is built or stored. The quantity name is kept on the
        // unit, and the dimension is taken from the quantity that PhysicalQuantityManager returns
        // for it.
        checkTagIsFree(tag);
        UnitImpl unit = (UnitImpl)ModelFactory.eINSTANCE.createUnit();
        unit.tag(tag);
        unit.setSymbol(symbol);
        IPhysicalQuantity pq = PhysicalQuantityManager.getID(quantity);
        unit.setQuantity(quantity);
        unit.setDimension(pq.dimension());
        // The type must be set before registerUnit, which switches on it to decide scaling and
        // indexing.
        unit.setType(this.getListType());
        this.updateAllTags(tag);
        // The unit is stored under makeInternalTag(tag), not the raw tag; registration comes last
        // because it reads the type, dimension and symbol set above.
        this.getList().put(this.makeInternalTag(tag), unit);
    	registerUnit(unit);
        return (Unit)unit;
    }

    Unit createWithDimension(String tag, int[] dimension)
    {
        checkTagIsFree(tag);
        UnitImpl unit = (UnitImpl)ModelFactory.eINSTANCE.createUnit();
        unit.tag(tag);
        unit.setDimension(dimension);
        unit.setType(this.getListType());
        this.updateAllTags(tag);
        this.getList().put(this.makeInternalTag(tag), unit);
    	registerUnit(unit);
        return (Unit)unit;
    }

    Unit createWithUnits(String tag, String[] units, int[] powers)
    {
        checkTagIsFree(tag);
        UnitImpl unit = (UnitImpl)ModelFactory.eINSTANCE.createUnit();
        unit.tag(tag);
        unit.setUnits(units);
        unit.setPowers(powers);
        // The unit expression is placed after a leading 1 inside square brackets, the form passed
        // to UnitConverter.getDimension.
        String descr = "1[" + UnitExpressionUtil.toExpression(units, powers) + "]";
        UnitConverter uc = new UnitConverter(new ModelView(this.getModel()), null);
        unit.setDimension(uc.getDimension(descr, 2));
        unit.setType(this.getListType());
        this.updateAllTags(tag);
        this.getList().put(this.makeInternalTag(tag), unit);
    	registerUnit(unit);
        return (Unit)unit;
    }

    @SuppressWarnings("unchecked")
    @Override
    public EMap<String, Unit> getList()
    {
        return this.getUnits();
    }

    /**
     * Returns the units whose dimension gives the same hash as the array, or null for a null array
     * or when none match. For example, a base list outside SI that has no unit for the dimension
     * returns the SI base list's units for it, while a derived or additional list returns null.
     */
    public Vector<Unit> doGetUnits(int[] dimension)
    {
        if(dimension == null)
            return null;
        // For a list with no units the rebuilt index stays empty, so every lookup repeats the
        // rebuild.
        if(this.dimensionIndex.size() == 0)
            this.rebuildIndex();
        String hash = UnitUtil.dimHashCode(dimension);
        Vector<Unit> u = this.dimensionIndex.get(hash);
        if(u == null && !this.isInSiSystem())
        {
            // When the SI base list is a UnitListImpl inside the system tagged SI, its own lookup
            // skips this fallback, so the chain stops there.
            UnitSystem sis = this.getModel().unitSystem("SI");
            switch(this.getListType())
            {
                case BASE:
                    return sis.baseUnit().getUnits(dimension);
            }
        }
        return u;
    }

    /**
     * Scales and indexes one unit, then enters its symbol, tag and aliases into the containing
     * unit system's name map; the container must be a UnitSystemImpl.
     */
    private void registerUnit(UnitImpl unit)
    {
    	UnitSystemImpl us = (UnitSystemImpl)this.getContainer();
        // A type other than these three is neither scaled nor indexed, but it is still registered
        // by name.
        switch(unit.getType())
        {
            case DERIVED:
            case ADDITIONAL:
                // getSIScale multiplies each base unit's scale raised to the matching power, so
                // powers 1 and -2 over base scales 1000 and 1 give 1000 × 1 = 1000. Base units
                // keep their own scale.
                unit.setSiScale(us.getSIScale(unit.dimension()));
                // falls through
        	case BASE:
                indexUnit((Unit) unit);
        		break;
        }
        // register the symbol and the tag
    	us.registerUnitSymbol((Unit)unit, null);
        // register the aliases
    	us.registerUnitAliases((Unit)unit, null);
    }

    /**
     * Adds a unit to the HashMap that keeps track
     * of the units per dimension.
     */
    void indexUnit(Unit unit)
    {
        // index the unit
        String hash = UnitUtil.dimHashCode(unit.dimension());
        // A new vector is made for the first unit of a dimension. The put stores it, and for an
        // existing vector it puts the same object back. Indexing a unit twice leaves it in the
        // vector twice.
        Vector<Unit> vector = this.dimensionIndex.get(hash);
        if(vector == null)
            vector = new Vector<Unit>();
        vector.add(unit);
        this.dimensionIndex.put(hash, vector);
    }

    @Override
    public void reInitializeThis(boolean recurse)
    {
        // Clears the index and registers each unit again, so no unit is indexed twice.
        this.rebuildIndex();
    }

    protected void rebuildIndex()
    {
        // Replaces the map instead of clearing it, then runs registerUnit on every unit, so
        // derived and additional scales are recomputed and names are entered into the unit
        // system's map again.
        this.dimensionIndex = new HashMap<String, Vector<Unit>>();
        for(Unit otherObject: this)
        {
            UnitImpl unit = (UnitImpl)otherObject;
            this.registerUnit(unit);
        }
    }

    boolean isInSiSystem()
    {
        // The container is cast to ModelEntity, and the list counts as SI only when that entity's
        // tag is exactly SI.
        ModelEntity c = (ModelEntity)this.getContainer();
        return "SI".equals(c.tag());
    }

    protected String getOwnModel()
    {
        return "UnitList";
    }
} //UnitListImpl
