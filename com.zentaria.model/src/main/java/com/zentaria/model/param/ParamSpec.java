package com.zentaria.model.param;

import com.zentaria.model.applapi.AbstractValidValueProvider;
import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.applapi.IApplButtonAction;
import com.zentaria.model.applapi.IApplCoordLabelProvider;
import com.zentaria.model.applapi.IApplDescriptionProvider;
import com.zentaria.model.applapi.IApplSymbolProvider;
import com.zentaria.model.applapi.IDynamicDefaultProvider;
import com.zentaria.model.applapi.IParamSpecContainer;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.IUnitProvider;
import com.zentaria.model.applapi.IValidValueProvider;
import com.zentaria.model.applapi.TransactionType;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.data.VariableDataTransactions;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.util.ParamSpecLicenseRequirements;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropCheckChain;
import com.zentaria.nativeutil.properties.EmptyPropCheck;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.CompositePropCheck;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * The input specification for one parameter. It defines the size of the
 * parameter, the symbols used to denote components (when the parameter is shown
 * as a number card, in a table header, or as a graph axis label), the check
 * expression, the default value, the physical quantity (used by the unit
 * converter to convert to the model units), and user interface information.
 */
public abstract class ParamSpec extends ActiveSpecImpl {
	private static class DimensionUnitProvider extends IUnitProvider.AbstractUnitProvider {
		/**
		 * Dimensions beyond BaseDimensions.COUNT are ignored, and missing ones stay 0.
		 */
		private final int[] dimensions = new int[BaseDimensions.COUNT];
		public DimensionUnitProvider(int[] dims) {
			System.arraycopy(dims, 0, dimensions, 0, Math.min(dims.length, dimensions.length));
		}
		
		@Override
		public String getUnit(ModelEntity component) {
			UnitConverter converter = (UnitConverter) component.getConverter();
			Unit unit = converter.getFirstDerivedUnit(dimensions, null);
			// When the converter has no derived unit for these dimensions, a temporary unit is
			// created so that a symbol is always returned.
			if (unit == null)
				unit = converter.createUnit(dimensions, "tmp");
			
			return unit.symbol();
		}

		@Override
		public IUnitProvider clone() {
			return new DimensionUnitProvider(dimensions);
		}
	}

	public static class FixedValidValueProvider extends AbstractValidValueProvider {
		private final String[] tags;
		private final String[] descriptions;

		public FixedValidValueProvider(String[][] tagsAndDescriptions) {
			checkValues(tagsAndDescriptions);
			tags = new String[tagsAndDescriptions[0].length];
			System.arraycopy(tagsAndDescriptions[0], 0, tags, 0, tagsAndDescriptions[0].length);
			descriptions = new String[tagsAndDescriptions[1].length];
			System.arraycopy(tagsAndDescriptions[1], 0, descriptions, 0, tagsAndDescriptions[1].length);
		}

		@Override
		public String[] getValidValueDescrs(ParameterContainer container) {
			return descriptions;
		}

		@Override
		public String[] getValidValues(ParameterContainer container) {
			return tags;
		}

		@Override
		public String[] getValidValues(com.zentaria.model.internal.ParameterContainer container) {
			return tags;
		}

		@Override
		public boolean internalStatesMayChange() {
			return true;
		}

		@Override
		public IValidValueProvider clone() {
			// A clone builds new arrays from the same strings, so later changes to one provider's
			// arrays do not reach the other.
			return new FixedValidValueProvider(new String[][] { tags, descriptions });
		}

		private void checkValues(String[][] tagsAndDescriptions) {
			if (tagsAndDescriptions.length != 2)
				throw new IllegalArgumentException("The values must be a double array with tags and descriptions.");
			if (tagsAndDescriptions[0].length != tagsAndDescriptions[1].length)
				throw new IllegalArgumentException("The numbers of tags and descriptions must be equal.");
		}
	}

	private static class StringUnitProvider extends IUnitProvider.AbstractUnitProvider {
		private final String unitExpr;

		public StringUnitProvider(String s) {
			unitExpr = s;
		}

		@Override
		public String getUnit(ModelEntity component) {
			return component.getConverter().getUnitExpr("1[" + unitExpr + "]", 0);
		}

		@Override
		public IUnitProvider clone() {
			return new StringUnitProvider(unitExpr);
		}
	}

	public static final PropCheck emptyExpressionCheck = new PropCheckChain()
		.add(new RegularExpressionPropCheck("\\S.*", "Cannot_be_empty"))
		.add(new RegularExpressionPropCheck("[^\\x{2207}\\x{00d7}\\x{00b7}]*", "Unsupported_characters_nabla_cross_or_dot"));
	
	/** Defines which node is the field pointer */
	public static class FieldPointer {
		/** This string can be empty string or null */
		public final String id;
		public final boolean outerLevel;
		
		public FieldPointer(String id, boolean outerLevel) {
			this.id = id;
			// outerLevel is stored as true only when an id is given.
			this.outerLevel = id != null && outerLevel;
		}
	}
	
	private static final FieldPointer EMPTY_FIELD_POINTER = new FieldPointer(null, false);
	
