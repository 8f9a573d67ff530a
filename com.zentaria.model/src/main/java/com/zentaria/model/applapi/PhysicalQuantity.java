package com.zentaria.model.applapi;

import com.zentaria.util.methods.BaseDimensions;

import java.util.Locale;

public class PhysicalQuantity implements IPhysicalQuantity {

    private final String fieldName;
    private final String varName;
    private final String descr;
    private final String symbol;
    private final int[] dimension;
    private final int[] size;
    private final String[] defaultValues;
    private final boolean materialProp;
    private boolean symmetric;
    private boolean showAllComponents;
    private boolean validForModelInput = true;
    private IPhysicalQuantity.Type type;
    private PQCategory category = null;

    /**
     * A physical quantity, scalar or vector, having a certain dimension and 
     * described by a given variable name, a symbol and a description.
     *  
     * @param id the physical quantity identifier, giving field name, dimension and type
     * @param varName Name of the variable used in the model.
     * @param descr Description as displayed in the GUI contexts.
     * @param symbol the symbol
     * @param size the matrix size, e.g. size={3,1} for a vector and size={1,1} for a scalar.
     * @param materialProp is true if this quantity is a material property.
     */
    public PhysicalQuantity(PhysicalQuantityID id,
            String varName,
            String descr,
            String symbol,
            int[] size,
            boolean materialProp){
        this(id.fieldName(),varName,descr,symbol,size,id.dimension(),materialProp,null);
        // The delegated constructor sets the type to BUILTIN, so it is overwritten here with the
        // type of the identifier.
        this.type = id.getType();

    }

    /**
     * A physical quantity, scalar or vector, having a certain dimension and 
     * described by a given variable name, a symbol and a description.
     *  
     * @param id the physical quantity identifier, giving field name, dimension and type
     * @param varName Name of the variable used in the model.
     * @param descr Description as displayed in the GUI contexts.
     * @param symbol the symbol
     * @param size the matrix size, e.g. size={3,1} for a vector and size={1,1} for a scalar.
     * @param materialProp is true if this quantity is a material property.
     * @param defaultValues default value of each component of the physical quantity. size (rows,columns) same as the size argument
     *        Defaults to zero in each component if defaultValues is null.
     */
    public PhysicalQuantity(PhysicalQuantityID id,
            String varName,
            String descr,
            String symbol,
            int[] size,
            boolean materialProp,
            String[][] defaultValues){
        this(id.fieldName(),varName,descr,symbol,size,id.dimension(),materialProp,defaultValues);
        // As in the other identifier constructor, the type replaces the BUILTIN default.
        this.type = id.getType();
    }
    
    /**
     * A physical quantity, scalar or vector, having a certain dimension and 
     * described by a given variable name, a symbol and a description.
     *  
     * @param fieldName a unique character string for the physical quantity
     * @param varName Name of the variable used in the model.
     * @param descr Description as displayed in the GUI contexts.
     * @param symbol the symbol
     * @param size the matrix size, e.g. size={3,1} for a vector and size={1,1} for a scalar.
     * @param dimension the powers of the base dimensions
     * @param materialProp is true if this quantity is a material property.
     * @param defaultValues default value of each component of the physical quantity. size (rows,columns) same as the size argument
     *        Defaults to zero in each component if defaultValues is null.
     */
    public PhysicalQuantity(String fieldName,
            String varName,
            String descr,
            String symbol,
            int[] size,
            int[] dimension,
            boolean materialProp,
            String[][] defaultValues) {

        // The dimension must have one power per base dimension, and size must be {rows, columns}.
        if(dimension.length != BaseDimensions.COUNT)
            throw new RuntimeException("A physical dimension has to be specified as an array of length " + Integer.toString(BaseDimensions.COUNT));
        if(size.length != 2)
            throw new RuntimeException("A physical quantity is only of single level size.");
        // Only the row count and the length of the first row are checked; a shorter later row
        // fails while copying below.
        if(defaultValues != null && (defaultValues.length != size[0] || defaultValues[0].length != size[1]))
            throw new RuntimeException("Size of the default value is not correct.");

        // The field name is lowercased with the English locale, so IDs compare the same in every
        // default locale and hasSameID matches names regardless of case.
        this.fieldName = fieldName.toLowerCase(java.util.Locale.ENGLISH);
        this.dimension = dimension;
        this.varName = varName;
        this.descr = descr;
        this.symbol = symbol;
        this.materialProp = materialProp;
        // Material properties and quantities with an empty variable name are never valid model
        // input; doNotUseForModelInput can only turn this off later.
        this.validForModelInput = !materialProp && ! varName.isEmpty(); // not for material properties or empty var names
        this.size = size;
        this.type = Type.BUILTIN;
        // Defaults are flattened in row-major order. For example, a {2,2} size gives four entries,
        // in the order [0][0], [0][1], [1][0], [1][1]. Missing defaults become "0".
        this.defaultValues = new String[countElements(size)];
        int idx = 0;
        for(int i = 0; i < size[0]; i++) {
            for(int j = 0; j < size[1]; j++) {
                this.defaultValues[idx++] = defaultValues == null ? "0" : defaultValues[i][j]; 
            } 
        }
    }

