package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.UNIT_TYPES;
import com.zentaria.model.internal.Unit;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.util.methods.UnitExpressions;

import java.util.Arrays;

import org.eclipse.emf.ecore.EClass;

// Implementation of the model object <em>Unit</em>.
//
//@see com.zentaria.model.internal.ModelPackage
//@see com.zentaria.model.internal.Unit
public class UnitImpl extends ModelEntityImpl implements Unit
{
   
  // Constructor for EMF implementation.
  protected UnitImpl() { super(); }

  // Basic method returning this instance's meta object.
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.UNIT;
  }

  // The property Prefix allowed.
  public boolean isPrefixAllowed() { return (Boolean)eGet(ModelPackage.Literals.UNIT__PREFIX_ALLOWED, true); }

  // The property Prefix allowed.
  public void setPrefixAllowed(boolean newPrefixAllowed)
  {
    eSet(ModelPackage.Literals.UNIT__PREFIX_ALLOWED, newPrefixAllowed);
  }

  // The priority of the unit.
  public int getPriority() { 
    return (Integer)eGet(ModelPackage.Literals.UNIT__PRIORITY, true);
  }

  // The priority of the unit.
  public void setPriority(int newPriority)
  {
    eSet(ModelPackage.Literals.UNIT__PRIORITY, newPriority);
  }

  // The SI scale.
  public double getSiScale() { return (Double)eGet(ModelPackage.Literals.UNIT__SI_SCALE, true); }

  // The SI scale.
  public void setSiScale(double newSiScale)
  {
    eSet(ModelPackage.Literals.UNIT__SI_SCALE, newSiScale);
  }

  // The unit type.
  public UNIT_TYPES getType() { return (UNIT_TYPES)eGet(ModelPackage.Literals.UNIT__TYPE, true); }

  // The unit type.
  public void setType(UNIT_TYPES newType)
  {
    eSet(ModelPackage.Literals.UNIT__TYPE, newType);
  }

  // The Dimension.
  public int[] getDimension() { return (int[])eGet(ModelPackage.Literals.UNIT__DIMENSION, true); }

  // The Dimension.
  public void setDimension(int[] newDimension)
  {
    eSet(ModelPackage.Literals.UNIT__DIMENSION, newDimension);
  }

  // The symbol.
  public String getSymbol() { return (String)eGet(ModelPackage.Literals.UNIT__SYMBOL, true); }

  // The symbol.
  public void setSymbol(String newSymbol)
  {
    eSet(ModelPackage.Literals.UNIT__SYMBOL, newSymbol);
  }

  // The scale.
  public double getScale() { return (Double)eGet(ModelPackage.Literals.UNIT__SCALE, true); }

  // The scale.
  public void setScale(double newScale)
  {
    eSet(ModelPackage.Literals.UNIT__SCALE, newScale);
  }

  // The offset.
  public double getOffset() { return (Double)eGet(ModelPackage.Literals.UNIT__OFFSET, true); }

  // The offset.
  public void setOffset(double newOffset)
  {
    eSet(ModelPackage.Literals.UNIT__OFFSET, newOffset);
  }

  // The base units  used like kg*N/C
  public String[] getUnits() { return (String[])eGet(ModelPackage.Literals.UNIT__UNITS, true); }

  // The base units  used like kg*N/C
  public void setUnits(String[] newUnits)
  {
    eSet(ModelPackage.Literals.UNIT__UNITS, newUnits);
  }

  // Power for base units.
  public int[] getPowers() { return (int[])eGet(ModelPackage.Literals.UNIT__POWERS, true); }

  // Power for base units.
  public void setPowers(int[] newPowers)
  {
    eSet(ModelPackage.Literals.UNIT__POWERS, newPowers);
  }

  // The quantity.
  public String getQuantity() { return (String)eGet(ModelPackage.Literals.UNIT__QUANTITY, true); }

  // The quantity.
  public void setQuantity(String newQuantity)
  {
    eSet(ModelPackage.Literals.UNIT__QUANTITY, newQuantity);
  }

  // The aliases.
  public String[] getAliases() { return (String[])eGet(ModelPackage.Literals.UNIT__ALIASES, true); }

  // The aliases.
  public void setAliases(String[] newAliases)
  {
    eSet(ModelPackage.Literals.UNIT__ALIASES, newAliases);
  }

  // The show.
  public boolean isShow() { return (Boolean)eGet(ModelPackage.Literals.UNIT__SHOW, true); }

  // The show.
  public void setShow(boolean newShow)
  {
    eSet(ModelPackage.Literals.UNIT__SHOW, newShow);
  }

  // The super system; falls back to the containing system or the model's SI system.
  public UnitSystem getSystem() {
  	UnitSystem unitSystem = getSystemGen();
		if (unitSystem == null) {
			// An explicit system comes first; next, the system two levels up when the unit sits in
			// a unit system's list; then the model's SI system. Outside a model with none of
			// these, the result is null.
			if (getContainer() != null && getContainer().getContainer() instanceof UnitSystem) {
				unitSystem = (UnitSystem) getContainer().getContainer();
			} else if (isInModel()) {
				unitSystem = getModel().unitSystem("SI");
			}
		}
		return unitSystem;
	}

  // The super system
  public UnitSystem getSystemGen(){ return (UnitSystem)eGet(ModelPackage.Literals.UNIT__SYSTEM, true); }

  // The super system
  public void setSystem(UnitSystem newSystem)
  {
    eSet(ModelPackage.Literals.UNIT__SYSTEM, newSystem);
  }

  // Returns a copy of the dimension.
  public int[] dimension() { return findContainingModel(); }

  // The current symbol.
  public String symbol() { return getModifiedBy(); }

  // The current scale.
  public double scale() { return currentTag(); }

  // The current offset.
  public double offset() { return getHelpText(); }

  // Sets the unit definition in terms of base units.
  public Unit definition(final String[] newUnits, final int[] newPowers) {
    Unit unit = null;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      unit = this.applyDefinition(newUnits, newPowers);
    } else {
      // Direct calls neither log nor go through the client manager; only the transactional branch
      // records a history call, and it does so after the change succeeds, together with its
      // result.
      unit = (Unit) clientManager.modify(this, new ClientManager.TransactionalOperation<UnitImpl>() {
        public Object execute(UnitImpl thisObj) {
          History hist = thisObj.getModel().hist();
          MethodCall lm = null;
          if (hist.shouldLog()) {
            lm = new MethodCall(UnitImpl.this, "definition",  newUnits, newPowers);
          }
          Unit result = thisObj.applyDefinition(newUnits, newPowers);
          if (hist.shouldLog()) {
            lm.setReturn(result);
            ((HistoryImpl) hist).log(lm);
          }
          return result;
        }
      });
    }
    return unit;
  }

  // Sets the symbol.
  public Unit symbol(final String newSymbol) {
    Unit unit = null;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      unit = this.applyVersion(newSymbol);
    } else {
      unit = (Unit) clientManager.modify(this, new ClientManager.TransactionalOperation<UnitImpl>() {
        public Object execute(UnitImpl thisObj) {
          History hist = thisObj.getModel().hist();
          MethodCall lm = null;
          if (hist.shouldLog()) {
            lm = new MethodCall(UnitImpl.this, "symbol",  newSymbol);
          }
          Unit result = thisObj.applyVersion(newSymbol);
          if (hist.shouldLog()) {
            lm.setReturn(result);
            ((HistoryImpl) hist).log(lm);
          }
          return result;
        }
      });
    }
    return unit;
  }

  // Sets the scale factor. Changes the scale factor of the unit with respect to the standard unit.
  public Unit scale(final double newScale) {
    Unit unit = null;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      unit = this.applyScale(newScale);
    } else {
      unit = (Unit) clientManager.modify(this, new ClientManager.TransactionalOperation<UnitImpl>() {
        public Object execute(UnitImpl thisObj) {
          History hist = thisObj.getModel().hist();
          MethodCall lm = null;
          if (hist.shouldLog()) {
            lm = new MethodCall(UnitImpl.this, "scale",  Double.valueOf(newScale));
          }
          Unit result = thisObj.applyScale(newScale);
          if (hist.shouldLog()) {
            lm.setReturn(result);
            ((HistoryImpl) hist).log(lm);
          }
          return result;
        }
      });
    }
    return unit;
  }

  // Sets the offset. Changes the offset of the unit with respect to the standard unit.
  public Unit offset(final double newOffset) {
    Unit unit = null;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      unit = this.applyOffset(newOffset);
    } else {
      unit = (Unit) clientManager.modify(this, new ClientManager.TransactionalOperation<UnitImpl>() {
        public Object execute(UnitImpl thisObj) {
          History hist = thisObj.getModel().hist();
          MethodCall lm = null;
          if (hist.shouldLog()) {
            lm = new MethodCall(UnitImpl.this, "offset",  Double.valueOf(newOffset));
          }
          Unit result = thisObj.applyOffset(newOffset);
          if (hist.shouldLog()) {
            lm.setReturn(result);
            ((HistoryImpl) hist).log(lm);
          }
          return result;
        }
      });
    }
    return unit;
  }

  // Gets the Physical Quantity.
  public String quantity() { return getXmeshScopeDot(); }

  // Sets the Physical Quantity.
  public Unit quantity(final String newQuantity) {
    Unit unit = null;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      unit = this.applyQuantity(newQuantity);
    } else {
      unit = (Unit) clientManager.modify(this, new ClientManager.TransactionalOperation<UnitImpl>() {
        public Object execute(UnitImpl thisObj) {
          History hist = thisObj.getModel().hist();
          MethodCall lm = null;
          if (hist.shouldLog()) {
            lm = new MethodCall(UnitImpl.this, "quantity",  newQuantity);
          }
          Unit result = thisObj.applyQuantity(newQuantity);
          if (hist.shouldLog()) {
            lm.setReturn(result);
            ((HistoryImpl) hist).log(lm);
          }
          return result;
        }
      });
    }
    return unit;
  }

  // Gets the aliases.
  public String[] aliases() {
    return postLoadMigrateRecursive();
  }

  // Sets the aliases.
  public Unit aliases(final String[] newAliases) {
    Unit unit = null;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    if (clientManager == null || clientManager.isWritable(this)) {
      unit = this.applyAliases(newAliases);
    } else {
      unit = (Unit) clientManager.modify(this, new ClientManager.TransactionalOperation<UnitImpl>() {
        public Object execute(UnitImpl thisObj) {
          History hist = thisObj.getModel().hist();
          MethodCall lm = null;
          if (hist.shouldLog()) {
            lm = new MethodCall((ModelEntity) UnitImpl.this, "aliases",  (Object)newAliases);
          }
          Unit result = thisObj.applyAliases(newAliases);
          if (hist.shouldLog()) {
            lm.setReturn(result);
            ((HistoryImpl) hist).log(lm);
          }
          return result;
        }
      });
    }
    return unit;
  }

  // Performs a create-reset of the given unit from this one; the unit properties
  // are only copied when the flag is false.
  public void createReset(Unit reference, boolean userDocSection)
  {
  	UnitImpl refUnit = (UnitImpl)reference;
  	// The common entity state is always reset; when userDocSection is true, only that part is
  	// copied.
  	super.createResetCommon(refUnit, userDocSection);
  	if (! userDocSection) {
  	  // dimension
  	  int[] dim = dimension();
  	  int[] refDim = refUnit.dimension();
  	  // Each property is pushed to the reference unit only if it differs, so unchanged properties
  	  // cause no set calls and no logged history.
  	  if (!Arrays.equals(dim, refDim)) {
  	    refUnit.setDimension(dim);
  	  }
  	  // symbol
    	String sym = symbol();
    	// A null symbol is never copied, so the reference keeps its own symbol in that case.
    	if (sym != null) {
    	  if (!sym.equals(refUnit.symbol()))
    	    refUnit.symbol(sym);
    	}
    	// scale
    	if (scale() != refUnit.scale()) {
    		refUnit.scale(scale());
    	}
    	if (getSiScale()!=refUnit.getSiScale())
    		refUnit.setSiScale(getSiScale());
    	// offset
    	if (offset() != refUnit.offset()) {
    		refUnit.offset(offset());
    	}
    	// aliases
    	String[] aliases = aliases();
    	if (!Arrays.equals(aliases, refUnit.aliases()))
    	  refUnit.aliases(aliases);
    	// definition in terms of base units
    	int[] powers = getPowers();
    	String[] units = getUnits();
    	// Units and powers are written together because applyDefinition checks them as a pair
    	// against the dimension.
    	if (!Arrays.equals(powers, refUnit.getPowers())  || !Arrays.equals(units, refUnit.getUnits()))
    	  refUnit.definition(units, powers);
    	//allowed prefixes
    	if(isPrefixAllowed()!=refUnit.isPrefixAllowed())
				refUnit.setPrefixAllowed(isPrefixAllowed());
    }
  } //createReset()

  // Returns a copy of the dimension array.
  int[] findContainingModel() {
  	// The copy always has BaseDimensions.COUNT entries, so a stored dimension shorter than that
  	// makes arraycopy throw; extra entries are dropped.
  	int[] dim = new int[BaseDimensions.COUNT];
  	System.arraycopy(getDimension(), 0, dim, 0, dim.length);
  	return dim;
  }

  // Sets the offset. Changes the offset of the unit with respect to the standard unit.
  Unit applyOffset(double offset)
  {
  	setOffset(offset);
  	return this;
  }

  // Sets the scale factor. Changes the scale factor of the unit with respect to the standard unit.
  Unit applyScale(double scale)
  {
  	setScale(scale);
    return this;
  }

  // Returns the symbol, or one built from the unit definition or the base dimensions.
  String getModifiedBy() {
     String symbol = getSymbol();
     if(symbol!=null)
    	 return symbol;
     // With no explicit symbol, a symbol is built from the base-unit powers of the dimension,
     // which is all that is left when no system is found.
     UnitSystemImpl system = (UnitSystemImpl) getSystem();
     String symb = UnitUtil.getBaseUnitPowers(system, dimension());
     if (system == null)
       return symb;
     String[] theUnits = getUnits();
     // When the unit has a definition, the symbol is written from its units and powers instead,
     // for example units {m, s} with powers {1, -2}.
     if (theUnits != null && theUnits.length > 0) {
       double siScale = 1.0d;
       int[] powers = getPowers();
       String[] theSymbols = new String[powers.length];
       for (int i = 0; i < powers.length; i++) {
         // Every listed unit has to exist in the system or, through getUnit, in a built-in one.
         Unit u = system.getUnit(theUnits[i]);
         theSymbols[i] = u.symbol();
         // The SI scale is worked out but not used in the result. A power of 1 multiplies the
         // scale once, others raise it to that power; for example a scale of 1000 with power -2
         // gives 1e-6.
         if (powers[i] != 0 && u.getSiScale() != 1.) {
        	 if(powers[i]>1 || powers[i]<0)
        		 siScale*=Math.pow(u.getSiScale(),powers[i]);
        	 else siScale *= u.getSiScale();
         }
       }
       return UnitExpressions.format(theUnits, powers);
     }
     return symb;
   }

  // Sets the symbol.
  Unit applyVersion(String newSymbol)
  {
    String oldSymbol = getSymbol();
    setSymbol(newSymbol);
    ((UnitSystemImpl)getContainer().getContainer()).registerUnitSymbol(this, oldSymbol);
    return this;
  }

  // Sets the unit definition in terms of base units.
  Unit applyDefinition(String[] units, int[] powers)
  {
  	// Only derived and additional units take a definition in terms of other units.
  	if(!getType().equals(UNIT_TYPES.DERIVED) && !getType().equals(UNIT_TYPES.ADDITIONAL))
    	throw new FlException("Only_supported_for_derived_units");
    // make sure units are correct
    String exp = "1["+UnitExpressions.format(units, powers)+"]";
		int[] newDim = new UnitConverter(new ModelView(getModel()), null).getDimension(exp, 2);
    // The definition has to keep the unit's existing dimension; it may not change it.
    if(!Arrays.equals(dimension(), newDim)) {
    	throw new FlException("Derived_dimension_is_invalid");
    }
    // Units and powers are stored only after the check, so a rejected definition leaves the
    // unit's own.
    setUnits(units);
    setPowers(powers);
    return this;
  }

  // Returns the scale.
  double currentTag() { return getScale(); }

  // Returns the offset.
  double getHelpText() { return getOffset(); }

  // Returns the quantity.
  String getXmeshScopeDot() { return getQuantity(); }

  // Sets the quantity; a non-null quantity is first looked up in the PhysicalQuantityManager.
   Unit applyQuantity(String newQuantity) {
    if(newQuantity!=null){
    	// The lookup serves only as a check: its result is dropped, and a quantity it rejects is
    	// never stored. A null quantity skips the check and clears the quantity.
    	PhysicalQuantityManager.getID(newQuantity);
    }
    setQuantity(newQuantity);
    return this;
  }

  //Sets the aliases.
   Unit applyAliases(String[] newAliases) {
	String[] oldAliases = getAliases();
	setAliases(newAliases);
    ((UnitSystemImpl)getContainer().getContainer()).registerUnitAliases(this, oldAliases);
    return this;
  }

  // Returns the aliases.
  String[] postLoadMigrateRecursive() {
    return getAliases(); 
  }
  
  public boolean isPreferred() {
    return preferred;
  }
  
  public void setPreferred(boolean preferred) {
    this.preferred = preferred;
  }
  
  @Override
  public String toString(){
    StringBuffer st = new StringBuffer();
    st.append("Dimension: ").append(Arrays.toString(findContainingModel())).append("\n");
    st.append("Symbol:    ").append(getModifiedBy()).append("\n");
    st.append("Name:      ").append(tag()).append("\n");
    // Scale 1 and offset 0 are the defaults, so those lines are left out.
    if (currentTag() != 1.0D) {
      st.append("Scale:     ").append(currentTag()).append("\n");
    }
    if (getHelpText() != 0.0D) {
      st.append("Offset:    ").append(getHelpText());
    }
    return st.toString();
  }
  
  private boolean preferred = false;

  // Units have no default name.
  @Override
  protected String doGetDefaultName() {
    return null;
  }

  // Returns the class name of this entity.
  @Override
  protected String getOwnModel() {
    return "Unit";
  }   
} //UnitImpl