	/** Number of rows at level 1 */
	private final int outerRows;
	/** Number of columns at level 1 */
	private final int outerCols;
	/** Number of rows at level 2 */
	private final int innerRows;
	/** Number of columns at level 2 */
	private final int innerCols;
	/** Defines which node is the field pointer */
	private FieldPointer fieldPointer = EMPTY_FIELD_POINTER;
	/** Description of the parameter or components when M>1 or N>1 */
	private String[] descriptions;
	private IApplDescriptionProvider descriptionProvider;
	private IPhysicalQuantity physicalQuantity;
	private String[][] defaultValues;
	private IDynamicDefaultProvider dynamicDefaultProvider = null;
	/** Defines the valid values and value descriptions */
	private ArrayList<IValidValueProvider> validValueProviders = null;
	/**  where and how can we find the unit for a given model  */
	private IUnitProvider unitProvider = null;
	private ParamSpecLicenseRequirements licenseRequirements;
	/** Symbols used when displaying the parameter or components when M>1 or N>1 */
	private ApplSymbol[] symbols;
	private IApplSymbolProvider symbolProvider;
	private IApplCoordLabelProvider coordLabelProvider;
	private IApplButtonAction[] buttonActions = null;
	private List<String> synchronizedParameters = null;
	/**
	 * Defines the predicate that every value must match.
	 */
	protected PropCheck check = emptyExpressionCheck;
	/**
	 * Defines a parameter by specifying the size and the descriptions.
	 * 
	 * @param outerRows number of rows of the parameter
	 * @param outerCols number of columns of the parameter
	 * @param innerRows number of rows of the component
	 * @param innerCols number of columns of the component
	 * @param descriptions the descriptions of the components
	 */
	protected ParamSpec(int outerRows, int outerCols, int innerRows, int innerCols, String[] descriptions) {
		this.outerRows = outerRows;
		this.outerCols = outerCols;
		this.innerRows = innerRows;
		this.innerCols = innerCols;
		this.descriptions = descriptions;

		// Full display is turned off only for 3-component layouts, either an inner size of 3 rows
		// or a 3x1 outer with 1-row inner components.
		if ((innerRows == 1 && outerRows == 3) || (innerRows == 3))
			;
		else
			setShowFull(true);

		// Size checks run after the fields and the annotation are set, so a rejected size still
		// throws but leaves no usable object.
		if (outerRows < 0)
			throw new IllegalArgumentException("'M' must be zero or positive.");
		if (outerCols < 0)
			throw new IllegalArgumentException("'N' must be zero or positive.");
		if (innerRows < 0)
			throw new IllegalArgumentException("'m' must be zero or positive.");
		// The inner column count must be at least 1, while the other three sizes may be 0.
		if (innerCols < 1)
			throw new IllegalArgumentException("'n' must be positive.");
	}
	/**
	 * Defines a parameter by specifying the size and the description. The
	 * <code>emptyExpressionCheck</code> is used.
	 * 
	 * @param outerRows number of rows of the parameter
	 * @param outerCols number of columns of the parameter
	 * @param innerRows number of rows of the component
	 * @param innerCols number of columns of the component
	 * @param description the description of each component
	 */
	protected ParamSpec(int outerRows, int outerCols, int innerRows, int innerCols, String description) {
		this(outerRows, outerCols, innerRows, innerCols, new String[] { description });
	}
	/**
	 * Defines a parameter by specifying the size, the description, and the symbol.
	 * 
	 * @param outerRows number of rows of the parameter
	 * @param outerCols number of columns of the parameter
	 * @param innerRows number of rows of the component
	 * @param innerCols number of columns of the component
	 * @param description the description of each component
	 * @param symbol the symbol for each component
	 */
	protected ParamSpec(int outerRows, int outerCols, int innerRows, int innerCols, String description, String symbol) {
		this(outerRows, outerCols, innerRows, innerCols, description);
		if (symbol != null)
			symbols = new ApplSymbol[] { new ApplSymbol(symbol) };
	}
	/**
	 * Defines a parameter by specifying the size and physical quantity directly.
	 * 
	 * @param outerRows number of rows of the parameter
	 * @param outerCols number of columns of the parameter
	 * @param innerRows number of rows of the component
	 * @param innerCols number of columns of the component
	 * @param physicalQuantity a physical quantity defining the description, unit, check,
	 *        and symbol of the parameter
	 */
	protected ParamSpec(int outerRows, int outerCols, int innerRows, int innerCols, IPhysicalQuantity physicalQuantity) {
		// A null description is passed first so the delegated constructor runs; its description,
		// symbol and check are then replaced by those built from the quantity.
		this(outerRows, outerCols, innerRows, innerCols, (String) null);
		ParamSpec copyFrom = fromPhysicalQuantity(physicalQuantity);
		descriptions = copyFrom.descriptions;
		symbols = copyFrom.symbols;
		check = copyFrom.check;
		// Setting the physical identifier also installs a unit provider, after which setUnit,
		// setDimension and setUnitProvider all throw.
		setPhysicalIdentifier(physicalQuantity);
	}
	/**
	 * Method {@code getDescr}, no arguments.
	 * 
	 * Gets the description of the parameter. When the parameter is shown as a number card, in a table header, or
	 * as a graph axis label, it displays this description.
	 * 
	 * @return the description, <code>null</code> if no description.
	 * @see #getDescr(ParameterContainer, int)
	 */
	public final String getDescr() {
		String res = null;
		if (descriptions != null && descriptions.length > 0) res = descriptions[0];
		return res;
	}
	/**
	 * Method {@code setDescr}, one argument.
	 * 
	 * Sets the description of the parameter. When the parameter is shown as a number card, in a table header, or
	 * as a graph axis label, it displays this description.
	 * 
	 * @param descr the description to set
	 * @return the ParamSpec instance, for method call chaining
	 * @see #setDescr(String[])
	 */
	public final ParamSpec setDescr(String descr) {
		descriptions = new String[] { descr };
		return this;
	}
	/**
	 * Method {@code getDescr}, two arguments.
	 * 
	 * Gets the description of the component or parameter. When the parameter or component is shown as a number card, in a table header, or
	 * as a graph axis label, it displays this description.
	 * 
	 * @param container the parameter container passed to the description provider
	 * @param type the index in descrs
	 * @return the description, {@code null} if no array or no description.
	 * @see #getDescr()
	 */
	public final String getDescr(ParameterContainer container, int type) {
		String res = null;
		if (container != null && descriptionProvider != null) {
			res = descriptionProvider.getDescr(container, type);
		}
		// The provider takes precedence; when it gives null, the indexed description is used, and
		// then the first description for an out-of-range index.
		if (res == null && descriptions != null && descriptions.length > type && type > -1) {
			res = descriptions[type];
		}
		if (res == null && descriptions != null && descriptions.length > 0) {
			res = descriptions[0];
		}
		return res;
	}
	/**
	 * Returns {@code true} if the parameter has a dynamic description provider.
	 *
	 * @return {@code true} if the parameter has a dynamic description provider,
	 * {@code false} otherwise.
	 */
	public final boolean hasDynamicDescr() {
		return descriptionProvider != null ? true : false;
	}
	/**
	 * Method {@code setDescr}, one argument.
	 * 
	 * Sets descriptions.
	 * 
	 * @param descrs description of each component of the parameter
	 * @return the ParamSpec instance, for method call chaining
	 * @see #getDescr(ParameterContainer,int)
	 */
	public final ParamSpec setDescr(String[] descrs) {
		descriptions = descrs;
		return this;
	}
	
	public final ParamSpec setDescriptionProvider(IApplDescriptionProvider descrProvider) {
		this.descriptionProvider = descrProvider;
		return this;
	}
	/**
	 * Gets the size of the parameter or one of its components.
	 * 
	 * @param level the selected level, 1 for the size of the parameter, 2 for the
	 *        size of each component
	 * @return <code>[M, N]</code> when level 1 is selected, and <code>[m, n]</code>
	 *         when level 2 is selected, where <code>M</code> is the number of rows
	 *         of the matrix of component matrices <code>{Z(j, k)}</code>,
	 *         <code>N</code> is the number of columns, <code>m</code> is the
	 *         number of rows of each component matrix <code>Z(j, k)</code>, and
	 *         <code>n</code> is the number of columns
	 */
	public final int[] getDims(int level) {
		switch (level) {
			case 1:
				return new int[] { outerRows, outerCols };
			case 2:
				return new int[] { innerRows, innerCols };
			default:
				throw new IllegalArgumentException("Level must be 1 or 2.");
		}
	}
	/**
	 * Method {@code getFieldPointer}, no arguments.
	 * 
	 * Gets the identifier string and dimension level of the field pointed to by the parameter.
	 * 
	 * @return identifier string of the field pointed to by the
	 *         parameter, a {@code null} {@code FieldPointer}, i.e.,
	 *         where {@code id} is {@code null}, if parameter does not point to a
	 *         field.
	 * @see #setFieldPointer(String, boolean)
	 */
	public final FieldPointer getFieldPointer() {
		return fieldPointer;
	}
	/**
	 * Method {@code setFieldPointer}, multiple arguments.
	 * 
	 * Sets the field pointed to by the parameter.
	 * 
	 * @param id identifier string of the field the parameter points to
	 * @param outerLevel whether the field pointer is at the outer level
	 * @return the ParamSpec instance, for method call chaining
	 */
	public final ParamSpec setFieldPointer(String id, boolean outerLevel) {
		fieldPointer = new FieldPointer(id, outerLevel);
		return this;
	}
	
