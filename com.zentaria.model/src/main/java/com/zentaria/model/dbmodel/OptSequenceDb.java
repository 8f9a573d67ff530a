package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Constr;
import com.zentaria.model.dbimodel.ConstrList;
import com.zentaria.model.dbimodel.OPTLIST_TYPE;
import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.dbimodel.OptFeatureList;
import com.zentaria.model.dbimodel.OptSequence;
import com.zentaria.model.method.OptSequenceMethod;

public class OptSequenceDb extends ModelEntityDb implements OptSequence {

    public OptSequenceDb(Node node) {
        super(node);
    }

    public OptSequenceMethod method() {
        return (OptSequenceMethod)this.resolveMethod();
    }

    protected String docMarkerText() {
        return "OptSequence";
    }

    protected String doGetDefaultName() {
        return null;
    }

    public OptFeatureList getObjective() {
        return this.getOrCreateList("objective", "OptFeatureList", "objective", OPTLIST_TYPE.OBJECTIVE);
    }

    public OptFeatureList getGconstr() {
        return this.getOrCreateList("gconstr", "OptFeatureList", "gconstr", OPTLIST_TYPE.GCONSTR);
    }

    public OptFeatureList getBound() {
        return this.getOrCreateList("bound", "OptFeatureList", "bound", OPTLIST_TYPE.BOUND);
    }

    public OptFeatureList getScale() {
        return this.getOrCreateList("scale", "OptFeatureList", "scale", OPTLIST_TYPE.SCALE);
    }

    /**
     * Only the first call builds the child. For example, the first getBound() creates "bound",
     * links it back to this sequence and sets its type to BOUND. Later calls return the existing
     * child and leave its link and type untouched.
     */
    private OptFeatureList getOrCreateList(String tag, String entityType, String operationDesignator, OPTLIST_TYPE type) {
        OptFeatureList ret = (OptFeatureList)this.getChildEntity(tag);
        if (ret == null) {
            ret = (OptFeatureList)this.getOrCreateChildWithOperation(tag, entityType, operationDesignator);
            ret.setSequence(this);
            ret.setOptListType(type);
        }

        return ret;
    }

    /**
     * Unlike the feature lists, the constraint list gets no back-link to the sequence and no type.
     */
    public ConstrList getConstr() {
        return (ConstrList)this.getOrCreateChildWithOperation("constr", "ConstrList", "constr");
    }

    public OptFeatureList objective() {
        return this.getObjective();
    }

    /**
     * Objective, gconstr, bound and scale lookups pass the label "opt_feature"; constr passes
     * "constraint".
     */
    public OptFeature objective(String tag) {
        return (OptFeature)this.findEntity(this.getObjective(), tag, "opt_feature");
    }

    public Constr constr(String tag) {
        return (Constr)this.findEntity(this.getConstr(), tag, "constraint");
    }

    public ConstrList constr() {
        return this.getConstr();
    }

    public OptFeatureList gconstr() {
        return this.getGconstr();
    }

    public OptFeature gconstr(String tag) {
        return (OptFeature)this.findEntity(this.getGconstr(), tag, "opt_feature");
    }

    public OptFeatureList bound() {
        return this.getBound();
    }

    public OptFeature bound(String tag) {
        return (OptFeature)this.findEntity(this.getBound(), tag, "opt_feature");
    }

    public OptFeatureList scale() {
        return this.getScale();
    }

    public OptFeature scale(String tag) {
        return (OptFeature)this.findEntity(this.getScale(), tag, "opt_feature");
    }

    /**
     * The whole copy is done by OptSequenceMethod; this entity adds nothing before or after it.
     */
    public void createReset(OptSequence copyFrom, boolean isDefaults) {
        this.method().createReset(copyFrom, isDefaults);
    }
}
