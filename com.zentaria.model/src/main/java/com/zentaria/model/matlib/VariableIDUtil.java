/*
 * Supplies several implementations of variable descriptors that give a variable's ID, base name,
 * description, tensor shape, unit, material-property group and parameter spec, along with
 * string-matrix helpers they share. Shapes are two-element size arrays of rows and columns;
 * makeIndexedComponents and getZeroMatrix turn such a shape into matrices of component names or of
 * "0" defaults. VariableIDImpl and DynamicVariableID hold their values in fields,
 * QuantityVariableID derives everything from an IPhysicalQuantity, and WrappedVariableID forwards
 * to another descriptor with an optional name and description. The classes with their own ID-based
 * equals treat two descriptors as equal when their IDs match, whatever their class, and their
 * hashCode comes from the same ID.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.methods.ArrayUtil;

public class VariableIDUtil
{
  /**
   * Reads only the first two entries of inSize, as rows and columns; a size of {2,3} gives a 2x3
   * matrix with every entry "0".
   */
  public static String[][] getZeroMatrix(int[] inSize) {
    String[][] val = new String[inSize[0]][inSize[1]];
    for(int i = 0; i < inSize[0]; ++i) {
      for(int j = 0; j < inSize[1]; ++j) {
        val[i][j] = "0";
      }
    }
    return val;
  }
  
  /**
   * Always builds a 3x3 identity matrix of strings, with "1" on the diagonal and "0" elsewhere.
   */
  public static String[][] getUnitMatrix()
  {
    final int N = 3;
    String[][] val = new String[N][N];
    for(int i = 0; i < N; ++i) {
      for(int j = 0; j < N; ++j) {
        val[i][j] = (i == j) ? "1" : "0";
      }
    }
    return val;
  }
  
  
  
  /**
   * Default parameter spec and default values, both derived from the subclass's tensor type, size
   * and unit, for subclasses that don't supply their own.
   */
  public abstract static class AbstractVariableID implements IVariableID
  {
    @Override
    public ParamSpec getParamSpecOrNull()
    {
      return VariableIDUtil.makeParamSpec(this);
    }

    @Override
    public String[][] getDefaultComponentValues() {
        return getZeroMatrix(getTensorType().getVariableSize());
    }
  }
  
  
  
  
  /**
   * Builds the spec from the variable's size and description, then copies its unit onto it, so the
   * spec shows any description or unit a subclass returns.
   */
  public static ParamSpec makeParamSpec(IVariableID var)
  {
    ParamSpec spec = ParamSpec.fromSize(var.getTensorType().getVariableSize(), var.getDescription(), false);
    spec.setUnit(var.getUnit());
    return spec;
  }
  
  
  /**
   *   Tensor spec for a column array of unspecified length.
   */
  public static class VariableSizeArray implements ITensorSpec
  {

    @Override
    public String getTypeID()
    {
      return "VARIABLE_SIZE_ARRAY";
    }

    @Override
    public int[] getVariableSize()
    {
      // A row count of -1 marks the length as not fixed; the column count stays 1.
      return new int[] { -1, 1 };
    }

    @Override
    public String getDescription()
    {
      return "Variable_size_array";
    }

    @Override
    public String getComponentDescription(String tensorName)
    {
      // With tensor name "x" this gives "xi; i=1..n".
      return tensorName + "i; i=1..n";
    }
  }
  
  
  /**
   *   Variable-length parameter array that cannot be assigned from other variables or quantities.
   */
  public static class VariableSizeParameterArrayID extends DynamicVariableID
  {

    public VariableSizeParameterArrayID(String baseName, String description, String groupName)
    {
      // Fixed type ID, the variable-size tensor spec, unit "1" and no quantity field; the
      // canAssignFrom overrides below mean the null quantity field is never compared.
      super("VARIABLE_SIZE_PARAMETER_ARRAY", baseName, description, new VariableSizeArray(), "1", groupName, null);
    }

    @Override
    public String[][] getTensorComponentNames(String prefix)
    {
      throw new RuntimeException("Component_names_are_not_available_for_variable_length_parameters");
    }
   
    @Override
    public boolean canAssignFrom(IVariableID other, boolean ignoreUnits)
    {
      return false;
    }

    @Override
    public boolean canAssignFrom(IPhysicalQuantity other)
    {
      return false;
    }

    @Override
    public boolean equals(IVariableID o)
    {
      return false;
    }

    @Override
    public ParamSpec getParamSpecOrNull()
    {
      // Returns an empty vector spec, because makeParamSpec would need a fixed size that this
      // tensor type does not have.
      return new VectorSpec(0, description);
    }

    @Override
    public String toString()
    {
      return "Varaible size parameter array (" + getID() + ")";
    }
    
    
  }
  
  
  
  /**
   *   Simple pass-through wrapper around a IVariableID, but with possibly different base name and description.
   */
  public static class WrappedVariableID extends AbstractVariableID
  {
    private final IVariableID wrapped;
    /**
     * A null override means the wrapped descriptor's value is used; the setters return this so
     * calls can be chained.
     */
    private String baseNameOverride = null;
    private String descriptionOverride = null;
    
    
    public WrappedVariableID(IVariableID wrapped)
    {
      this.wrapped = wrapped;
    }
    
    
    public WrappedVariableID setBaseName(String name)
    {
      baseNameOverride = name;
      return this;
    }
    
    public WrappedVariableID setDescription(String description)
    {
      descriptionOverride = description;
      return this;
    }
    
    /**
     * The ID is never overridden, so equality, hashing and ID-based assignment checks still follow
     * the wrapped descriptor.
     */
    @Override
    public String getID()
    {
      return wrapped.getID();
    }

    @Override
    public String getBaseName()
    {
      if(baseNameOverride != null) return baseNameOverride;
      return wrapped.getBaseName();
    }

    @Override
    public String getDescription()
    {
      if(descriptionOverride != null) return descriptionOverride;
      return wrapped.getDescription();
    }

    @Override
    public ITensorSpec getTensorType()
    {
      return wrapped.getTensorType();
    }

    @Override
    public String getUnit()
    {
      return wrapped.getUnit();
    }

    @Override
    public boolean canAssignFrom(IVariableID other, boolean ignoreUnits)
    {
      return wrapped.canAssignFrom(other, ignoreUnits);
    }

    @Override
    public boolean canAssignFrom(IPhysicalQuantity other)
    {
      return wrapped.canAssignFrom(other);
    }

    @Override
    public String getTensorName(String pre)
    {
      // Uses getBaseName, so a base-name override also changes the tensor name and the component
      // names below.
      return pre + getBaseName();
    }

    @Override
    public String[][] getTensorComponentNames(String pre)
    {
      return makeIndexedComponents(pre + getBaseName(), getTensorType().getVariableSize());
    }
    
    @Override
    public IVariableID.GroupPropertyPair getGroupPropertyPairOrNull()
    {
      return wrapped.getGroupPropertyPairOrNull();
    }

    /**
     *  Objects equal only if wrapped objects are equal
     */
    @Override
    public boolean equals(Object other)
    {
      // Hands the comparison to the wrapped descriptor, so the result depends on its equals.
      return wrapped.equals(other);
    }
    
    @Override
    public String toString()
    {
      return "Wrapped variable: " + wrapped;
    }

    @Override
    public int hashCode()
    {
      return wrapped.hashCode();
    }
    
  }
  
  
  
  
  public static class VariableIDImpl implements IVariableID
  {
    private String identifier;
    private String baseName;
    private String description;
    private ITensorSpec tensorType;
    private String unit;
    private String groupName;
    
    
    public VariableIDImpl(String identifier, String baseName, String description, ITensorSpec type, String unit, String groupName)
    {
      this.identifier = identifier;
      this.baseName = baseName;
      this.description = description;
      tensorType = type;
      this.unit = unit;
      this.groupName = groupName;
    }



    @Override
    public String getID()
    {
      return identifier;
    }



    @Override
    public String getBaseName()
    {
      return baseName;
    }



    @Override
    public String getDescription()
    {
      return description;
    }



    @Override
    public ITensorSpec getTensorType()
    {
      return tensorType;
    }



    @Override
    public String getUnit()
    {
      return unit;
    }



    @Override
    public boolean canAssignFrom(IVariableID other, boolean ignoreUnits)
    {
      // Assignment from another variable is allowed only when the IDs match; ignoreUnits has no
      // effect here.
      return other.getID().equals(getID());
    }



    @Override
    public boolean canAssignFrom(IPhysicalQuantity other)
    {
      return false;
    }



    @Override
    public String getTensorName(String pre)
    {
      return pre + baseName;
    }



    @Override
    public String[][] getTensorComponentNames(String pre)
    {
      return makeIndexedComponents(pre + baseName, tensorType.getVariableSize());
    }



    @Override
    public String[][] getDefaultComponentValues()
    {
      return getZeroMatrix(getTensorType().getVariableSize());
    }



    @Override
    public GroupPropertyPair getGroupPropertyPairOrNull()
    {
      // A group name makes this a material property, keyed by group and base name; without it
      // there is no pair.
      if(groupName != null) {
        return new GroupPropertyPair(groupName, baseName);
      }
      return null;
    }



    @Override
    public ParamSpec getParamSpecOrNull()
    {
      return makeParamSpec(this);
    }

    /**
     * Equality goes by ID against any IVariableID. hashCode is derived from the ID to stay
     * consistent with equals.
     */
    @Override
    public boolean equals(Object other)
    {
      // Any IVariableID with the same ID counts as equal, even one of another class, which keeps
      // lookups in hash-based collections consistent with hashCode.
      if(other instanceof IVariableID)
      {
        IVariableID o = (IVariableID) other;
        return o.getID().equals(getID());
      }
      return false;
    }
    
    
    @Override
    public String toString()
    {
      return "Varaible impl (" + getID() + ")";
    }

    @Override
    public int hashCode()
    {
      return getID().hashCode();
    }
  }
  
  
  
  
  
  
  /**
   *  A pure Java implementation of a Variable Descriptor.
   */
  public static class DynamicVariableID extends AbstractVariableID
  { 
    /**
     * Package-private fields so subclasses in this package, such as VariableSizeParameterArrayID,
     * can read them directly.
     */
    String identifier;
    String baseName;
    String description;
    ITensorSpec tensorType;
    String unit;
    String groupName;
    /**
     * Field name of the physical quantity this variable may be assigned from.
     */
    String quantityField;
    
    
    /**
     * @param quantityField Name of the quantity that this varable can be assigned from.
     * @param groupName If null, this variable will not be considered a material property
     */
    public DynamicVariableID(String identifier, String baseName, String description, ITensorSpec type, String unit, String groupName,
        String quantityField)
    {
      this.identifier = identifier;
      this.baseName = baseName;
      this.description = description;
      tensorType = type;
      this.unit = unit;
      this.groupName = groupName;
      this.quantityField = quantityField;
    }



    @Override
    public String getID()
    {
      return identifier;
    }



    @Override
    public String getBaseName()
    {
      return baseName;
    }



    @Override
    public String getDescription()
    {
      return description;
    }



    @Override
    public ITensorSpec getTensorType()
    {
      return tensorType;
    }



    @Override
    public String getUnit()
    {
      return unit;
    }



    @Override
    public boolean canAssignFrom(IVariableID other, boolean ignoreUnits)
    {
      return other.getID().equals(getID());
    }



    @Override
    public boolean canAssignFrom(IPhysicalQuantity other)
    {
      // Matches when the quantity's field name equals the stored quantity field, e.g.
      // quantityField "density" matches a quantity whose fieldName() is "density".
      return quantityField.equals(other.fieldName());
    }



    @Override
    public String getTensorName(String pre)
    {
      return pre + baseName;
    }



    @Override
    public String[][] getTensorComponentNames(String pre)
    {
      return makeIndexedComponents(pre + baseName, tensorType.getVariableSize());
    }
    
    
    
    @Override
    public IVariableID.GroupPropertyPair getGroupPropertyPairOrNull()
    {
      if(groupName == null) return null;
      return new IVariableID.GroupPropertyPair(groupName, baseName);
    }
    


    @Override
    public boolean equals(Object other)
    {
      if(other instanceof IVariableID)
      {
        IVariableID o = (IVariableID) other;
        return o.getID().equals(getID());
      }
      return false;
    }
    
    @Override
    public String toString()
    {
      return "Dynamic varaible (" + getID() + ")";
    }

    @Override
    public int hashCode()
    {
      // identifier is the value getID returns, so equal descriptors hash alike.
      return identifier.hashCode();
    }
    
    
  }
  
  
  
  /**
   *   Variable descriptor backed by a physical quantity.
   */
  public static class QuantityVariableID extends AbstractVariableID
  {
    /**
     * All of the descriptor's properties are read from this quantity on each call rather than
     * cached.
     */
    private IPhysicalQuantity quantity;
    private String groupName = null;
    
    public QuantityVariableID(IPhysicalQuantity quantity)
    {
      this.quantity = quantity;
    }
    
    public QuantityVariableID(IPhysicalQuantity quantity, String group)
    {
      this.quantity = quantity;
      this.groupName = group;
    }
    
    @Override
    public String getID()
    {
      // The ID is a fixed prefix plus the quantity's field name, so two descriptors for quantities
      // with the same field name are equal even if their groups differ.
      return "com.zentaria.pq." + quantity.fieldName();
    }

    @Override
    public String getBaseName()
    {
      return quantity.varName();
    }

    @Override
    public String getDescription()
    {
      return quantity.descr();
    }

    @Override
    public ITensorSpec getTensorType()
    {
      // A new spec object is created on each call; its size and type ID come straight from the
      // quantity.
      return new ITensorSpec()
      {
        @Override
        public int[] getVariableSize()
        {
          return quantity.size();
        }
        
        @Override
        public String getTypeID()
        {
          return quantity.fieldName();
        }

        @Override
        public String getDescription()
        {
          return "Matrix";
        }
        
        // Picks index letters from the size: {1,1} gives the bare name, {3,3} gives "ij", {3,1}
        // gives "i" and {1,3} gives "j".
        @Override
        public String getComponentDescription(String tensorName) {
          int[] size = quantity.size();
          // A product of 1 means a single component, so no index is added whatever the array's
          // length.
          if(ArrayUtil.product(size) == 1) {
            return tensorName;
          } else if(size.length > 0 && size[0] > 1) {
            if(size.length > 1 && size[1] > 1) {
              return tensorName + "ij";
            } else {
              return tensorName + "i";
            }
          } else if(size.length > 1 && size[1] > 1) {
            return tensorName + "j";
          } else {
            return tensorName;
          }
        }
      };
    }

    @Override
    public String getUnit()
    {
      // The unit string is built from the quantity's dimension exponents in the SI base units.
      int[] dim = quantity.dimension();
      return UnitUtil.getBaseUnitPowers(UnitUtil.unitSystem("SI"), dim);
    }

    @Override
    public boolean canAssignFrom(IVariableID other, boolean ignoreUnits)
    {
      // Hands the check to the other descriptor, asking whether it accepts this quantity; a
      // DynamicVariableID, for example, accepts it when its quantity field equals the field name.
      return (other != null && other.canAssignFrom(quantity));
    }

    @Override
    public boolean canAssignFrom(IPhysicalQuantity other)
    {
      // Compares quantity identity only; the IVariableID overload above does not call this one.
      return quantity.hasSameID(other);
    }

    @Override
    public String getTensorName(String pre)
    {
      return pre + getBaseName();
    }

    @Override
    public String[][] getTensorComponentNames(String pre)
    {
      return makeIndexedComponents(getTensorName(pre), getTensorType().getVariableSize());
    }

    /**
     *   If no group is given and the quantity is a material property, it is placed in the default group
     *   under its field name.
     */
    @Override
    public IVariableID.GroupPropertyPair getGroupPropertyPairOrNull()
    {
      // An explicit group is paired with the base name (varName), while the default group below
      // uses the field name instead.
      if(groupName != null) return new IVariableID.GroupPropertyPair(groupName, getBaseName()); 
      else {
        if(quantity.isMaterialProp()) return new IVariableID.GroupPropertyPair("def", quantity.fieldName());
      }
      return null;
    }

    @Override
    public ParamSpec getParamSpecOrNull()
    {
      // The spec is built from the quantity itself rather than through makeParamSpec.
      return ParamSpec.fromPhysicalQuantity(quantity);
    }

    @Override
    public boolean equals(Object other)
    {
      if(other instanceof IVariableID)
      {
        IVariableID o = (IVariableID) other;
        return o.getID().equals(getID());
      }
      return false;
    }
    
    @Override
    public String toString()
    {
      return "Quantity varaible (" + getID() + ")";
    }

    @Override
    public int hashCode()
    {
      return getID().hashCode();
    }

  }
  
  

  
  
  
  /**
   * Builds one name per component from the first two size entries, adding a 1-based row index only
   * when there are several rows and a column index only when there are several columns.
   */
  public static String[][] makeIndexedComponents(String pre, int[] inSize) {
    String[][] val = new String[inSize[0]][inSize[1]];
    for(int i = 0; i < inSize[0]; ++i) {
      for(int j = 0; j < inSize[1]; ++j) {
        // For pre "E": size {3,1} gives E1, E2, E3; {2,2} gives E11, E12, E21, E22; {1,1} gives
        // just "E".
        val[i][j] = pre + (inSize[0] > 1 ? i+1 : "") + (inSize[1] > 1 ? j+1 : ""); 
      }
    }
    return val;
  }
}
