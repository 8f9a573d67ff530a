/*
 * Forwards every property read and write to the node that a subclass returns from target(),
 * calling target() afresh each time. Setters return this, so calls can be chained. Two-index
 * reads, and boolean element reads, fetch the whole array or matrix and index into it, so bad
 * indices throw ArrayIndexOutOfBoundsException. Data sources, model entities and form objects are
 * stored as their path strings. A color is kept in a separate custom property that holds fractions
 * with full alpha.
 */
package com.zentaria.application.operation;

import com.zentaria.api.DataSource;
import com.zentaria.api.FormObject;
import com.zentaria.api.IColorPropertyAccess;
import com.zentaria.api.IPropertyAccess;
import com.zentaria.model.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;

/**
 * The properties of an application's object as its methods read and set them: those of the
 * model's node that stands for it. A color is set as a custom color of the property.
 */
public abstract class PropertyAccess implements IColorPropertyAccess {

	/** The node whose properties these are. */
	protected abstract PropFeature target();

	@Override
	public boolean hasProperty(String name) {
		// Every accessor calls target() again, so a subclass that works out its node on each call,
		// as the form list does, is asked each time.
		return target().hasProperty(name);
	}

	@Override
	public String getString(String prop) {
		return target().getString(prop);
	}

	@Override
	public String getString(String prop, int index) {
		// Reads with one index pass the index to the node, which does the indexing.
		return target().getString(prop, index);
	}

	@Override
	public String getString(String prop, int firstIndex, int secondIndex) {
		// Reads the whole matrix and indexes into it, the first index picking the row and the
		// second the column.
		return target().getStringMatrix(prop)[firstIndex][secondIndex];
	}

	@Override
	public String[] getStringArray(String prop) {
		return target().getStringArray(prop);
	}

	@Override
	public String[] getStringArray(String prop, int index) {
		// Returns one row of the matrix, picked by the index.
		return target().getStringMatrix(prop)[index];
	}

	@Override
	public String[][] getStringMatrix(String prop) {
		return target().getStringMatrix(prop);
	}

	@Override
	public IPropertyAccess set(String prop, String value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, String[] value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, String[][] value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, DataSource value) {
		// Stores the data source's path, so the value must be a DataSourceImpl or the cast fails.
		target().set(prop, ((DataSourceImpl)value).getPath());
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, ModelEntity value) {
		// Unwraps the external entity to the model's internal one, then stores that entity's path.
		target().set(prop, com.zentaria.model.util.ModelEntityUtil.getEntityPath((com.zentaria.model.dbimodel.ModelEntity)com.zentaria.model.util.ExternalUtil.getInternal(value)));
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, FormObject value) {
		// Stores the path of the form object's node. Only FormObjectImpl values pass the cast.
		target().set(prop, com.zentaria.model.util.ModelEntityUtil.getEntityPath(((FormObjectImpl)value).target()));
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, String value, int index) {
		// setIndex passes the index on to the node for a write into one element. The two-index
		// form addresses the row, then the column.
		target().setIndex(prop, value, index);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, String value, int firstIndex, int secondIndex) {
		target().setIndex(prop, value, firstIndex, secondIndex);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, String[] value, int index) {
		target().setIndex(prop, value, index);
		return this;
	}

	@Override
	public double getDouble(String prop) {
		return target().getDouble(prop);
	}

	@Override
	public double getDouble(String prop, int index) {
		return target().getDouble(prop, index);
	}

	@Override
	public double getDouble(String prop, int firstIndex, int secondIndex) {
		// Like the string case, indexes into the full matrix, row first and then column.
		return target().getDoubleMatrix(prop)[firstIndex][secondIndex];
	}

	@Override
	public double[] getDoubleArray(String prop) {
		return target().getDoubleArray(prop);
	}

	@Override
	public double[] getDoubleArray(String prop, int index) {
		return target().getDoubleMatrix(prop)[index];
	}

