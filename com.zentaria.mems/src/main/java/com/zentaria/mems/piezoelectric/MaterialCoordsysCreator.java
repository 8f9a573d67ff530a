/*
 * Creates, during model setup, a vector-base coordinate system for a material orientation given as
 * a two-letter plane string such as "xy" or "zx". setup first looks the system up by its tag and
 * does nothing if it already exists, so repeated setup runs never create a second one. Otherwise
 * it creates the system and picks a base matrix from the axisymmetry flag and the plane. It then
 * sets the out-of-plane axis index from getPlaneIndex, turns on orthonormal and adds the
 * no-remove, no-rename and no-deactivate flags. Last, it gives the system a localized display
 * name. beforeSetup does nothing.
 */
package com.zentaria.mems.piezoelectric;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ModelSetup;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.solid.util.CoordsysNames;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.StringArrays;

import java.util.Locale;

public class MaterialCoordsysCreator
	implements ModelSetup
{
	/**
	 * Two-letter orientation string; getPlaneIndex accepts only xy, yx, yz, zy, zx and xz,
	 * compared case-sensitively.
	 */
	private String plane;

	public MaterialCoordsysCreator(String pMaterialOrientation)
	{
		this.plane = pMaterialOrientation;
	}

	public void beforeSetup(Appl2Model appl2Model, ApplMode pApplAPI, PhysicsFeature pPhysicsFeat)
	{
	}

	public void setup(Appl2Model appl2Model, ApplMode pApplAPI, PhysicsFeature pPhysicsFeat)
	{
		String anObjName = CoordsysNames.materialCoordsysTag(pApplAPI.getModelApplMode(), this.plane);
		// The tag is derived from the application mode and the plane, so each mode/plane pair maps
		// to at most one system.
		if (!ArrayUtil.contains(appl2Model.getComponent().coordSystem()
			.tags(), anObjName))
		{
			Coordsys crdSys = appl2Model.getComponent().coordSystem()
				.create(anObjName, pApplAPI.getModelApplMode()
				.geom(), 
				CoordsysID.VectorBase.id());

			// In axisymmetric models, zx, xy and yz get the base with the first and third rows
			// swapped, and every other plane gets the identity. In other models, xy, yz and zx get
			// the identity, while the reversed orders swap the first two rows; for example, "yx"
			// gives rows (0,1,0), (1,0,0), (0,0,1).
			if (pApplAPI.isAxisymmetric()) {
				if (StringArrays.contains(new String[] { "zx", "xy", "yz" }, 
					this.plane)) {
					crdSys.set("base", 
						new String[][] { { "0", "0", "1" }, { "0", "1", "0" }, { "1", "0", "0" } });
				}
				else {
					crdSys.set("base", 
						new String[][] { { "1", "0", "0" }, { "0", "1", "0" }, { "0", "0", "1" } });
				}
			}
			else if (StringArrays.contains(new String[] { "xy", "yz", "zx" }, 
				this.plane)) {
				crdSys.set("base", 
					new String[][] { { "1", "0", "0" }, { "0", "1", "0" }, { "0", "0", "1" } });
			}
			else {
				crdSys.set("base", 
					new String[][] { { "0", "1", "0" }, { "1", "0", "0" }, { "0", "0", "1" } });
			}

			// Index of the axis not in the plane: for example, "xy" gives "2" and "yz" gives "0".
			crdSys.set("outofplane", getPlaneIndex(this.plane));

			crdSys.set("orthonormal", "on");

			crdSys.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
			crdSys.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
			crdSys.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.
				getLiteral());

			// Upper-casing with Locale.ENGLISH keeps the result independent of the default locale;
			// "zx" becomes "ZX" and is appended to the resource key.
			String newObjIname = FlLocale.getString(new StringBuilder()
				.append("Material_xy_plane_system#").append(this.plane
				.toUpperCase(Locale.ENGLISH)).toString(), true);
			try
			{
				crdSys.name(newObjIname);
			}
			catch (FlException e)
			{
				// The name is taken; fall back to a unique variant
				crdSys.name(crdSys.getUniqueName(newObjIname));
			}
		}
	}

	/**
	 * Maps both orderings of a plane to the zero-based index of the missing axis: yz/zy give 0,
	 * xz/zx give 1 and xy/yx give 2. Any other string, including one with upper-case letters,
	 * throws a RuntimeException.
	 */
	private String getPlaneIndex(String plane)
	{
		if (plane.equals("xz")) {
			return "1";
		}
		if (plane.equals("zx")) {
			return "1";
		}
		if (plane.equals("xy")) {
			return "2";
		}
		if (plane.equals("yx")) {
			return "2";
		}
		if (plane.equals("yz")) {
			return "0";
		}
		if (plane.equals("zy")) {
			return "0";
		}

		throw new RuntimeException("Incorrect material orientation expression");
	}
}
