/*
 * Periodic condition that couples displacement and electric potential in the material frame.
 * defineProperties declares two four-entry properties: a periodicity type per row and a boolean
 * per-row selection whose rows are the displacement components followed by the electric potential.
 * defineLayout, setDefaults and defineDependencies shape how these properties are shown and set.
 * addConstraints reads both properties and builds continuity or antiperiodicity constraints
 * between each field and its value mapped from the source boundary. After that, it hands over to
 * the superclass.
 */
package com.zentaria.mems.piezoelectric;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.PhysicsFieldUtil;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.applapi.util.VariableUtil;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.param.VectorBooleanSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.Vector;

public class PeriodicConstraint extends PeriodicCondition
{
	public PeriodicConstraint(ApplMode pApplAPI)
	{
		// The w resource names this condition, and the material frame is passed on to
		// PeriodicCondition.
		super(pApplAPI, PhysicsDB.Res.w, FrameType.material);
	}

	/**
	 * Of the two candidate fields, only those that availableFields reports for this physics and
	 * fieldContext are returned.
	 */
	protected String[] getFieldNames(Physics physInt)
	{
		String[] fieldsAllPossible = { PhysicalQuantityID.DISPLACEMENT.
			fieldName(),
			PhysicalQuantityID.ELECTRICPOTENTIAL.fieldName() };
		return PhysicsFieldUtil.availableFields(physInt, this.fieldContext, fieldsAllPossible);
	}

	public void defineProperties(FeatureSetup pDesc, ApplMode pApplAPI)
	{
		// The descriptions loop reads nameFields[0..3], so the displacement field must have at
		// least three components for the four rows to be filled.
		int nbRows = 4;
		pDesc.addProperty(PhysicsDB.Res.x.name(), 
			new VectorSpec(nbRows, PhysicsDB.Res.x.descr())).singleCard();

		PhysicsField displFieldInfo = pApplAPI.getPhysicsField(PhysicalQuantityID.DISPLACEMENT.
			fieldName());
		// There is one slot per displacement component plus one slot at the end for the potential;
		// for example, u, v, w and V give four slots.
		String[] nameFields = new String[displFieldInfo.component().length + 1];
		int index = 0;
		for (String aFieldCompName : displFieldInfo.component()) {
			nameFields[(index++)] = aFieldCompName;
		}
		PhysicsField elecPotInfo = pApplAPI.getPhysicsField(PhysicalQuantityID.ELECTRICPOTENTIAL.
			fieldName());
		nameFields[(index++)] = elecPotInfo.component()[0];

		// One description per component: displacement components followed by the electric potential
		String[] descriptions = new String[nbRows];
		for (int i = 0; i < nbRows; i++) {
			// Each row description is the ci description, then "#", then the component name, for
			// example the ci text followed by "#u".
			descriptions[i] = (SolidDB.Res.ci.descr() + new StringBuilder().append("#").append(nameFields[i]).toString());
		}

		pDesc.addProperty(SolidDB.Res.ci.name(), 
			new VectorBooleanSpec(nbRows, SolidDB.Res.ci
			.descr())).setDescr(descriptions);
	}

	public void defineLayout(FeatureSetup pDesc, ApplMode pApplAPI)
	{
		// Both properties go into one section and are laid out as four-component vectors.
		pDesc.addSection(PhysicsDB.Res.w.name(), 
			new String[] { SolidDB.Res.ci
			.name(), PhysicsDB.Res.x.name() })
			.setVectorLayout(4, PropAnnotationInfo.EditFieldInfo.VectorComps.b);
		pDesc.addSection(PhysicsDB.Res.w.descr(), 
			new String[] { PhysicsDB.Res.w.name()
			 }).asGroup();
	}

	public void setDefaults(FeatureSetup pDesc, ApplMode pApplAPI)
	{
		// Every row defaults to the y name, which addConstraints treats as continuity.
		pDesc.setDefault(PhysicsDB.Res.x.name(), new String[] { PhysicsDB.Res.y
			.name(),
			PhysicsDB.Res.y.name(), PhysicsDB.Res.y.name(), 
			PhysicsDB.Res.y.name() });
	}

	public void defineDependencies(FeatureSetup pDesc, ApplMode pApplAPI)
	{
		// Makes the periodicity-type property depend on the component selection having the value
		// "1".
		pDesc.addDependency(PhysicsDB.Res.x.name(), SolidDB.Res.ci
			.name(), new String[] { "1" }, false);
	}

