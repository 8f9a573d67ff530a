/*
 * Builds the table descriptions and the name check used when editing coordinate names. The plain
 * headers come from localized ordinal strings. The work-plane variant instead asks a header
 * provider for its headers, and the provider rebuilds them on each call from the coordinate
 * system's geometry, its work-plane settings and the property's unit. Every table returned has
 * fixed row and column counts and cannot be resized.
 */
package com.zentaria.model.coord;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.nativeutil.properties.DefaultUnitConverter;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.TableInfo;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;

import java.util.Arrays;

/** Utility methods for coordinate name tables and checks.*/
public class CoordinateUtil {

	/** Returns the annotation info for the coordinate names table.
	 * 
	 * @param directions directions
	 * @return TableInfo */
	public static TableInfo getCoordNamesTableInfo(String[] directions) {

		String headers[] = getHeaders(directions);

		return new TableInfo(headers).fixedRowCount().fixedColumnCount().setResizable(false);
	}

	/** Get headers values
	 * 
	 * @param directions directions
	 * @return array of strings */
	public static String[] getHeaders(String[] directions) {

		// Each header is the localized string for an ordinal key with a '#' prefix, so the result
		// always has three entries.
		String headers[] = {"#" + FlLocale.getString("First[direction]"), "#" + FlLocale.getString("Second[direction]"),
				"#" + FlLocale.getString("Third[direction]")};

		return headers;
	}

	/** Returns the coordinate names check. */
	public static PropCheck getCoordNamesCheck() {

		return new DefaultUnitConverter() {

			@Override
		    public String[] describeValid() {
		        return new String[]{"Must_be_a_valid_coordinate_name"};

		    }
			@Override
			public boolean isValid(String value) {
				// A value containing a dot is rejected before the inherited check runs, so a.b
				// fails whatever the converter accepts; value must not be null.
				if(!value.contains(".") && super.isValid(value)) return true;
				else return false;
			}

			@Override
			public boolean isValid(String[][] value) {
				// Every row must pass the per-row check: the first failing row returns false, and
				// an empty table passes.
				for(String[] s : value) if(!isValid(s)) return false;
				return true;
			}

		};
	}

	public static TableInfo getWorkPlaneCoordNamesTableInfo(final Coordsys coordsys, final Property property) {
		if(coordsys == null) {
			TableInfo ret = new TableInfo(new String[]{"#x", "#y", "#z"});
			ret.fixedRowCount().fixedColumnCount().setResizable(false);

			return ret;
		}

		// The column count is fixed here from the geometry's spatial dimension, so getGeom must
		// not be null at this point, and later header calls keep this count.
		final int sdim = coordsys.getGeom().getSDim();

		TableInfo ti = new TableInfo(new String[0]).setHeaderProvider(new TableInfo.HeaderProvider() {

			@Override
			public String[] getHeaders() {


				GeomSequence g = coordsys.getGeom();
				// If the geometry is gone when headers are requested, the provider returns sdim
				// null entries instead of failing.
				if(g == null) {
					return new String[sdim];
				}

				String unit = "";

				IUnitConverter unitConverter = property.getUnitConverter();
				UnitCheck unitCheck = property.getCheck().getUnit();
				// The unit suffix needs a converter, a unit check and active unit systems; a base
				// unit of m gives " (m)".
				if(unitConverter != null && unitCheck != null && unitConverter.useUnitSystems())
					unit = " (" + unitCheck.getBaseUnit() + ")";

				// Names come in reversed form when workplane is set to anything but xyplane, or
				// workplanesrc to anything but this; an absent property counts as neither.
				boolean revCoordsysInWP = (coordsys.hasProperty("workplane") && !coordsys.getString("workplane").equals("xyplane"))
						|| (coordsys.hasProperty("workplanesrc") && !coordsys.getString("workplanesrc").equals("this"));
				String[] headers = new String[sdim];
				for(int i = 0; i < headers.length; i++)
					headers[i] = g.getCoordName(i, revCoordsysInWP) + unit;

				return headers;
			}
		});

		int[] headerWidths = new int[sdim];

		Arrays.fill(headerWidths, 60);

		ti.setColumnWidths(headerWidths).fixedRowCount().fixedColumnCount().setResizable(false);

		return ti;
	}
}
