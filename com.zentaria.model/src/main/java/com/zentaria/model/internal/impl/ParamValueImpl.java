package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.ExpressionEvaluator;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.IntArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class ParamValueImpl extends PrimitiveModelEntityImpl implements ParamValue
{
   protected ParamValueImpl()
   {
      super();
   }
   
   @Override
   protected EClass eStaticClass()
   {
      return ModelPackage.Literals.PARAM_VALUE;
   }
   
   public String[][] getValueMatrix()
   {
      return (String[][])this.eGet(ModelPackage.Literals.PARAM_VALUE__VALUE, true);
   }

   public String[][] getValue_2()
   {
      return getValueMatrix();
   }
   
   public void setValue(String[][] newV)
   {
      this.eSet(ModelPackage.Literals.PARAM_VALUE__VALUE, newV);
   }
   
   public double[][] getDoubleArrayValue()
   {
      return (double[][])this.eGet(ModelPackage.Literals.PARAM_VALUE__DOUBLE_ARRAY_VALUE, true);
   }

   public void setDoubleArrayValue(double[][] newV)
   {
      this.eSet(ModelPackage.Literals.PARAM_VALUE__DOUBLE_ARRAY_VALUE, newV);
   }
   
   /* **************************************************
    * Part 1: API methods -- GET
    * ************************************************** */

   /** Returns (i,j)-element (0-based) as String.*/
   @Override
   public String get()
   {
      return get(0, 0);
   }

   /** Returns (i,j)-element (0-based) as String.*/
   @Override
   public String get(int i)
   {
      return get(i, 0);
   }

   /** Returns (i,j)-element (0-based) as String.*/
   @Override
   public String get(int i, int j)
   {
      String s[][] = getValueMatrix();
      if ((i < 0) || (j < 0))
      {
         // Negative indices carry no Index pair; the reported index is 1-based.
         PhysicsAPIException fle = new PhysicsAPIException("Parameter_component_index_out_of_bounds");
         fle.addParameterPair("Parameter", getTag());
         throw fle;
      }
      else if (i >= s.length)
      {
         PhysicsAPIException fle = new PhysicsAPIException("Parameter_component_index_out_of_bounds");
         fle.addParameterPair("Parameter", getTag());
         fle.addParameterPair("Index", i+1);
         throw fle;
      }
      else if (j >= s[i].length)
      {
         PhysicsAPIException fle = new PhysicsAPIException("Parameter_component_index_out_of_bounds");
         fle.addParameterPair("Parameter", getTag());
         fle.addParameterPair("Index", j+1);
         throw fle;
      }
      return s[i][j];
   }
   
   @Override
   public ParamValue set(String[] v, ParamSpec spec)
   {
      if (v == null)
         v = new String[0];
      try
      {
         setValue(validateAndExpand(spec, toColumnMatrix(v)));
      }
      catch (FlException e1)
      {           
         // Try row matrix instead, since 1 by 1 matrix cannot easily be differentiated from a vector.
         try
         {
            // This will throw the error of the first failed attempt in case it also fails.
            set(new String[][]{v}, spec);
         }
         catch (FlException e2)
         {
            // Rethrows the column-matrix failure, not the row-matrix one, so the caller sees why
            // the more natural vector shape was rejected. Only FlException triggers the row retry;
            // other exceptions pass straight out.
            throw e1;
         }
      }
      return this;
   }

   @Override
   public ParamValue set(String[][] v, ParamSpec spec)
   {
      setValue(validateAndExpand(spec, v));
      return this;
   }

   @Override
   public ParamValue set(int i, String[] v, ParamSpec spec)
   {
      if (v == null)
         v = new String[0];

      String s[][];
      String old[][] = getValueMatrix(); 
      // When i is past the end, rows between the old end and i become empty rows rather than null,
      // so later loops over row lengths do not fail.
      if (i >= old.length)
      {
         // Create new.
         s = new String[i+1][];
         for (int ii = 0; ii < old.length; ii++)
         {
            s[ii] = new String[old[ii].length];
            System.arraycopy(old[ii], 0, s[ii], 0, old[ii].length);
         }
         // Add missing rows.
         for (int ii = old.length; ii < i; ii++)
            s[ii] = new String[0];
      }
      else
      {
         // Clone existing matrix.
         s = new String[old.length][];
         for (int ii = 0; ii < s.length; ii++)
         {
            s[ii] = new String[old[ii].length];
            System.arraycopy(old[ii], 0, s[ii], 0, old[ii].length);
         }
      }
      s[i] = v;
      // validateAndExpand runs on the copy before setValue, so a rejected value leaves the stored
      // matrix unchanged.
      setValue(validateAndExpand(spec, s));
      return this;
   }

   @Override
   public int length()
   {
      return getValueMatrix().length;
   }

   @Override
   public int length(int i)
   {
      return getValueMatrix()[i].length;
   }

   @Override
   public int getInt()
   {
      return Integer.parseInt(get(0, 0));
   }

   @Override
   public int getInt(int i, int j)
   {
      return Integer.parseInt(get(i, j));
   }

   @Override
   public ParamValue set(String v, ParamSpec spec)
   {
      if (v == null)
         v = "";
      // Create as array of on value of length one i.e [[v]];
      return set(new String[][] { new String[] { v } }, spec);
   }
   
   @Override
   public ParamValue set(int i, String v, ParamSpec spec)
   {
      if (v == null)
         v = "";
      return set(i, 0, v, spec);
   }

   @Override
   public ParamValue set(int i, int j, String v, ParamSpec spec)
   {
      if (v == null)
         v = "";
      String s[][] = getValueMatrix();
      if (i >= s.length)
      {
         String s2[][] = new String[i+1][];
         for (int ii = 0; ii < s.length; ii++)
         {
            s2[ii] = new String[s[ii].length];
            System.arraycopy(s[ii], 0, s2[ii], 0, s[ii].length);
         }
         // Add missing rows, if any:
         for (int ii = s.length; ii < i; ii++)
            s2[ii] = new String[0];
         // The new row has j+1 slots; all but column j stay null.
         s2[i] = new String[j+1];
         s2[i][j] = v;
         s = validateAndExpand(spec, s2);
      }
      else if (j >= s[i].length)
      {
         // The j columns requested here are discarded, since every row is replaced below by a copy
         // of exactly the old row length.
         String s2[][] = new String[s.length][j];
         for (int ii = 0; ii < s.length; ii++)
         {
            s2[ii] = new String[s[ii].length];
            System.arraycopy(s[ii], 0, s2[ii], 0, s[ii].length);
         }         
         // Only row i grows, to j+1 entries; slots between the old row end and j stay null until
         // validateAndExpand.
         s2[i] = new String[j+1];
         for (int jj = 0; jj < s[i].length; jj++)
            s2[i][jj] = s[i][jj];
         s2[i][j] = v;
         s = validateAndExpand(spec, s2);
      }
      else
      {
         // Copies before writing so the array returned by getValueMatrix is not mutated, which
         // would bypass setValue.
         String old[][] = copyMatrix(s);
         old[i][j] = v;
         s = validateAndExpand(spec, old);
      }
      setValue(s);
      return this;
   }

   @Override
   public int getInt(int i)
   {
      return Integer.parseInt(get(i, 0));
   }

   @Override
   public boolean isZero()
   {
      boolean result = true;
      // Stops at the first non-zero row. An empty matrix counts as zero.
      for (int i = 0; i < getValueMatrix().length; i++)
      {
         result = isZero(i);
         if (!result)
            return false;
      }
      return result;
   }

   @Override
   public boolean isZero(int i)
   {
      boolean result = true;
      String s[][] = getValueMatrix();
      for (int j=0; j<s[i].length; j++)
      {
         String currS = s[i][j];
         try
         {
            currS = ExpressionEvaluator.evaluate(currS);
         }
         catch (FlException e)
         {
            // Nothing
         }
         // A cell counts as zero only if it is "0" after evaluation; when evaluation fails, the
         // raw text is compared instead. An empty row counts as zero.
         result &= (currS.equals("0"));
      }
      return result;
   }

   @Override
   public String getString()
   {
      // Checked here so an empty value gives this message rather than the index error from get.
      if (length()==0)
         throw new FlException("Value_has_length_zero");
      return get(0);
   }
   
   /**
    * Returns this ParamValue made behavior as the specified ParamSpec.
    * If the shape of the value is incompatible with the shape the
    * parameter makes sense as, an exception is thrown.
    * 
    * @param spec
    * @return Value according to spec
    */
   @Override
   public String[] getStringArray(ParamSpec spec)
   {
      String shrinked[][] = getShrinked(spec);
      String result[] = new String[shrinked.length];
      for (int i = 0; i < result.length; i++)
      {
         // An empty row cannot supply an element; any columns after the first are ignored.
         if (shrinked[i].length == 0)
         {
            // Cannot be interpreted as vector.
            throw new FlException("Not_a_vector");
         }

         // Simply use first element.
         result[i] = shrinked[i][0];
      }
      return result;
   }

   /**
    * Returns this ParamValue made behavior as the specified ParamSpec.
    * If the shape of the value is incompatible with the shape the
    * parameter makes sense as, an exception is thrown.
    * 
    * @param spec
    * @return Value according to spec
    */
   @Override
   public String[][] getDblStringArray(ParamSpec spec)
   {
      String shrinked[][] = getShrinked(spec); 
      // Returns a copy so callers cannot change the shrunk matrix.
      return copyMatrix(shrinked);
   }
   
   public String[][] getShrinked(ParamSpec spec)
   {
      String[][] s = this.getValueMatrix();
      return spec.shrink(s); 
   }

   /* **************************************************
    * Part 2: Get for double, single and matrix
    * ************************************************** */

   @Override
   public double[] getDoubleArray(ParamSpec spec)
   {
      return getDoubleArray(0,spec);
   }

   @Override
   public double[] getDoubleArray(int row, ParamSpec spec)
   {
      if (!spec.isDoubleArray())
      {
         FlException e = new FlException("Not_a_double_array_parameter"); 
         e.addParameterPair("Parameter", getTag());
         throw e;
      }
      // The parsed double row is computed lazily and cached in the double array value; only the
      // requested row is parsed.
      ensureDoubleArray(row,spec);
      return getDoubleArrayValue()[row];
   }

   @Override
   public double[][] getDoubleMatrix(ParamSpec spec)
   {
      if (!spec.isDoubleArray())
      {
         FlException e = new FlException("Not_a_double_array_parameter"); 
         e.addParameterPair("Parameter", getTag());
         throw e;
      }
      // Fills every uncached row before returning, so the whole result is non-null.
      ensureDoubleMatrix(spec);
      return getDoubleArrayValue();
   }

   @Override
   public String[][] getMatrix(int[] dims)
   {
      String result[][] = new String[dims[0]][dims[1]];
      for (int i = 0; i < dims[0]; i++)
      {
         for (int j = 0; j < dims[1]; j++)
         {
            // Column-major read: flat index j*rows+i. For dims {2,3}, element (1,2) comes from row
            // 5 of the stored column vector. The stored matrix needs at least dims[0]*dims[1]
            // rows.
            result[i][j] = get((j*dims[0]+i), 0);
         }
      }
      return result;
   }

   @Override
   public String[][] getMatrix(int row, int[] dims)
   {
      String result[][] = new String[dims[0]][dims[1]];
      for (int i = 0; i < dims[0]; i++)
      {
         for (int j = 0; j < dims[1]; j++)
         {
            // Same column-major mapping as getMatrix(int[]), but reads along one stored row:
            // element (i,j) is column j*dims[0]+i of that row.
            result[i][j] = get(row, (j*dims[0]+i));
         }
      }
      return result;
   }
   
   /* **************************************************
    * Part 3: Methods that are not exposed through the API
    * ************************************************** */

   /** (Re)fills this ParamValue with default value specified for spec.
    * Does NOT check validity of previous content.
    */
   public void initialize(ParamSpec spec)
   {
      try
      {
         set(spec.getDefault(), spec);
      }
      catch (FlException e1)
      {
         // An invalid default is a programming error, so it is thrown unchecked instead of as a
         // user-facing FlException.
         throw new RuntimeException("Default value is invalid. " + e1.getMessage(), e1);
      }
   }

   /**
    * Updates the ParamValue "in place" for a dynamic default.
    * @param   spec  the ParamSpec
    * @return  <em>this</em>, i.e. not a new instance.
    * @throws  RuntimeException if this parameter has no ParameterContainer or it is not a ParameterContainer.
    */
   public ParamValue updateValue(final ParamSpec spec)
   {
      final ClientManager cm = ClientServerUtil.getClientManager();
      // A value the client may not write directly is changed through a transactional modify, which
      // runs refreshValue on the writable instance and returns its result.
      if (cm != null && !cm.isWritable(this))
      {
         return (ParamValue)cm.modify(this, new ClientManager.TransactionalOperation<ParamValueImpl>()
         {
            @Override
            public Object execute(ParamValueImpl pvi)
            {
               return pvi.refreshValue(spec);
            }
         });
      }
      return refreshValue(spec);
   }

   /**
    * Performs the updateValue operation on <em>this</em> instance directly, hence to be invoked only on the server side.
    */
   ParamValue refreshValue(ParamSpec spec)
   {
      // Dynamic defaults and valid values come from the owning ParameterContainer, so an unowned
      // value cannot be refreshed.
      if (this.getContainer() == null || (!(this.getContainer() instanceof ParameterContainer)))
      {
         throw new RuntimeException("Internal error: only a ParamValue owned by a ParameterContainer can be automatically updated.");
      }
      ParameterContainer parentPc = (ParameterContainer)this.getContainer();
      int[] dims = spec.getDims(1);
      // A zero-sized default shape marks a variable-length list of selections; these are filtered
      // against the current valid values instead of being replaced by the default.
      if ((dims[0] * dims[1]) == 0)
      {
         String[] namesOfSelectedValues = spec.getValidValues(parentPc);

         if (namesOfSelectedValues != null)
         {
            // Remove values which are no longer valid.
            String[][] values = this.getValueMatrix();
            List newValues = new ArrayList();
            boolean valueChanged = false;
            for (int i=0;i<values.length; i++)
            {
               List currRow = new ArrayList();
               for (int j=0; j<values[i].length; j++)
               {
                  if (StringArrayUtil.contains(namesOfSelectedValues,values[i][j]))
                  {
                     // Still valid value.
                     currRow.add(values[i][j]);
                  }
                  else
                  {
                     valueChanged = true;
                  }
               }
               // Rows left empty by filtering are dropped, so the matrix can shrink to zero rows.
               if (currRow.size() > 0)
                  newValues.add(currRow.toArray(new String[currRow.size()]));
            }
            // setValue is called only when something was removed, so an unchanged list causes no
            // model change.
            if (valueChanged)
            {
               String[][] newV = (String[][])newValues.toArray(new String[newValues.size()][]);
               this.setValue(newV);
            }
         }
         return this;
      }

      String value[][] = this.getValueMatrix();
      String[][] fs = spec.getDynamicDefault(parentPc);
      String[][] expDefault = spec.expand(fs, true);

      // Missing rows are filled from the expanded dynamic default; rows that already exist keep
      // their user value.
      if (value.length < expDefault.length)
      {
         for (int i = value.length; i < expDefault.length; i++)
            value = StringArrayUtil.appendRow(value, expDefault[i]);
         this.setValue(value);
      }
      else if (expDefault.length < value.length)
      {
         // Remove the surplus rows.
         this.setValue(StringArrayUtil.removeRows(value,IntArrayUtil.range(expDefault.length, 1, value.length-1)));
      }
      else if (value.length == 1 && value[0].length == 1)
      {
         // Needs to expand; check if value is in list
         String[] valid = spec.getValidValues(parentPc);
         // A single value that is no longer valid is reset to the default. If the spec gives no
         // valid list, the value is kept.
         if (valid != null && !StringArrayUtil.contains(valid, value[0][0]))
         {
            // Set default value
            this.setValue(expDefault);
         }
      }
      return this;
   }

   
   public boolean equalValue(ParamValue pv)
   {
      return java.util.Arrays.deepEquals(this.getValueMatrix(), pv.getValue_2());
   }
   
   private String[][] toColumnMatrix(String v[])
   {
      String withColumns[][] = new String[v.length][1];
      for (int i = 0; i < v.length; i++)
         withColumns[i][0] = v[i];
      return withColumns;
   }
   
   /** 
    * Validates ans expands a value. 
    * @param spec Use this parameter specification for validation and expansion.
    * @param v The value to validate and expand
    * @return The expanded value. Throws an exception if validation failed.
    */
   private String[][] validateAndExpand(ParamSpec spec, String v[][])
   {
      // Valid values are checked only when the value has a ParameterContainer owner; before that,
      // any value is accepted.
      if (getContainer() instanceof ParameterContainer && spec.definesValidValues((ParameterContainer)getContainer()))
      {
         ParameterContainer parentPc = (ParameterContainer)this.getContainer();
         String[] valid = spec.getValidValues(parentPc); 
         for (int i=0; i<v.length; i++)
         {
            for (int j=0; j<v[i].length; j++)
            {
               // Every cell must be in the valid list, including empty strings that replaced null
               // input.
               if (!StringArrayUtil.contains(valid, v[i][j]))
               {
                  FlException e = new FlException("Invalid_parameter_value"); 
                  e.addParameterPair("Value", v[i][j]);
                  e.addParameterPair("Valid_values", StringArrayUtil.join(valid, ", "));
                  throw e;
               }
            }
         }
      }
      
      String[][] expanded = spec.expand(v, true);
      // For double-array specs, every row is parsed again and the double cache is replaced, so the
      // numbers always match the new strings. Only the first column of each row is parsed.
      if (spec.isDoubleArray() && this.getContainer() != null)
      {
         double dv[][] = new double[expanded.length][];
         for (int i = 0; i < expanded.length; i++)
         {
            try
            {
               // This is where units are evaluated for double arrays.
               dv[i] = ParseUtil.parseDoubleArray("{" + expanded[i][0] + "}", "", this.getOwnModel());
            }
            catch (FlException e)
            {
               // Adds the parameter tag and localized description so the parse error names the
               // parameter.
               e.addParameterPair("Parameter", getTag() + " (" + FlLocale.getString(spec.getDescr()) + ")");  
               throw e;
            }
         }
         setDoubleArrayValue(dv);
      }
      return expanded;
   }
   
   private String[][] copyMatrix(String s[][])
   {
      String r[][] = new String[s.length][];
      for (int i = 0; i < r.length; i++)
      {
         r[i] = new String[s[i].length];
         System.arraycopy(s[i], 0, r[i], 0, s[i].length);
      }
      return r;
   }
   
   private void ensureDoubleArray(int i, ParamSpec spec)
   {
      int rows = this.getValueMatrix().length;
      if (i < 0)
      {
         // Illegal index.
         PhysicsAPIException e = new PhysicsAPIException("Parameter_component_index_out_of_bounds"); 
         e.addParameterPair("Parameter", getTag());
         throw e;
      }
      if (i >= rows)
      {
         // Index is outside number of rows.
         PhysicsAPIException e = new PhysicsAPIException("Parameter_component_index_out_of_bounds"); 
         e.addParameterPair("Parameter", getTag());
         e.addParameterPair("Index", i+1);
         throw e;
      }
      double vals[][] = getDoubleArrayValue();
      // The cache is reused as is; it is not checked against the current string row.
      if (vals != null && vals.length > i && vals[i] != null)
         return;
      double newVals[][];
      if (vals == null)
         newVals = new double[rows][];
      else
      {
         // The length of the previous value may differ from rows. 
         // Clone, to not share array with previous value.
         newVals = new double[rows][];
         // Rows beyond the current string matrix are dropped, and missing ones stay null so they
         // are parsed on demand.
         System.arraycopy(vals, 0, newVals, 0, Math.min(rows, vals.length));
      }
      
      try
      {
         // This is where units are evaluated for doubles.
         newVals[i] = ParseUtil.parseDoubleArray("{" + this.get(i) + "}", "", this.getOwnModel());
         // Stored only after a successful parse, so a failure leaves the previous cache in place.
         setDoubleArrayValue(newVals);
      }
      catch (FlException e)
      {
         e.addParameterPair("Parameter", getTag() + " (" + FlLocale.getString(spec.getDescr()) + ")"); 
         throw e;
      }
   }
   
   private void ensureDoubleMatrix(ParamSpec spec)
   {
      int rows = this.getValueMatrix().length;

      // Init new value.
      double[][] newVals;
      double[][] vals = getDoubleArrayValue();
      if (vals == null)
      {
         newVals = new double[rows][];
      }
      else
      {
         // The length of the previous value may differ from rows. 
         // Clone, to not share array with previous value.
         newVals = new double[rows][];
         System.arraycopy(vals, 0, newVals, 0, Math.min(rows, vals.length));
      }
      boolean hasComputedAtLeastOne = false;
      
      // Get missing double values.
      for (int i = 0; i < rows; i++)
      {
         if (newVals[i] == null)
         {
            try
            {
               // This is where units are evaluated for doubles.
               newVals[i] = ParseUtil.parseDoubleArray("{" + this.get(i) + "}", "", this.getOwnModel());
               hasComputedAtLeastOne = true;
            }
            catch (FlException e)
            {
               e.addParameterPair("Parameter", getTag() + " (" + FlLocale.getString(spec.getDescr()) + ")"); 
               throw e;
            }
         }
      }

      // Update double array value.
      if (hasComputedAtLeastOne)
         setDoubleArrayValue(newVals);
   }
   
   /**
    * Returns the IUnitConverter instance associated with the parent ModelEntity, if any.
    *  
    * @return the IUnitConverter instance associated with the parent ModelEntity, if any.
    */
   private IUnitConverter getOwnModel()
   {
      PrimitiveModelEntity pc = this.getContainer();
      // Returns null when the container is not a ModelEntity, and parsing then runs without a
      // converter.
      if (pc instanceof ModelEntity)
         return ((ModelEntity)pc).getConverter();
      return null;
   }
   
}
