/*
 * Gives views read and write access to one named model parameter. Reads use the parameter's value
 * object and specification, fetched once in the constructor. Writes, visibility and enabled
 * checks, listener registration and the display name all go through the model data access by name.
 * The specification's dimensions shape matrix reads and map a row and column pair to a flat cell,
 * and checkUnit compares the unit deduced from an expression with the one the parameter expects.
 */
package com.zentaria.guiappl.view;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnitException;

public class ParameterEntry implements ParameterView, ParameterDisplay
{
	/**
	 * Fetched once at construction and not refreshed by any method here.
	 */
	private ParamValue value;
	private ParamSpec spec;
	private String name;
	private ModelDataAccess data;

	public ParameterEntry(final ModelDataAccess data, final String name) {
		this.data = data;
		this.value = null;
		this.value = this.data.getParamValue2(name);
		this.spec = this.data.getParamSpec(name);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getString( final int n ) {
		return this.value.get( n, 0 );
	}

	public String getStringAt( final int n, final int n2 ) {
		return this.value.get( n, n2 );
	}

	public String[][] getMatrix( final int n, final int[] array ) {
		// A negative n reads the whole value with getDims(1); otherwise row n is read with
		// getDims(2). A non-null array replaces the specification's dimensions.
		if (n < 0) {
			if (array == null) {
				return this.value.getMatrix(this.spec.getDims( 1 ));
			}
			return this.value.getMatrix(array);
		}
		else {
			if (array == null) {
				return this.value.getMatrix(n, this.spec.getDims( 2 ));
			}
			return this.value.getMatrix(n, array);
		}
	}

	public int[][] getDims() {
		// Element 0 holds getDims(1) and element 1 holds getDims(2).
		final int[][] array = { null, null };
		array[0] = this.spec.getDims( 1 );
		array[1] = this.spec.getDims( 2 );
		return array;
	}

	public String[] getStringArray() {
		return this.value.getStringArray( this.spec );
	}

	public double[] getDoubleArray( final int n ) {
		return this.value.getDoubleArray( n, this.spec );
	}

	public String[][] getValidValues() {
		return this.spec.getValidValuesAndDescr( EmfView.entity(this.data.getParameterContainer(name), com.zentaria.model.dbimodel.ParameterContainer.class));
	}

	public void setValueAt( final String value, final int n, final int n2, final int n3 ) {
		// The position is flattened as dims[0] * n3 + n2, so with dims[0] = 3, n2 = 1 and n3 = 2
		// the cell is 7; dims come from getDims(2) when n is non-negative, otherwise from
		// getDims(1).
		final int[] dims = this.spec.getDims( ( n >= 0 ) ? 2 : 1 );
		this.data.setCell( this.name, value, n, dims[0] * n3 + n2 );
	}

	public void setValue( final String value, final int n ) {
		this.data.setEntry( this.name, value, n );
	}

	public void setDisplayValue( final String value, final int n ) {
		this.data.setEntryAt( this.name, value, n );
	}

	public void setCellValue( final String value, final int n, final int n2 ) {
		this.data.setCell( this.name, value, n, n2 );
	}

	public void setValues( final String[][] values, final int n ) {
		this.data.setMatrixRow( this.name, values, n );
	}

	public void setValueArray( final String[] vector ) {
		this.data.setVector( this.name, vector );
	}

	public int getLength() {
		return this.value.length();
	}

	/**
	 * isSet reports model visibility and isEnabled reports editability, both at entry n.
	 */
	public boolean isSet( final int n ) {
		return this.data.isVisibleAt( this.name, n );
	}

	public boolean isEnabled( final int n ) {
		return this.data.isEditableAt( this.name, n );
	}

	public String getDescr( final ParameterContainer parameterContainer, final int n ) {
		return this.spec.getDescr( EmfView.entity(parameterContainer, com.zentaria.model.dbimodel.ParameterContainer.class), n );
	}

	public boolean hasDynamicDescr() {
		return this.spec.hasDynamicDescr();
	}

	public String getSymbol( final ParameterContainer parameterContainer, final int n ) {
		return this.spec.getSymbol( EmfView.entity(parameterContainer, com.zentaria.model.dbimodel.ParameterContainer.class), n );
	}

	public String getDisplayName() {
		return this.data.getValueText(name);
	}

	public void addHandler( final IParameterEventHandler paramListener ) {
		this.data.addParamListener(name, paramListener);
	}

	public void removeHandler( final IParameterEventHandler paramListener ) {
		this.data.removeParamListener(name, paramListener);
	}

	public void removeValue( final int n, final int n2 ) {
		final String[][] value = this.value.getValue_2();
		// When row n has a single entry, the whole row is dropped and the other rows are copied
		// into a matrix one row shorter, so rows of lengths 2, 1, 3 with n = 1 become lengths 2,
		// 3.
		if (value[n].length == 1) {
			final String[][] values = new String[value.length - 1][];
			int i = 0;
			while (i < n) {
				values[i] = new String[value[i].length];
				System.arraycopy(value[i], 0, values[i], 0, value[i].length);
				++i;
			}
			for (int j = n + 1; j < value.length; ++j) {
				values[j - 1] = new String[value[j].length];
				System.arraycopy(value[j], 0, values[j - 1], 0, value[j].length);
			}
			this.data.setMatrix(name, values);
		}
		else {
			// Otherwise only entry n2 is removed from row n, later entries shift left, and the
			// matrix is written back through setMatrix.
			final String[] row = value[n];
			final String[][] array2 = value;
			array2[n] = new String[row.length - 1];
			for (int k = 0; k < n2; ++k) {
				array2[n][k] = row[k];
			}
			for (int l = n2 + 1; l < row.length; ++l) {
				array2[n][l - 1] = row[l];
			}
			this.data.setMatrix(name, array2);
		}
	}

	public String getDefaultValue() {
		// Only the first cell of the default matrix is returned.
		return this.spec.getDefault()[0][0];
	}

	// Returns a message when the unit of the expression does not match the expected one, otherwise null.
	public String checkUnit( String s ) {
		final String scopeDot = this.data.getApi().getModelApplMode().scopeDot();
		final IVariableData varData = this.value.getModel().physics().getVarData();
		try {
			// If replacing the names fails, the expression is checked as written.
			s = varData.replaceWithCompleteNames(s, scopeDot);
		}
		catch (FlException ex) {
		}
		final UnitConverter unitConverter = (UnitConverter) this.data.getApi().getModelApplMode().getConverter();
		final IPhysicalQuantity physicalIdentifier = this.spec.getPhysicalIdentifier();
		int[] dimension;
		// The expected dimension comes from the physical quantity when there is one; otherwise it
		// is derived from the specification's unit, looked up for the owning model entity or,
		// without one, for the application mode.
		if (physicalIdentifier == null) {
			dimension = null;
		}
		else {
			dimension = physicalIdentifier.dimension();
		}
		int[] deducedDim = null;
		try {
			if (dimension == null) {
				Object o = this.data.getApi().getModelApplMode();
				if (this.value.eContainer() instanceof ModelEntity) {
					o = (ModelEntity) this.value.eContainer();
				}
				final String unit = this.spec.getUnit(EmfView.view(o, com.zentaria.model.dbimodel.ModelEntity.class));
				if (unit != null) {
					// The unit is wrapped as "1[unit]" so the converter can derive a dimension
					// from it.
					dimension = unitConverter.getDimension("1[" + unit + "]", 0, new String[0]);
				}
			}
			deducedDim = unitConverter.getDimension(s, this.data.getMatrixSize(), new String[0]);
		}
		catch (UnitException ex2) {
			// A unit error is returned as the message; any other failure leaves deducedDim null.
			return ex2.getMessage();
		}
		catch (FlException ex3) {
		}
		// The third argument is true whenever either dimension is null.
		if (!unitConverter.isConsistent(dimension, deducedDim, dimension == null || deducedDim == null)) {
			// The message key is followed by the deduced and the expected unit, each in its own
			// bracketed field after a "#".
			return new StringBuilder("Deduced_unit_is_X,_expected_is_Y#[").append(unitConverter.toString(deducedDim, true, new String[0])).append("]#[").append(unitConverter.toString(dimension, new String[0])).append("]").toString();
		}
		return null;
	}
}