	public final void setPhysicalIdentifier(IPhysicalQuantity physicalIdentifier) {
		physicalQuantity = physicalIdentifier;
		if (physicalIdentifier != null) {
			unitProvider = new PhysicalQuantityUnitProvider(physicalIdentifier);
		}
	}
	/**
	 * EMF form: the quantity gives the unit through its dimension and field name; null clears the
	 * identifier as the other form does.
	 */
	public final void setPhysicalIdentifier(com.zentaria.model.internal.physics.IPhysicalQuantity physicalIdentifier) {
		if (physicalIdentifier == null)
			setPhysicalIdentifier((IPhysicalQuantity) null);
		else
			unitProvider = new PhysicalQuantityUnitProvider(physicalIdentifier.dimension(), physicalIdentifier.fieldName());
	}
	public final IPhysicalQuantity getPhysicalIdentifier() {
		return physicalQuantity;
	}
	
	/*
	 * throws FlException on incorrect input; an incorrect outer size returns null instead when not strict
	 */
	public String[][] expand(String[][] valueOuter, boolean strict) throws FlException {
		// A non-positive outer size means a variable number of outer entries, so only fixed sizes
		// limit the count; e.g. a 3x3 parameter accepts at most 9 entries.
		if (outerRows * outerCols > 0 && valueOuter.length > outerRows * outerCols) {
			if (strict) throw new FlException(sizeErrorMessage());
			else return null;
		}

		// Normalizing first brings every entry to the full inner size of innerRows*innerCols
		// strings, so the outer cases below only have to reason about outer counts.
		String[][] value = normalize(valueOuter, true);

		String[][] valueExpanded = value;

		if (outerRows * outerCols == 0) ;
		else if (value.length == outerRows * outerCols) ;
		else {
			valueExpanded = new String[outerRows * outerCols][];
			int index = 0;

			// An empty value is treated as one empty expression, so it falls into the single-entry
			// cases that follow.
			if (value.length == 0 || value.length == 1 && value[0].length == 0) {
				value = new String[][] {{ "" }};
			}

			// With a square outer size, one entry fills the whole diagonal and every off-diagonal
			// entry becomes zeros; e.g. for 3x3 the single entry is copied to slots 0, 4 and 8.
			if (value.length == 1 && outerRows == outerCols) {
				for (int j = 0; j < outerRows; j++) 
					for (int k = 0; k <= j; k++) {
						if (j == k) {
							// Each diagonal slot gets its own copy, so editing one expanded entry
							// leaves the other diagonal entries unchanged.
							valueExpanded[j + k * outerRows] = copyArray(value[0]);
						} else { //off-diagonal
							valueExpanded[j + k * outerRows] = zeros(innerRows, innerCols);
							valueExpanded[k + j * outerRows] = zeros(innerRows, innerCols);
						}
					}
			} else if (value.length == outerRows && outerRows == outerCols) {
				for (int j = 0; j < outerRows; j++)
					for (int k = 0; k <= j; k++) {
						if (j == k) {
							valueExpanded[j + k * outerRows] = value[j];
						} else { //off-diagonal
							valueExpanded[j + k * outerRows] = zeros(innerRows, innerCols);
							valueExpanded[k + j * outerRows] = zeros(innerRows, innerCols);
						}
					}
			} else if (value.length == outerRows * (outerRows + 1) / 2 && outerRows == outerCols) {
				for (int j = 0; j < outerRows; j++) 
					for (int k = 0; k <= j; k++) {
						valueExpanded[k + j * outerRows] = value[index];
						if (k != j) { //off-diagonal
							// A mirrored off-diagonal entry is transposed only when it is a full
							// square inner matrix; otherwise the same array is placed in both
							// slots.
							if (value[index].length == innerRows*innerCols && innerRows==innerCols)
								valueExpanded[j + k * outerRows] = transpose(value[index]);
							else
								valueExpanded[j + k * outerRows] = value[index];
						}
						index++;
					}
			} else if (value.length == 1 && value[0].length == 1 && value[0][0].length() == 0) {
				valueExpanded = FlStringUtil.array(new String[outerRows * outerCols][innerRows * innerCols], value[0][0]);
			} else {
				if (strict) {
					FlException e = new FlException(sizeErrorMessage());
					e.addParameterPair("Value", Arrays.deepToString(value));
					throw e;
				} else {
					return null;
				}
			}
		}

		return valueExpanded;
	}
	protected abstract String sizeErrorMessage();
	protected abstract String valueErrorMessage(int rowIndex);
	protected abstract String elementErrorMessage(int colIndex);
	/**
	 * Brings each component of the value to the full component size.
	 * 
	 * @param valueOuter the value to normalize
	 * @param strict true means throw exception on error, otherwise return null
	 * @return the normalized value, or null on an incorrect component size when not strict
	 * @throws FlException
	 */
	private String[][] normalize(String[][] valueOuter, boolean strict) throws FlException {
		// Null elements are rejected before any size handling, whatever the strict flag; the
		// message carries the element index j.
		for (int i=0; i<valueOuter.length; i++)
			for (int j=0; j<valueOuter[i].length; j++)
				if (valueOuter[i][j]==null) 
					{throw new FlException(elementErrorMessage(j));}
		// With a zero inner size no reshaping is possible, so the value is returned unchanged.
		if (innerRows*innerCols==0) return valueOuter;
		String[][] value = new String[valueOuter.length][innerRows*innerCols];
		// Each row is handled on its own: full size is kept, and a 1, m, or m*(m+1)/2 length is
		// expanded only when the inner matrix is square.
		for (int i=0; i<valueOuter.length; i++)
			if (valueOuter[i].length==innerRows*innerCols) value[i] = valueOuter[i];
			else if (valueOuter[i].length==1 && innerRows==innerCols) {
				// vector or matrix on the diagonal
				for (int j=0; j<innerRows; j++)
					for (int k=0; k<=j; k++)
						if (j==k)
							value[i][j + k*innerRows] = valueOuter[i][0];
						else {
							value[i][j + k*innerRows] = "0";
							value[i][k + j*innerRows] = "0";
						}
			} 
			else if (valueOuter[i].length==innerRows && innerRows==innerCols) {
				// vector or matrix on the diagonal
				for (int j=0; j<innerRows; j++)
					for (int k=0; k<=j; k++)
						if (j==k)
							value[i][j + k*innerRows] = valueOuter[i][j];
						else {
							value[i][j + k*innerRows] = "0";
							value[i][k + j*innerRows] = "0";
						}
			} 
			else if (valueOuter[i].length==innerRows*(innerRows+1)/2 && innerRows==innerCols) {
				// symmetric tensor given by its triangular part
				int index = 0;
				for (int j=0; j<innerRows; j++) 
					for (int k=0; k<=j; k++) {
						// The triangle is read in row order and written to both (k,j) and (j,k);
						// e.g. for 3x3, six values a..f give a symmetric matrix with a,c,f on the
						// diagonal.
						value[i][k + j*innerRows] = valueOuter[i][index];
						if (k!=j)
							value[i][j + k*innerRows] = valueOuter[i][index];
						index++;	
					}
			}
			else {
				// The error message is given the row index i here, while the null check above
				// passes the element index.
				if (strict) {throw new FlException(elementErrorMessage(i));}
				else {return null;}
			}
		return value;
	}
	/**
	 * Inverse of expand: it returns the shortest form that expands back to the same value, trying
	 * a single entry, then the diagonal, then the triangle.
	 */
	/**
	 * The same without a container, so no synchronized parameters shorten the value.
	 */
	public String[][] shrink(String[][] valueExpanded) {
		return shrink(valueExpanded, null);
	}

