package com.zentaria.applapi;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;

/**
 * What a physics interface's makers define in the model it is solved in: its variables, in the
 * interface's scope, announced to the model's variable data. Made for one interface in one study,
 * in the db layer (the model API) or in the EMF layer.
 */
public class Appl2Model {

    private final Model dbModel;
    private final StudyFeature dbStudy;
    private final Physics dbPhysics;
    private final com.zentaria.model.internal.Model model;
    private final com.zentaria.model.internal.StudyFeature study;
    private final com.zentaria.model.internal.physics.Physics physics;

    public Appl2Model(Model model, StudyFeature study, Physics physics) {
        this.dbModel = model;
        this.dbStudy = study;
        this.dbPhysics = physics;
        this.model = null;
        this.study = null;
        this.physics = null;
    }

    public Appl2Model(com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.Physics physics) {
        this.dbModel = null;
        this.dbStudy = null;
        this.dbPhysics = null;
        this.model = model;
        this.study = study;
        this.physics = physics;
    }

    /** The EMF model, when the EMF layer made this. */
    public com.zentaria.model.internal.Model getModel() {
        return this.model;
    }

    /** The EMF study, when the EMF layer made this. */
    public com.zentaria.model.internal.StudyFeature getStudy() {
        return this.study;
    }

    /** The variable data the variables are announced to. */
    public IVariableData getVariableData() {
        return this.dbModel != null ? this.dbModel.physics().getVarData() : this.model.physics().getVarData();
    }

    /** The scope of the interface's variables, ending in a dot. */
    public String getScope() {
        return this.dbPhysics != null ? this.dbPhysics.scopeDot() : this.physics.scopeDot();
    }

    /** Information on a variable the interface defines. */
    public VariableInfo variableInfo() {
        return this.dbPhysics != null ? VariableInfo.expression(this.dbPhysics) : VariableInfo.expression(null);
    }

    /** Defines the variable name (in the interface's scope) on the interface's selection. */
    public void defineVariable(String name, String expression, VariableInfo info) {
        if (this.dbPhysics != null)
            getVariableData().addScalarVariable(getScope() + name, expression, this.dbPhysics.selection(), info);
        else
            getVariableData().addScalarVariable(getScope() + name, expression, this.physics.selection(), info);
    }
}