    @Override
    public String toString() {
        return fieldName();
    }

    /**
     * A unique character string for the physical quantity
     * @return fieldName
     */
    @Override
    public String fieldName() {
        return fieldName;
    }

    /**
     * @return Description as displayed in the GUI contexts
     */
    @Override
    public String descr() {
        return descr;
    }

    /**
     * Name of the variable used in the model
     * @return varName
     */
    @Override
    public String varName() {
        return varName;
    }

    /** 
     * @return the powers of the base dimensions
     */
    @Override
    public int[] dimension() {
        return dimension.clone();
    }
    
    /**
     * true if this quantity is a material property.
     * @return isMaterialProp
     */
    @Override
    public boolean isMaterialProp() {
        return materialProp;
    }
    
    /**
     * Returns the matrix size and, from this, whether it is scalar or vector. 
     * E.g. size={3,1} for a vector and size={1,1} for a scalar.
     * @return size
     */
    @Override
    public int[] size() {
        return size.clone();
    }
    
    /** 
     * @return the symbol
     */
    @Override
    public String symbol() {
        return symbol;
    }

    /**
     * Compare the field names of two physical quantities.
     * @param o
     * @return true if both physical quantities have the same field name.
     */
    @Override
    public boolean hasSameID(IPhysicalQuantity o) {
        if(o == null)
            return false;

        return this.fieldName().equals(o.fieldName());
    }

    @Override
    public boolean equals(Object param) {
        // Equality and hashing always throw, so instances must be compared with hasSameID and
        // cannot be used as keys in hashed collections.
        throw new RuntimeException("The method hasSameID should be used instead of equals.");
    }

    @Override
    public int hashCode() {
        throw new RuntimeException("Not hashable");
    }

    /**
     * @return a value indicating whether this quantity should always be symmetric
     */
    @Override
    public boolean isSymmetric() {
        return symmetric;
    }

    /**
     * Makes the quantity only symmetric matrices allowed.
     */
    public IPhysicalQuantity forceSymmetric() {
        symmetric = true;
        return this;
    }

    @Override
    public boolean isShowAllComponents() {
        return showAllComponents;
    }

    /**
     * Marks that all components should always be shown.
     */
    public PhysicalQuantity showAllComponents() {
        showAllComponents = true;
        return this;
    }

    /**
     * 
     * @return if the physical quantity is defined by a dynamic field.
     */
    public boolean isDynamic() {
        if(type == IPhysicalQuantity.Type.DYNAMIC) {
            return true; 
        }
        return false;
    }

    /**
     *  Defines this physical quantity as a dynamic field.
     */
    public PhysicalQuantity setDynamic() {
        this.type = IPhysicalQuantity.Type.DYNAMIC;
        return this;
    }

    /**
     * 
     * @return the type of this physical quantity 
     */
    @Override
    public Type getType() {
        return type;
    }
    
    @Override
    public PQCategory getCategory() {
        return category;
    }

    public PhysicalQuantity setCategory(PQCategory category) {
        this.category = category;
        return this;
    }
    

    /**
     * Do not use this physical quantity for any model variables.
     */
    public PhysicalQuantity doNotUseForModelInput(){
        this.validForModelInput = false;
        return this;
    }
    
    @Override
    public boolean isValidForModeInput() {
        return validForModelInput;
    }

    /**
     * @return the defaultValue
     */
    @Override
    public String[][] getDefaultValue() {
        // This builds a new matrix from the flat row-major storage on every call, so callers
        // cannot modify the stored defaults.
        String[][] retVal = new String[size[0]][size.length > 1 ? size[1] : 1];
        int idx = 0;
        for(int i = 0; i < size[0]; i++) {
            for(int j = 0; j < size[1]; j++) {
                retVal[i][j] = defaultValues[idx++]; 
            }
        }
        return retVal;
    }
    
    
    

    /**
     * Accepts either a flat String[] or a String[][] and compares it element by element in
     * row-major order, so both shapes match the same defaults. Non-string elements are skipped.
     */
    @Override
    public boolean sameDefaultValue(Object param) {
        if(param == null || (!(param instanceof String[]) && !(param instanceof String[][])))
            return false;

        int idx = 0;
        for(Object obj : (Object[])param) {
            if(obj instanceof String[]) {
                for(String s : ((String[])obj)) {
                    if(idx >= defaultValues.length || !s.equals(defaultValues[idx++])) {
                        return false;
                    }
                }
            } else if(obj instanceof String) {
                if(idx >= defaultValues.length || !((String)obj).equals(defaultValues[idx++])) {
                    return false;
                }
            }
        }
        // A shorter input does not match.
        if(idx != defaultValues.length) {
            return false;
        }
        return true;
    }
    
    /**
     * This is the product of the dimensions, for example {3,1} gives 3; an empty array gives 1.
     */
    private static int countElements(int[] matrixSize) {
        int res = 1;
        for(int i : matrixSize) {
            res *= i;
        }
        return res;
    }
}