	public String[][] shrink(String[][] valueExpanded, ParameterContainer container) {
		if (valueExpanded == null)
			throw new NullPointerException("Stored value is null for param '" + getName() + "'");

		// For a variable outer count, a synchronized row count cuts the value to the shortest
		// synchronized parameter, so linked lists keep equal lengths.
		if (outerRows * outerCols == 0) {
			if (container != null && synchronizedParameters != null) {
				int length = valueExpanded.length;
				for (String parName : synchronizedParameters) {
					// Each synchronized name must resolve in the container; a null stored value is
					// skipped and does not limit the length.
					String[][] value = container.getParamValue(parName).getValue();
					if (value != null && value.length < length)
						length = value.length;
				}
				if (valueExpanded.length > length) {
					String[][] newVE = new String[length][];
					System.arraycopy(valueExpanded, 0, newVE, 0, length);
					return newVE;
				}
			}
			return deepCopy(valueExpanded);
		}

		// Inner entries are compacted first, so the outer forms below are compared using compact
		// inner values.
		String[][] value = compact(valueExpanded);

		String[][] single = new String[][] { value[0] };
		// Each candidate is checked by a non-strict expand and a full comparison; a size mismatch
		// yields null and the candidate is rejected.
		if (equalsValues(expand(single, false), value)) return single;

		if (outerRows == outerCols) {
			String[][] diag = new String[outerRows][];
			for (int j = 0; j < outerRows; j++) diag[j] = value[j + j * outerRows];
			if (equalsValues(expand(diag, false), value)) return diag;

			String[][] tul = new String[outerRows * (outerRows + 1) / 2][];
			int index = 0;
			for (int i = 0; i < outerRows; i++)
				for (int j = 0; j <= i; j++)
					tul[index++] = value[j + i * outerRows];
			if (equalsValues(expand(tul, false), value)) return tul;
		}

		return value;
	}
	/**
	 * Reduces each square inner matrix to a triangle, then to a diagonal, then to one value,
	 * taking each step only when no information is lost.
	 */
	private String[][] compact(String[][] valueExpanded) {
		String[][] value;

		// Non-square or 1x1 inner sizes have no shorter form, so a plain copy is returned.
		if ((innerRows != innerCols) || (innerRows * innerCols < 2)) 
			return deepCopy(valueExpanded);

		value = new String[valueExpanded.length][];

		for (int i = 0; i < value.length; i++) {
			if (innerRows == innerCols 
					&& innerRows * innerCols > 1 
					&& valueExpanded[i].length == innerRows * innerRows
					&& FlStringUtil.equals(valueExpanded[i], transpose(valueExpanded[i])) // symmetric
			) {
					int index = 0;
					value[i] = new String[innerRows * (innerRows + 1) / 2];
					for (int j = 0; j < innerRows; j++)
						for (int k = 0; k <= j; k++)
							value[i][index++] = valueExpanded[i][k + j * innerRows];
			} else 
				value[i] = copyArray(valueExpanded[i]);
			
			// Any row of triangle length is tested here, including one given that way by the
			// caller and not only one packed just above.
			if (value[i].length == innerRows * (innerRows + 1) / 2) {
				boolean isDiagonal = true;
				int index = 0;
				for (int j = 0; j < innerRows; j++)
					for (int k = 0; k <= j; k++) {
						// Off-diagonal cells count as zero only for the literal strings "0" and
						// "-0"; an expression such as "0.0" keeps the full triangle.
						if (j != k && !value[i][index].equals("0") && !value[i][index].equals("-0")) {
							isDiagonal = false;
							break;
						}
						index++;
					}
				if (isDiagonal) {
					String[] diag = new String[innerRows];
					for (int j = 0; j < innerRows; j++) {
						// In the row-order triangle, diagonal j sits at j + j*(j+1)/2; e.g. for
						// 3x3 that is indices 0, 2 and 5.
						diag[j] = value[i][j + j * (j + 1) / 2];
					}
					value[i] = diag;
				}
			}
			
			// A diagonal whose entries are all the same string reduces to one value, which
			// normalize spreads back over the diagonal.
			if (value[i].length == innerRows) {
				// if off-diagonal zero, and diagonal equal
				boolean isEqual = true;
				for (int j = 1; j < innerRows; j++) {
					if (!value[i][j].equals(value[i][0])) {
						isEqual = false;
						break;
					}
				}
				if (isEqual) {
					value[i] = new String[] { value[i][0] };
				}
			}
		}

		return value;
	}
	public final void setDefault(String def) {
		setDefault(new String[][] { { def } });
	}
	public final void setDefault(String[] def) {
		String[][] value = new String[def.length][1];
		for (int i = 0; i < def.length; i++)
			value[i][0] = def[i];
		setDefault(value);
	}
	public final void setDefault(String[][] def) {
		defaultValues = def;
	}
	/**
	 * Determines if the default value is defined. 
	 */
	public boolean hasDefault() {
		return !(defaultValues == null && dynamicDefaultProvider == null);
	}
	/**
	 * Gets the default value for the parameter. If no default value is
	 * set, it creates a zero array of appropriate size, gets it from there.
	 * 
	 * @return default value
	 */
	public final String[][] getDefault() {
		// A dynamic provider returning null falls back to the static default instead of overriding
		// it.
		if (dynamicDefaultProvider!=null) {
			String[][] def = dynamicDefaultProvider.getDefault();
			if (def!=null) return def;
		}
		// A missing default is created once as zero arrays of the full size and stored, so later
		// calls return the same array.
		if (defaultValues == null) {
			defaultValues = new String[outerRows * outerCols][];
			for (int ij = 0; ij < outerRows * outerCols; ij++)
				defaultValues[ij] = zeros(innerRows, innerCols);
		}
		return defaultValues;
	}
	public final void setDynamicDefault(IDynamicDefaultProvider dynamicDefaultProvider) {
		this.dynamicDefaultProvider = dynamicDefaultProvider;
	}
	public final String[][] getDynamicDefault(ParameterContainer container) {
		if (dynamicDefaultProvider!=null) {
			String[][] def = dynamicDefaultProvider.getDynamicDefault(container);
			if (def!=null) return def;
		}
		return getDefault();
	}
	public final String[][] getDynamicDefault(com.zentaria.model.internal.ParameterContainer container) {
		if (dynamicDefaultProvider!=null) {
			String[][] def = dynamicDefaultProvider.getDynamicDefault(container);
			if (def!=null) return def;
		}
		return getDefault();
	}
	public final boolean hasDynamicDefault() {
		return dynamicDefaultProvider != null;
	}
	/**
	 * Returns the value given when the default value is used for pasting, expects a 
	 * dynamic default value provider, if none is found, the default value is returned.
	 * @param container a param container
	 * @param name the name of the parameter or variable          
	 * @param defaultValue the normal default value
	 * @return the default value when pasting
	 */
	public final String[][] getDefaultForPaste(ParameterContainer container, String name, String[][] defaultValue) {
		return Optional.ofNullable(dynamicDefaultProvider).
			map(p -> p.getDefaultForPaste(container, name, defaultValue)).
			orElse(defaultValue);
	}
	public final String[] zeros(int rows, int columns) {
		String[] zero = new String[rows * columns];
		for (int index = 0; index < zero.length; index++)
			zero[index] = "0";
		return zero;
	}
	
