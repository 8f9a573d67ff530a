/*
 * Sets the initial pressure on the feature's selection from one of three inputs picked by the
 * selector Res.ck: the pressure field's own value, Var.bX or Var.bS. Every hook locates the
 * pressure field through findPressureField, and the field's first component name serves as the
 * pressure option's tag. defineDependencies links each input to its option, and defineVariables
 * checks isActive to choose the formula.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.core.Assembler;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB.ApiRes;
import com.zentaria.model.internal.Init;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class PressureField extends Assembler implements VariableMaker
{

    public PressureField(ApplMode settings)
    {
        super(settings);
    }

    @Override
    public VariableMaker[] makeVariableMakers(PhysicsFeature feat, ApplMode settings)
    {

        return new VariableMaker[]{this};
    }

    @Override
    public void setDefaults(FeatureSetup api, ApplMode settings) throws FlException
    {


        // Defaults Res.ck to the pressure option by using component()[0], the same tag that
        // defineAllowedValues and defineDependencies use, so these three places must stay in step.
        String primaryPfName = findPressureField(settings).component()[0];

        api.setDefault(Res.ck.name(), primaryPfName);

    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{};
    }

    @Override
    public void defineProperties(FeatureSetup api, ApplMode settings)
    {
        super.defineProperties(api, settings);

        String primaryPfName = findPressureField(settings).field();

        getSpec(primaryPfName).annotate().editFieldInfo().a();

        api.addVariable(Var.bX).annotate().editFieldInfo().a();
        api.addVariable(Var.bS).annotate().editFieldInfo().a();
        api.addProperty(Res.ck.name(), Res.ck.descr());

    }

    @Override
    public void defineDependencies(FeatureSetup api, ApplMode settings)
    {
        super.defineDependencies(api, settings);

        // Each input is linked to Res.ck with the option tag given in the array, and
        // defineVariables later asks isActive for these same names.
        api.addDependency(Var.bX.name(), Res.ck.name(), new String[]{Var.bX.name()}, true);
        api.addDependency(Var.bS.name(), Res.ck.name(), new String[]{Var.bS.name()}, true);

        PhysicsField field = findPressureField(settings);
        // The pressure input is keyed by field(), while its option tag is component()[0].
        api.addDependency(field.field(), Res.ck.name(), new String[]{field.component()[0]}, true);

    }

    @Override
    public void defineAllowedValues(FeatureSetup api, ApplMode settings) throws FlException
    {
        super.defineAllowedValues(api, settings);

        PhysicsField field = findPressureField(settings);
        String primaryPfName = field.component()[0];
        String primaryFieldName = ((ApplField) (Object) field.getField()).getFieldDescr();

        // Row one holds the tags and row two the labels, matched column by column; the pressure
        // option is labelled with the field's description.
        api.setAllowedValues(Res.ck.name(), new String[][]{{primaryPfName, Var.bX.name(), Var.bS.name()},
                                            {primaryFieldName, Var.bX.descr(), Var.bS.descr()}});

        // Choosing bX or bS needs LicenseType.SUBSURFACE_FLOW, while the pressure option needs none.
        api.setOptionLicense(Res.ck.name(), new String[] {Var.bX.name(), Var.bS.name()},
                new LicenseType[]{LicenseType.SUBSURFACE_FLOW });

    }

    @Override
    public void defineLayout(FeatureSetup api, ApplMode settings) throws FlException
    {
        super.defineLayout(api, settings);

        String primaryFieldName = findPressureField(settings).field();

        // The first section holds the selector and all three inputs, the second holds only the
        // pressure input, and the last call nests both under one group titled by ApiRes.D.
        api.addSection(Res.ck.name() + "_group", new String[]{Res.ck.name(),
                                 primaryFieldName,
                                 Var.bX.name(),
                                 Var.bS.name()}).b()
                .annotate().editFieldInfo().setLicenseTypes(new LicenseType[]{LicenseType.SUBSURFACE_FLOW}, false);

        api.addSection(Res.ck.name() + "_fieldgroup", new String[]{primaryFieldName})
                .annotate().editFieldInfo().setLicenseTypes(new LicenseType[]{LicenseType.SUBSURFACE_FLOW}, true);

        api.addSection(ApiRes.D.descr(), new String[]{
                Res.ck.name()+"_group", Res.ck.name() + "_fieldgroup"}).asGroup();

    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {

        IVariableData svars = model.getVariableData();
        Init initValue = model.initFeature();
        PhysicsField field = findPressureField(settings);
        String primaryPfName = field.component()[0];


        String fullPName = svars.getFullScalarVariableName(primaryPfName, model.getScope());
        Expression rhow = model.variable(SsfDB.Var.a, feat.selection());
        Expression rhow_g = model.variable(Var.fu, feat.selection());

        // The order sets precedence: the pressure input is checked first, then Var.bX, and Var.bS
        // is taken whenever neither is active, with no check of its own.
        if (feat.isActive(field.field())) {

            initValue.set(fullPName, feat.getString(field.field()));

        } else if (feat.isActive(Var.bX.name())) {

            // With Var.bX = 2 and factors 3 and 4, the initial value is 2 × 3 × 4 = 24, stored as
            // an expression string.
            initValue.set(fullPName, model.defineVariable(Var.bX.name(), feat, model.variableInfo())
                                                    .times(rhow).times(rhow_g).toString());

        } else {

            // Var.ab is subtracted before scaling: Var.bS = 5, Var.ab = 2 and factors 3 and 4 give
            // (5 − 2) × 3 × 4 = 36.
            initValue.set(fullPName,
                    model.defineVariable(Var.bS.name(), feat, model.variableInfo()).minus( model.variable(Var.ab, feat.selection()) )
                        .times(rhow).times(rhow_g).toString());

        }

        com.zentaria.applapi.InitUtil.useFeatureSelection(feat, initValue);

    }

    /**
     * Scans every field tag and returns the last field whose ID equals PRESSURE, or null if none
     * does; callers use the result at once, so a pressure field must exist.
     */
    private PhysicsField findPressureField(ApplMode settings)
    {

        PhysicsField p = null;
        for (String pfTag : settings.getFieldTags()) {
            PhysicsField pcand = settings.getPhysicsField(pfTag);
            if ( pcand.getApplfieldID().equals( PhysicalQuantityID.PRESSURE.toString() ) ) {
                p = pcand;
            }
        }
        return p;
    }

}
