/*
 * Prescribed-value feature for a shell displacement or for the DIMENSIONLESS_DISPLACEMENT
 * quantity. Display setup shows the value spec in full, gives the prescribed flags a shell
 * description and sets the array field's vector components. getConstraintExpression builds the
 * constrained vector and then rotates it into the feature's coordinate system or the shell normal
 * frame. hasActiveComponents zeroes every component that is not prescribed, and reports whether
 * any component is left.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplSymbolProvider;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.sme.modes.shell.ShellDescriptionProvider;
import com.zentaria.sme.modes.shell.ShellFeature;
import com.zentaria.solid.features.prescribed.PrescribedFeatureBase;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.applapi.util.VariableUtil;

public class ShellPrescribedDisplacement extends PrescribedFeatureBase
{

	public ShellPrescribedDisplacement(String tag, SolidDB.Var array,
			SolidDB.Res resources, SolidDB.Var disp_x, SolidDB.Var disp_y, SolidDB.Var disp_z, int spaceDim,
			IPhysicalQuantity physicalQuantity,
			IApplSymbolProvider symbolProvider) {
		super(tag, array, resources, disp_x, disp_y, disp_z, spaceDim,
				physicalQuantity, symbolProvider);
	}

	@Override
	public void declareVariables(FeatureSetup prop, ApplMode model) {
		super.declareVariables(prop, model);
		// The value spec is shown in full, and the prescribed spec gets a shell-specific
		// description provider.
		prop.getSpec(valueVar.name()).setShowFull(true);
		prop.getSpec(prescribedVar.name()).setDescriptionProvider(new ShellDescriptionProvider(model, prescribedVar.descr()));
	}
	
	@Override
	public void configureDisplay(FeatureSetup prop, ApplMode model) {
		super.configureDisplay(prop, model);
		// The array edit field is looked up under valueName followed by "_array".
		prop.getEditField(valueName + "_array").setVectorComps(PropAnnotationInfo.EditFieldInfo.VectorComps.a);
	}

	@Override
	protected Expression getConstraintExpression(Appl2Model model,
			ApplMode sme, PhysicsFeature feature) {

		SpaceDim geoDim = sme.getSDim(model.getFrame());
		Expression result = null;

		if (quantity.hasSameID(PhysicalQuantityID.DISPLACEMENT)) {
			// A copy is reshaped, so withDims is applied to the copy rather than to the model's
			// quantity expression.
			result = ((Expression) model.quantity(quantity, new String [0])).copy().
					withDims(geoDim);
		}
		else {
            final Physics physics = model.getPhysicsInterface();
            final SpaceDim mapDim = sme.getSDim(FrameType.material);
            Expression src = null;
            // In the rotation formulation the source is SolidDB gi. Otherwise it is built from the
            // cross product of ShellDB a with the quantity.
            if (SolidModeUtil.isRotationFormulation(physics)) {
            	src = new Expression(mapDim, new VariableScope(sme), SolidDB.Var.gi.name(),
            			SolidDB.Var.gi.size()).withDims(geoDim);
            }
            else {                
            	final Expression disp = ((Expression) model.quantity(quantity, new String [0])).copy().withDims(geoDim);

            	final Expression u3D;
            	
            	u3D = new Expression(mapDim, new VariableScope(sme), ShellDB.Var.a.name(),
            			ShellDB.Var.a.size()).withDims(geoDim);

            	// In transient analyses the cross product is used only while the quantity's norm
            	// is below 1e-4, and gi is used otherwise. A norm of 0.5, for example, selects gi.
            	if (model.isAnalysisType(ComAnalysisID.Transient)) {

            		final Expression uprev = new Expression(mapDim, new VariableScope(sme),
            				SolidDB.Var.gi.name(), SolidDB.Var.gi.size()).withDims(geoDim);
            		final Expression stepSize = new Expression("1e-4");

            		src = ExpressionUtil.function("if", new Expression[] { disp.norm().compare("<", stepSize), u3D.cross(disp), uprev });		
            	}
            	else {
            		src = u3D.cross(disp);

            	}
            }
            // The source is passed through selectFoldExpression before the frame transform below.
            final Expression result3D = ShellFeature.selectFoldExpression(model, sme, feature, src);	

            result = result3D;

		}

		final Expression result3D;
		// A feature coordinate or base system takes precedence. Otherwise the result is
		// transformed by the shell normal vector, reshaped to geoDim by geoDim, and the product is
		// reshaped to the model's space dimension.
		if (ExpressionUtil.usesCoordinateSystem(model, feature) || ExpressionUtil.usesBaseSystem(model, feature)) {
			result3D = ExpressionUtil.applyCoordinateSystem(model, feature, result);
		}
		else {
			final Expression normalExpr = ShellFeature.buildNormalVector(model, sme, feature);
			normalExpr.withDims(geoDim, geoDim);
			result3D = ExpressionUtil.transform(result, normalExpr);
			result3D.withDims(model.getSDim());
		}

		return result3D;

	}	

	@Override
	protected boolean hasActiveComponents(Expression expr, PhysicsFeature feature) {

        // Each of the three components whose prescribed flag is 0 is set to "0". Flags {1,0,1},
        // for example, clear only the second component.
        for (int i = 0; i < 3; i++) {
            if (feature.getParamValue(prescribedVar.name()).getInt(i) == 0) {
                expr.component(new int[] { i }).entry().set("0");
            }
        }
        // In reduced-dimension modes, displacement keeps in-plane components and any other
        // quantity keeps out-of-plane components.
        if (SolidModeUtil.hasReducedDims(feature.getApplmode())) {
        	if (quantity.hasSameID(PhysicalQuantityID.DISPLACEMENT)) {
        		VariableUtil.zeroOutOutOfPlane(expr);
        	}
        	else {
        		VariableUtil.zeroInPlane(expr);
        	}
        }

        // Returns true on the first non-zero component, so an expression with every component
        // cleared gives false.
        for (int i = 0; i < 3; i++) {
            if (!expr.component(new int[] { i }).isZero()) {
                return true;
            }
        }

		return false;

	}


}