	@Override
	public double[][] getDoubleMatrix(String prop) {
		return target().getDoubleMatrix(prop);
	}

	@Override
	public IPropertyAccess set(String prop, double value) {
		// The double, int and boolean overloads are chosen by Java from the static type of the
		// value passed.
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, double[] value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, double[][] value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, double value, int index) {
		target().setIndex(prop, value, index);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, double value, int firstIndex, int secondIndex) {
		target().setIndex(prop, value, firstIndex, secondIndex);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, double[] value, int index) {
		target().setIndex(prop, value, index);
		return this;
	}

	@Override
	public int getInt(String prop) {
		return target().getInt(prop);
	}

	@Override
	public int getInt(String prop, int index) {
		return target().getInt(prop, index);
	}

	@Override
	public int getInt(String prop, int firstIndex, int secondIndex) {
		return target().getIntMatrix(prop)[firstIndex][secondIndex];
	}

	@Override
	public int[] getIntArray(String prop) {
		return target().getIntArray(prop);
	}

	@Override
	public int[] getIntArray(String prop, int index) {
		return target().getIntMatrix(prop)[index];
	}

	@Override
	public int[][] getIntMatrix(String prop) {
		return target().getIntMatrix(prop);
	}

	@Override
	public IPropertyAccess set(String prop, int value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, int[] value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, int[][] value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, int value, int index) {
		target().setIndex(prop, value, index);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, int value, int firstIndex, int secondIndex) {
		target().setIndex(prop, value, firstIndex, secondIndex);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, int[] value, int index) {
		target().setIndex(prop, value, index);
		return this;
	}

	@Override
	public boolean getBoolean(String prop) {
		return target().getBoolean(prop);
	}

	@Override
	public boolean getBoolean(String prop, int index) {
		// Unlike the string, double and int element reads, this reads the whole boolean array and
		// indexes into it.
		return target().getBooleanArray(prop)[index];
	}

	@Override
	public boolean getBoolean(String prop, int firstIndex, int secondIndex) {
		return target().getBooleanMatrix(prop)[firstIndex][secondIndex];
	}

	@Override
	public boolean[] getBooleanArray(String prop) {
		return target().getBooleanArray(prop);
	}

	@Override
	public boolean[] getBooleanArray(String prop, int index) {
		return target().getBooleanMatrix(prop)[index];
	}

	@Override
	public boolean[][] getBooleanMatrix(String prop) {
		return target().getBooleanMatrix(prop);
	}

	@Override
	public IPropertyAccess set(String prop, boolean value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, boolean[] value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess set(String prop, boolean[][] value) {
		target().set(prop, value);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, boolean value, int index) {
		target().setIndex(prop, value, index);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, boolean value, int firstIndex, int secondIndex) {
		target().setIndex(prop, value, firstIndex, secondIndex);
		return this;
	}

	@Override
	public IPropertyAccess setIndex(String prop, boolean[] value, int index) {
		target().setIndex(prop, value, index);
		return this;
	}

	@Override
	public IColorPropertyAccess setColor(String prop, int r, int g, int b) {
		// Channels from 0 to 255 become fractions with alpha 1, stored under "custom" plus the
		// property name. For example, r=255, g=128, b=0 for color is stored in customcolor as
		// [1.0, 0.50196, 0.0, 1.0].
		target().set("custom" + prop, new double[] { r / 255.0, g / 255.0, b / 255.0, 1.0 });
		// The named property then holds the string custom, while the channels live in the
		// companion array.
		target().set(prop, "custom");
		return this;
	}

	@Override
	public int[] getColor(String prop) {
		// Reads only the companion array, so the property's own value is ignored.
		double[] rgb = target().getDoubleArray("custom" + prop);
		// Rounds back to the range 0 to 255. 0.50196 × 255 rounds to 128, so setting a color and
		// then reading it gives the same channels.
		return new int[] { (int)Math.round(rgb[0] * 255), (int)Math.round(rgb[1] * 255), (int)Math.round(rgb[2] * 255) };
	}
}