	/**
	 * Sets the {@link ParamSpecLicenseRequirements} object for this
	 * ParamSpec. It holds the license requirements of the valid values.
	 */
	public final void setLicenseRequirements(ParamSpecLicenseRequirements licenseRequirements) {
		this.licenseRequirements = licenseRequirements;
	}
	/**
	 * Can also be used to set the LicenseRequirements when setting the valid values. 
	 * @param validValues the new valid values or same that already are set 
	 * @param licenses the license requirements for the valid values
	 */
	public final void setLicenseRequirements(String[] validValues, LicenseType[][] licenses) {
		// An empty license table leaves existing requirements unchanged and does not create a
		// requirements object.
		if (licenses.length == 0)
			return;
		if (this.licenseRequirements == null) 
			this.licenseRequirements = new ParamSpecLicenseRequirements();
		this.licenseRequirements.add(validValues, licenses);
	}
	/**
	 * Returns the license requirements for a particular valid value and container.
	 * 
	 * @param container the local container for the valid value license requirement
	 * @param validValue the valid value to check
	 */
	public final LicenseType[][] getLicenseRequirement(ParameterContainer container, String validValue) {
		LicenseType[][] licenseReqs = null;
		if (licenseRequirements!=null) {
			Collection<LicenseType[]> reqs = licenseRequirements.get(container, validValue);
			if (reqs != null) licenseReqs = (LicenseType[][]) ArrayUtil.toArray(reqs, LicenseType.class);
		}
		return licenseReqs;
	}
	public final boolean hasLicenseRequirements(ParameterContainer container) {
		return licenseRequirements != null && licenseRequirements.hasLicenseRequirements(container);
	}
	/**
	 * Forms without a container, for the EMF entities, which are no {@link ParameterContainer}.
	 */
	public final LicenseType[][] getLicenseRequirement(String validValue) {
		return getLicenseRequirement(null, validValue);
	}
	public final boolean hasLicenseRequirements() {
		return hasLicenseRequirements(null);
	}
	/**
	 * Clears the current valid values.
	 * @param container only used for active specs
	 * @return the new ParamSpec when the current one has changing values
	 */
	public ParamSpec resetValidValues(ParameterContainer container) {
		// A clone is made only when some provider may change internally; the transaction is given
		// that clone, and this spec is then cleared.
		ParamSpec clone = null;
		if (hasChangingValidValues()) {
			clone = this.clone();
			if (container != null) {
				IParamSpecContainer paramSpecContainer = ApplAPIUtil.getSpecContainer(container);
				VariableDataTransactions.changeActiveSpec(((ModelEntity)container).getModel(), TransactionType.SpecContentUpdate,
					paramSpecContainer,
					Collections.singletonList(clone));
			}
		}
		// Providers and license requirements are cleared whether or not a clone was made.
		validValueProviders = null;
		licenseRequirements = null;
		return clone;
	}
	protected boolean hasChangingValidValues() {
		if (validValueProviders != null) {
			for (IValidValueProvider provider : validValueProviders) {
				if (provider.internalStatesMayChange()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Sets the list of valid values.
	 * 
	 * @param validValues the new valid values or same that already are set 
	 */
	public final void setValidValues(String parName, String[][] validValues) {
		// Replacing valid values also drops all license requirements; call setLicenseRequirements
		// afterwards to attach new ones.
		if (validValues.length==0)
			throw new PhysicsAPIException("There_are_no_valid_values");
		licenseRequirements = null;
		if (this.validValueProviders != null)
			this.validValueProviders.clear();
		addValidValueProviders(new IValidValueProvider[] { new FixedValidValueProvider(validValues) } );
	}
	/**
	 * Adds a list of valid values to the valid values already set.
	 * @param newValues the valid values and their descriptions to add 
	 */
	public final void addValidValues(String parName, String[][] newValues) {
		addValidValueProviders(new IValidValueProvider[] { new FixedValidValueProvider(newValues) } );
	}
	public final void addValidValueProviders(IValidValueProvider[] validValues) {
		if (this.validValueProviders == null)
			this.validValueProviders = new ArrayList<>();
		this.validValueProviders.addAll(Arrays.asList(validValues));
	}

	protected boolean hasValidValueProviders() {
		return this.validValueProviders != null && !this.validValueProviders.isEmpty();
	}
	/**
	 * Providers, when present, decide on their own; the allowed values of the check count only
	 * when no providers are set.
	 */
	public boolean definesValidValues(ParameterContainer container) {
		if (hasValidValueProviders()) {
			for (IValidValueProvider vvp : validValueProviders) {
				if (vvp.getValidValues(container)!=null) return true;
			}
			return false;
		}
		return Optional.ofNullable(check). // the check may be null
		map(chk->chk.getAllowedValues(container)).
		map(arr->arr.length>0).
		orElse(false);
	}
	/**
	 * EMF forms of definesValidValues and getValidValues. The EMF entities report no unavailable
	 * licenses, so provider values are always filtered by their license requirements.
	 */
	public boolean definesValidValues(com.zentaria.model.internal.ParameterContainer container) {
		if (hasValidValueProviders()) {
			for (IValidValueProvider vvp : validValueProviders) {
				if (vvp.getValidValues(container)!=null) return true;
			}
			return false;
		}
		return check != null && check.getAllowedValues(container) != null && check.getAllowedValues(container).length > 0;
	}
	public final String[] getValidValues(com.zentaria.model.internal.ParameterContainer container) {
		if (!definesValidValues(container))
			return null;
		java.util.Set<String> valTags = new java.util.LinkedHashSet<>();
		if (validValueProviders!=null) {
			for (IValidValueProvider vvp : validValueProviders) {
				String[] tags = vvp.getValidValues(container);
				if (tags==null) continue;
				for (String tag : tags) {
					boolean hasLicenses = true;
					LicenseType[][] licenseReqs = getLicenseRequirement(tag);
					if (licenseReqs != null) {
						for (LicenseType[] licenseReq : licenseReqs)
							hasLicenses &= LicenseCheck.hasLicenses(licenseReq);
					}
					if (hasLicenses)
						valTags.add(tag);
				}
			}
		}
		String[] allowedValues = check == null ? null : check.getAllowedValues(container);
		if (allowedValues != null)
			valTags.addAll(Arrays.asList(allowedValues));
		return valTags.toArray(new String[valTags.size()]);
	}
	public final String[] getValidValues(ParameterContainer container) {
		if (definesValidValues(container)) {
			Map<String, String> valTagDescr = collectValidValues(container, true, false);
			return valTagDescr.keySet().toArray(new String[valTagDescr.size()]);
		} else {
			return null;
		}
	}
	/**
	 * Gets valid values and descriptions for container argument.
	 * @param container
	 * @return 2xN string array with valid values and description
	 */
	public final String[][] getValidValuesAndDescr(ParameterContainer container) {
		if (definesValidValues(container)) {
			Map<String, String> valTagDescriptionMap = collectValidValues(container, false, false);
			return new String[][] {valTagDescriptionMap.keySet().toArray(new String[valTagDescriptionMap.size()]),
								   valTagDescriptionMap.values().toArray(new String[valTagDescriptionMap.size()]) };
		} else {
			return new String[][] { new String[0], new String[0] };
		}
	}
	/**
	 * A LinkedHashMap keeps first-seen order; a duplicate tag keeps its first position and takes
	 * the later description.
	 */
	protected Map<String, String> collectValidValues(ParameterContainer container, boolean valuesOnly,boolean custumValuesOnly) {
		Map<String, String> valTagDescriptionMap = new LinkedHashMap<>();
		
		if (validValueProviders!=null) {
				for (IValidValueProvider vvp : validValueProviders) {
					String[] valTags = vvp.getValidValues(container);
					if (valTags==null) continue;
					String[] valDescrs = valuesOnly?new String[valTags.length]:vvp.getValidValueDescrs(container);

					// License checks use the applmode of a physics property instead of the
					// property itself.
					ModelEntity label = (ModelEntity) container;
					if (label instanceof PhysicsProp)
						label = ((PhysicsProp)label).getApplmode();
					
					// Tags beyond the shorter of the tag and description arrays are dropped.
					int length = Math.min(valTags.length, valDescrs.length);
					for (int j = 0; j < length; j++) {
						LicenseType[][] licenseReqs = getLicenseRequirement(container, valTags[j]);
						boolean hasLicenses = true;
						// Values are filtered by license only when the label reports no
						// unavailable licenses; when it reports some, all values are kept.
						if (licenseReqs != null && label.getRequiredUnavailableLicenses() == null) {
							for (LicenseType[] licenseReq : licenseReqs) {
								hasLicenses &=  LicenseCheck.hasLicenses(licenseReq);
							}
							if (hasLicenses)
								valTagDescriptionMap.put(valTags[j], valDescrs[j]);
						} else
							valTagDescriptionMap.put(valTags[j], valDescrs[j]);
					}
				}
		}
		if (custumValuesOnly) {
			return valTagDescriptionMap;
		}
		// Allowed values of the check are appended after the provider values.
		String[] allowedValues = check == null ? null : check.getAllowedValues(container);
		if (allowedValues != null) {
			String[] valDescrs = valuesOnly?new String[allowedValues.length]:check.getDescriptions(container);
			
			int length = Math.min(allowedValues.length, valDescrs.length);
			for (int j = 0; j < length; j++)
				valTagDescriptionMap.put(allowedValues[j], valDescrs[j]);
		}
		return valTagDescriptionMap;
	}
	/**
	 * Method {@code setSymbol}, one argument, string.
	 * 
	 * Set the symbol for the parameter. Symbols are used in a number
	 * card widget, a table header, and as graph axis labels.
	 * 
	 * @param symbol1 the symbol
	 * @return the ParamSpec instance, for method call chaining
	 * 
	 * @see #setSymbol(ApplSymbol)
	 * @see #setSymbol(String[])
	 * @see #setSymbolProvider(IApplSymbolProvider)
	 * @see #getSymbol(ParameterContainer, int)
	 */
	public final ParamSpec setSymbol(String symbol1) {
		symbols = new ApplSymbol[] { new ApplSymbol(symbol1) };
		return this;
	}
	/**
	 * Method {@code setSymbol}, one argument, {@code ApplSymbol}.
	 * 
	 * Set the symbol for the parameter. Symbols are used in a number
	 * card widget, a table header, and as graph axis labels.
	 * 
	 * @param symbol1 the symbol
	 * @return the ParamSpec instance, for method call chaining
	 * 
	 * @see #setSymbol(String)
	 * @see #setSymbol(String[])
	 * @see #setSymbolProvider(IApplSymbolProvider)
	 * @see #getSymbol(ParameterContainer, int)
	 */
	public final ParamSpec setSymbol(ApplSymbol symbol1) {
		symbols = new ApplSymbol[] { symbol1 };
		return this;
	}
	/**
	 * Method {@code setSymbolProvider}, one argument.
	 * 
	 * Sets the symbol provider for this parameter.
	 * 
	 * @param symbolProvider1 the dynamic symbol provider to set.
	 * @return the ParamSpec instance, for method call chaining
	 * 
	 * @see #setSymbol(String)
	 * @see #setSymbol(String[])
	 * @see #setSymbol(ApplSymbol)
	 * @see #getSymbol(ParameterContainer, int)
	 */
	public final ParamSpec setSymbolProvider(IApplSymbolProvider symbolProvider1) {
		symbolProvider = symbolProvider1;
		return this;
	}
	/**
	 * Method {@code getSymbol}, no arguments.
	 * 
	 * Get the symbol for the parameter. Symbols are used in a number
	 * card widget, a table header, and as graph axis labels.
	 * 
	 * @return the symbol denoting the parameter
	 * 
	 * @see #getSymbol(ParameterContainer, int)
	 */
	public final String getSymbol() {
		String s = null;
		if (symbols != null && symbols.length > 0)
			s = symbols[0].toString();
		return s;
	}
	/**
	 * Sets a valid dimension to this parameter. Not possible to use together with physical quantity. 
	 * @param dimensions the exponents of the base dimensions
	 */
	public final ParamSpec setDimension(int[] dimensions) {
		if (physicalQuantity != null)
			throw new PhysicsAPIException("Dimension_is_already_defined_by_physical_quantity");
		if (dimensions != null)
			unitProvider = new DimensionUnitProvider(dimensions);
		return this;
	}
	/**
	 * The parameter can only have this unit. 
	 * @param validUnit the unit
	 */
	public final ParamSpec setUnit(String validUnit) {
		if (physicalQuantity != null)
			throw new PhysicsAPIException("Unit_is_already_defined_by_physical_quantity");
		if (validUnit != null && validUnit.length() > 0)
			unitProvider = new StringUnitProvider(validUnit);
		return this;
	}
	/**
	 * The parameter can only have these units. 
	 * @param provider the unit provider
	 */
	public final ParamSpec setUnitProvider(IUnitProvider provider) {
		if (physicalQuantity != null)
			throw new PhysicsAPIException("Unit_is_already_defined_by_physical_quantity");
		if (provider != null)
			unitProvider = provider;
		return this;
	}
	/**
	 * @param component the model entity defining the unit
	 * @return the unit converter
	 */
	public final IUnitConverter getUnitConverter(ModelEntity component) {
		IUnitConverter converter = null;
		if (unitProvider != null)
			converter = unitProvider.getUnitConverter(component);
		return converter != null ? converter : component.getConverter();
	}
	/**
	 * @param component the model entity defining the unit
	 * @return the default unit
	 */
	public final String getUnit(ModelEntity component) {
		String unit = null;
		if (unitProvider != null)
			unit = unitProvider.getUnit(component);
		return unit;
	}
	/**
	 * Method {@code setSymbol}, one argument, string array.
	 *
	 * Sets a symbol for each component of the parameter. Symbols
	 * are used in a number card widget, a table header, and as
	 * graph axis labels.
	 *
	 * @param symbols1 the symbols
	 * @return the ParamSpec instance, for method call chaining
	 * 
	 * @see #setSymbol(String)
	 * @see #setSymbol(ApplSymbol)
	 * @see #setSymbolProvider(IApplSymbolProvider)
	 * @see #getSymbol(ParameterContainer, int)
	 */
	public final ParamSpec setSymbol(String[] symbols1) {
		symbols = new ApplSymbol[symbols1.length];
		for (int j = 0; j < symbols1.length; j++)
			symbols[j] = new ApplSymbol(symbols1[j]);
		return this;
	}
	/**
	 * Method {@code getSymbol}, two arguments.
	 *
	 * Gets a symbol for each component of the parameter. Symbols
	 * are used in a number card widget, a table header, and as
	 * graph axis labels.
	 *
	 * If a ParameterContainer and a symbol provider is available, it is 
	 * used instead of the symbol set. 
	 *
	 * @param container the parameter container passed to the symbol provider
	 * @param type the component index
	 * @return the symbol denoting the parameter or component, {@code null} if none.
	 *
	 * @see #setSymbol(ApplSymbol)
	 * @see #setSymbol(String)
	 * @see #getSymbol()
	 * @see #setSymbol(String[])
	 * @see #setSymbolProvider(IApplSymbolProvider)
	 */
	public final String getSymbol(ParameterContainer container, int type) {
		if (container != null && symbolProvider != null) 
			return symbolProvider.getSymbol(container, type).toString();
		// An index beyond the symbol array falls back to the first symbol, or null when no symbols
		// are set.
		return (symbols != null && symbols.length > type && type > -1) ? symbols[type].toString() : getSymbol();
	}
	public final ParamSpec setShowFull(boolean showFull) {
		annotate().getEditFieldInfo().setShowFull(showFull);
		return this;
	}
	public final boolean getShowFull() {
		return annotate().getEditFieldInfo().getShowFull();
	}
	public final ParamSpec setShowOnlyOutOfPlane(boolean onlyOutOfPlane) {
		annotate().getEditFieldInfo().setShowOnlyOutOfPlane(onlyOutOfPlane);
		return this;
	}
	public final boolean getShowOnlyOutOfPlane() {
		return annotate().getEditFieldInfo().getShowOnlyOutOfPlane();
	}
	public final ParamSpec setShowComponents(int[] componentsToShow) {
		annotate().getEditFieldInfo().setShowComponents(componentsToShow);
		return this;
	}
	public int[] getComponentsToShow() {
		return annotate().getEditFieldInfo().getComponentsToShow();
	}
	/**
	 * Method {@code setCheck}, one argument.
	 * 
	 * @param propCheck the check 
	 * @return the ParamSpec instance, for method call chaining
	 */
	public final ParamSpec setCheck(PropCheck propCheck) {
		check = propCheck;
		return this;
	}
	/**
	 * Method {@code getCheck}, one argument.
	 * 
	 * @param container ParameterContainer to get check for
	 * @return the check 
	 */
	public final PropCheck getCheck(ParameterContainer container) {
		if (definesValidValues(container)) {
			// With valid values and only the default check, the valid-value check alone is enough.
			if (check == null || check == emptyExpressionCheck) {
				// We do not need more checks if we do not have a check.
				return new ParamValidValuesCheck(this, container);
			}
			// With providers and a custom check, both must pass; when valid values come only from
			// the check, the check alone is used.
			if (hasValidValueProviders()) {
				CompositePropCheck composite = new CompositePropCheck();
				composite.add(new ParamValidValuesCheck(this,container));
				composite.add(check);
				return composite;
			}
			return check;
		}
		return check != null ? check : EmptyPropCheck.getInstance();
	}
	public final boolean isValid(String[][] expression, ParameterContainer container) {
		return getCheck(container).isValid(expression, container);
	}
	private String[] copyArray(String[] value) {
		String[] copy = new String[value.length];
		System.arraycopy(value, 0, copy, 0, value.length);
		return copy;
	}
	private String[][] deepCopy(String[][] valueExpanded) {
		String[][] value = new String[valueExpanded.length][];
		for (int i = 0; i < value.length; i++) {
			value[i] = new String[valueExpanded[i].length];
			System.arraycopy(valueExpanded[i], 0, value[i], 0, valueExpanded[i].length);
		}
		return value;
	}
	private String[] transpose(String[] value) {
		String[] tr = new String[value.length];
		// Assumes a square length; for a non-square length the slots beyond n*n stay null.
		int n = (int)Math.sqrt(value.length);
		for (int j = 0; j < n; j++) 
			for (int i = 0; i < n; i++)
				tr[j + i * n] = value[i + j * n];
		return tr;
	}
	private boolean equalsValues(String[][] valueExpanded, String[][] value) {
		// Two nulls are equal, and a null against a non-null is not.
		if ((valueExpanded == null) || (value == null)) 
			if (valueExpanded == value) return true;
			else return false;
		else if (valueExpanded.length != value.length) return false;
		else {
			for (int i = 0; i < valueExpanded.length; i++)
				if (!FlStringUtil.equals(valueExpanded[i], value[i]))
					return false;
			return true;
		}
	}
	
	@Override
	public ParamSpec copy() {
		return (ParamSpec) super.copy();
	}
	/**
	 * Returns a clone with copied default values and cloned default, valid value,
	 * and unit providers.
	 */
	@Override
	public ParamSpec clone() {
		// Defaults and providers are deep-copied so that clearing or changing them in the clone
		// does not affect this spec; other fields stay shared.
		ParamSpec clone = (ParamSpec)super.clone();
		if (defaultValues != null) 
			clone.defaultValues = FlStringUtil.copy(defaultValues);
		if (dynamicDefaultProvider!=null) 
			clone.dynamicDefaultProvider = dynamicDefaultProvider.clone();
		if (validValueProviders!=null) {
			clone.validValueProviders = new ArrayList<>();
			for (IValidValueProvider vvp: validValueProviders) {
				clone.validValueProviders.add(vvp.clone());
			}
		} else {
			clone.validValueProviders = null;
		}
		if (unitProvider != null)
			clone.unitProvider = unitProvider.clone();
		return clone;
	}
	public boolean compatibleWith(ParamSpec targetSpec) {
		if (targetSpec==null) return false;
		boolean compatDim = 
			(outerRows == targetSpec.outerRows)&&
			(outerCols == targetSpec.outerCols)&&
			(innerRows == targetSpec.innerRows)&&
			(innerCols == targetSpec.innerCols);
		// Specs match only when all four sizes are equal and both physical quantities are null or
		// have the same ID.
		boolean compatID = physicalQuantity==null ? 
			(targetSpec.physicalQuantity==null) : physicalQuantity.hasSameID(targetSpec.physicalQuantity);
		return compatDim && compatID;
	}
	public boolean isBoolean() {
		return false;
	}
	public boolean isScalar() {
		return (outerRows * outerCols * innerRows * innerCols == 1);
	}
	public boolean isReference() {
		return false;
	}
	public boolean isDoubleArray() {
		return false;
	}
	
	/**
	 * @param provider the coord label provider
	 * @return this
	 */
	public ParamSpec setCoordLabelProvider(IApplCoordLabelProvider provider) {
		this.coordLabelProvider = provider;
		return this;
	}
	/**
	 * @return the currently set coord label provider, may be {@code null}
	 */
	public IApplCoordLabelProvider getCoordLabelProvider() {
		return this.coordLabelProvider;
	}
	/**
	 * Sets a number of button actions for a parameter. 
	 * @param actions the button actions
	 * @return this
	 */
	public ActiveSpec setButtonAction(IApplButtonAction... actions) {
		buttonActions = new IApplButtonAction[actions.length];
		for (int i=0; i<actions.length; i++)
			buttonActions[i] = actions[i];
		return this;
	}
	/**
	 * 
	 * @return the set of button actions
	 */
	public IApplButtonAction[] getButtonActions() {
		return buttonActions;
	}
	/**
	 * 
	 * @return the first button action, may be {@code null}
	 */
	public IApplButtonAction getButtonAction() {
		return (buttonActions!=null && buttonActions.length>0) ? buttonActions[0] : null;
	}
	private static class PhysicalQuantityUnitProvider extends IUnitProvider.AbstractUnitProvider {
		private final int[] dimension;
		private final String fieldName;

		public PhysicalQuantityUnitProvider(IPhysicalQuantity physicalQuantity) {
			this(physicalQuantity.dimension(), physicalQuantity.fieldName());
		}

		public PhysicalQuantityUnitProvider(int[] dimension, String fieldName) {
			this.dimension = dimension;
			this.fieldName = fieldName;
		}

		@Override
		public String getUnit(ModelEntity component) {
			UnitConverter converter = (UnitConverter) component.getConverter();
			Unit unit = converter.getFirstDerivedUnit(dimension, fieldName);
			if (unit == null)
				unit = converter.createUnit(dimension, "tmp");
			
			return unit.symbol();
		}
	}
	/**
	 * Factory methods
	 * Creates a default param spec from a material property. For a symmetric
	 * quantity, the matrix is marked as symmetric and a matrix check is set.
	 *
	 * @param physicalIdentifier1 the physical quantity for the material property
	 *                           input
	 * @return the specification for a material property
	 */
	public static ParamSpec fromMaterialProperty(IPhysicalQuantity physicalIdentifier1) {
		ParamSpec spec = createFromQuantity(physicalIdentifier1);
		if (physicalIdentifier1.isSymmetric()) {
			String checkMessage = "The_matrix_input_must_be_X#" + FlLocale
					.getString(PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.SYMMETRIC.getLabelKey())
					.toLowerCase(Locale.ENGLISH);
			spec.annotate().getEditFieldInfo()
					.setMatrixSymmetry(PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.SYMMETRIC);
			spec.setCheck(new MatrixRegularExpressionCheck(null, checkMessage, spec));
		}
		return spec;
	}

	/**
	 * Factory methods
	 * Creates a default param spec from a physical quantity. For a symmetric
	 * quantity, the matrix is marked as symmetric and a matrix check is set.
	 *
	 * @param physicalIdentifier1 the physical quantity
	 * @return the specification
	 */
	public static ParamSpec fromPhysicalQuantity(IPhysicalQuantity physicalIdentifier1) {
		ParamSpec spec = createFromQuantity(physicalIdentifier1);
		if (physicalIdentifier1.isSymmetric()) {
			String checkMessage = "The_matrix_either_has_an_empty_expression_or_is_not_X#" + FlLocale
					.getString(PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.SYMMETRIC.getLabelKey())
					.toLowerCase(Locale.ENGLISH);
			spec.annotate().getEditFieldInfo()
					.setMatrixSymmetry(PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.SYMMETRIC);
			spec.setCheck(new MatrixRegularExpressionCheck(checkMessage, spec));
		}
		return spec;
	}

	/**
	 * Vector and tensor quantities always get 3 or 3x3 sizes; any other size uses its first two
	 * entries as a matrix.
	 */
	private static ParamSpec createFromQuantity(IPhysicalQuantity physicalIdentifier1) {
		ParamSpec spec;
		boolean withoutSymbol = physicalIdentifier1.symbol() == null;
		if (Arrays.equals(physicalIdentifier1.size(), VariableDataBase.SCALAR))
			spec = withoutSymbol ? 
					new ScalarSpec(physicalIdentifier1.descr()): 
					new ScalarSpec(physicalIdentifier1.descr(), physicalIdentifier1.symbol());
		else if (Arrays.equals(physicalIdentifier1.size(), VariableDataBase.VECTOR))
			spec = withoutSymbol ? 
					new VectorSpec(3, physicalIdentifier1.descr()) :
					new VectorSpec(3, physicalIdentifier1.descr(), physicalIdentifier1.symbol());
		else if (Arrays.equals(physicalIdentifier1.size(), VariableDataBase.TENSOR))
			spec = withoutSymbol ? 
					new MatrixSpec(3, 3, physicalIdentifier1.descr()):
					new MatrixSpec(3, 3, physicalIdentifier1.descr(), physicalIdentifier1.symbol());
		else
			spec = withoutSymbol ? 
					new MatrixSpec(physicalIdentifier1.size()[0], physicalIdentifier1.size()[1], physicalIdentifier1.descr()) :
					new MatrixSpec(physicalIdentifier1.size()[0], physicalIdentifier1.size()[1], physicalIdentifier1.descr(), physicalIdentifier1.symbol());

		spec.setPhysicalIdentifier(physicalIdentifier1);
		// Clearing the default makes getDefault build zeros of the spec's own size.
		spec.setDefault((String[][])null);
		return spec;
	}
	
	/**
	 * Factory methods
	 * Creates a default param spec from a size. Trailing dimensions of size one
	 * are ignored.
	 *
	 * @param size the size of array
	 * @param descr the description of the fields
	 * @param booleanParam if param is boolean
	 * @return the specification created from the size specification
	 */
	public static ParamSpec fromSize(int[] size, String descr, boolean booleanParam) {
		// Trailing ones are dropped, so {3,1} is a vector and {1,1} is a scalar; more than four
		// significant dimensions return null.
		int k = size.length;
		while (k > 0 && size[k-1] == 1) --k;

		ParamSpec spec;

		switch (k) {
		case 0:
			if (booleanParam) {
				spec = new BooleanSpec(descr);
				spec.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX);
				return spec;
			}
			else return new ScalarSpec(descr);
		case 1:
			if (booleanParam) {
				spec = new VectorBooleanSpec(size[0], descr);
				spec.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX);
				return spec;
			}
			else return new VectorSpec(size[0], descr);
		case 2:
			return new MatrixSpec(size[0], size[1], descr);
		case 3:
			// A middle dimension of 1 selects the vector-outer form; e.g. {3,1,2} is a vector of 3
			// vectors of length 2.
			if (size[1] == 1) return new VectorVectorSpec(size[0], size[2], descr);
			else return new MatrixVectorSpec(size[0], size[1], size[2], descr);
		case 4:
			if (size[1] == 1) return new VectorMatrixSpec(size[0], size[2], size[3], descr);
			else return new MatrixMatrixSpec(size[0], size[1], size[2], size[3], descr);
		default:
			return null;
		}

	}
	@Override
	public ParamSpec singleCard() {
		super.singleCard();
		return this;
	}

	@Override
	public ParamSpec setImage(String imageName) {
		super.setImage(imageName);
		return this;
	}
	public ParamSpec setSynchronizedParameters(List<String> names) {
		// Allowed only for a variable outer size with scalar components, since shrink truncates by
		// row count.
		if (outerRows * outerCols != 0 || innerRows * innerCols != 1)
			throw new RuntimeException("Can only set synchronized parameters for variable size vectors.");
		synchronizedParameters = new ArrayList<>(names);
		return this;
	}
	@Override
	public AttributeMap getInputTree(AttributeMap spec, ParameterContainer c) {
		AttributeMap tree = super.getInputTree(spec, c);
		tree.put("outerSize", outerRows + "x" + outerCols);
		tree.put("innerSize", innerRows + "x" + innerCols);
		tree.put("description", getDescr());
		if (physicalQuantity != null == true)
			tree.put("id", FlLocale.getString(physicalQuantity.descr()));
		return tree;
	}
	public boolean autoComplete() {
		return !isBoolean() && !isDoubleArray() && check == emptyExpressionCheck;
	}
	public String getElementDefault(ParameterContainer container) {
		String value = "0";
		String[][] values = container!=null?getDynamicDefault(container):getDefault();
		// An empty default falls back to the first valid value, and otherwise to "0".
		if (values.length > 0 && values[0].length > 0) {
			value = values[0][0];
		} else {
			if (container != null) {
				String[] validValues = getValidValues(container);
				if (validValues != null && validValues.length > 0) {
					value = validValues[0];
				}
			}		
		}
		return value;
	}
}