	protected void addConstraints(Appl2Model pApplModel, ApplMode pApplAPI, PhysicsFeature pPhysicsFeat)
	{
		FieldVariable displVar = pApplModel.getFieldVariable(PhysicalQuantityID.DISPLACEMENT, new String[0]);
		FieldVariable pElVar = pApplModel.getFieldVariable(PhysicalQuantityID.ELECTRICPOTENTIAL, new String[0]);

		// If either field is missing, no constraints are added at all, and the superclass call is
		// skipped as well.
		if ((displVar == null) || (pElVar == null))
		{
			return;
		}

		Selection pSel = getSelection(pPhysicsFeat);

		// Only the displacement source may need a frame transformation; the scalar potential
		// source is used as mapped.
		Variable displSrcVar = displVar.atSource(getSourceMap(pPhysicsFeat, true));

		if (displVar.needsTransformation()) {
			displSrcVar = transformSource(pApplAPI, pPhysicsFeat, displSrcVar);
		}

		Variable pElSrcVar = pElVar.atSource(getSourceMap(pPhysicsFeat, true));

		String[] pPeriodicityType = pPhysicsFeat.getStringArray(PhysicsDB.Res.x
			.name());
		// With per-component selection on, each row is constrained separately. With it off, the
		// else branch uses only row 0 for the whole displacement vector and leaves the potential
		// unconstrained.
		if (pPhysicsFeat.isActive(SolidDB.Res.ci.name()))
		{
			// Constrain each selected component separately
			Vector allFieldsRelatedToBCs = new Vector(Arrays.asList(VariableUtil.components(displVar)));
			Vector allSrcRelatedToBCs = new Vector(Arrays.asList(VariableUtil.components(displSrcVar)));

			// Appending the potential last keeps row i in the same order as nameFields, so i = 3
			// is the potential when the displacement has three components.
			allFieldsRelatedToBCs.add(pElVar);
			allSrcRelatedToBCs.add(pElSrcVar);

			Variable[] allFieldsRelatedToBCs_arr = (Variable[])allFieldsRelatedToBCs.toArray(new Variable[0]);

			Variable[] allSrcRelatedToBCs_arr = (Variable[])allSrcRelatedToBCs.toArray(new Variable[0]);

			String[] activeBCComps = pPhysicsFeat.getStringArray(SolidDB.Res.ci.name());
			// The loop uses one index i for the types, the selections and both arrays, so all of
			// them must have at least as many entries as pPeriodicityType.
			for (int i = 0; i < pPeriodicityType.length; i++) {
				if (activeBCComps[i].equals("1"))
				{
					Variable aConstr;
					// The y name selects continuity and the z name selects antiperiodicity; any
					// other value throws FlException.
					if (pPeriodicityType[i].equals(PhysicsDB.Res.y.name())) {
						aConstr = allFieldsRelatedToBCs_arr[i].continuity(allSrcRelatedToBCs_arr[i]);
					}
					else {
						if (!pPeriodicityType[i].equals(PhysicsDB.Res.z.name())) {
							throw new FlException("Unknown_periodicity_type");
						}
						aConstr = allFieldsRelatedToBCs_arr[i].antiperiodicity(allSrcRelatedToBCs_arr[i]);
					}

					// Each constraint, including the one on the potential, is recorded under the
					// displacement variable's name with src2dst set.
					pApplModel.addConstraint(aConstr, aConstr.constraintShape(), pSel, 
						VariableInfo.constraint(displVar.getName(), pPhysicsFeat).src2dst(true));
				}
			}
		} else {
			Variable aConstr;
			if (pPeriodicityType[0].equals(PhysicsDB.Res.y.name())) {
				aConstr = displVar.continuity(displSrcVar);
			}
			else {
				if (!pPeriodicityType[0].equals(PhysicsDB.Res.z.name())) {
					throw new FlException("Unknown_periodicity_type");
				}
				aConstr = displVar.antiperiodicity(displSrcVar);
			}

			pApplModel.addConstraint(aConstr, aConstr.constraintShape(), pSel, 
				VariableInfo.constraint(displVar.getName(), pPhysicsFeat).src2dst(true));
		}
		// Constraints from PeriodicCondition are added after the ones above.
		super.addConstraints(pApplModel, pApplAPI, pPhysicsFeat);
	}
}
