/*
 * Adds a weak term that dots a per-feature basis with the plane-angle rotation on the feature
 * selection. The basis dd is fetched by feature tag, the rotation vector is built in the spatial
 * dimension from the rotation-angle component names, and the product is converted to the material
 * dimension before being added. SDim is spatial during the build and reset to null afterwards.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

public class ShellVariables implements FeatureMaker {
    @Override
    public void addToModel(Appl2Model mSource, ApplMode appMode, PhysicsFeature physFeature) {
        int edim = physFeature.getEdim();
        Selection phsSel = (Selection) physFeature.selection();
        // An empty selection at edim returns before setSDim is called, so that path needs no SDim
        // reset.
        if (phsSel.entities(edim).length == 0) {
            return;
        }
        mSource.setSDim(appMode.getSDim(FrameType.spatial));
        Expression basis = mSource.getFeatureVar(SolidDB.Var.dd, physFeature.getTag(), physFeature.selection());
        Expression rotAngle = mSource.getDependentVariable(PhysicalQuantityID.PLANEANGLE);
        Expression curl = new Expression(appMode.getSDim(FrameType.spatial), null, rotAngle.getValues()).transpose();
        Expression strain_disp = basis.dot(curl);
        // Uses the model's current weak order, whereas ModalEquations fixes order 6.
        VariableInfo stressInfo = mSource.weakInfo(mSource.getWeakOrder(), FrameType.material);
        Selection selection = phsSel;
        mSource.addWeak(strain_disp.forDimension(appMode.getSDim(FrameType.material), physFeature.getEdim()), selection, stressInfo);
        mSource.setSDim((SpaceDim) null);
    }

    @Override
    public void initModel(Appl2Model mSource, ApplMode appMode, PhysicsFeature physFeature) {
    }
}
