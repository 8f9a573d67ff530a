/*
 * Keeps the ordered list of Ode members stored under one node and can copy its state into another
 * Ode list. New members are built as "Ode" child nodes of this list's node. createReset walks the
 * members and pairs each one with the member of the same tag in the other list, creating that
 * member when it is missing.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.OdeList;

public class OdeListDb extends GenericModelEntityListDb<OdeDb> implements OdeList<OdeDb> {

    protected OdeListDb(Node node) {
        super(node);
    }

    public OdeDb createListMemberInstance(String tag) {
        return (OdeDb)node.createChild(tag, "Ode").getObjectEntity();
    }

    /**
     * Runs the shared list reset first, then resets each non-derived member into its counterpart.
     */
    public void createReset(OdeList<? extends Ode> copyFrom, boolean isDefaults) {
        createResetCommon(copyFrom, isDefaults);
        for (Ode model : this) {
            if (model.isDerived()) {
                continue;
            }

            // The counterpart is found by tag in copyFrom, so members are matched by tag, not by
            // position.
            Ode copyTo = copyFrom.hasTag(model.tag()) ? copyFrom.get(model.tag()) : null;
            if (copyTo == null) { // create copy
                copyTo = copyFrom.create(model.tag());
            }
            // Outside defaults mode, a member with a derived-from source passes its deriving study
            // array to the counterpart; the casts assume both lists hold OdeDb instances.
            if (!isDefaults && model.getDerivedFrom() != null) {
                ((OdeDb)copyTo).setDerivingStudy(((OdeDb)model).getDerivingStudyArray());
            }
            model.createReset(copyTo, isDefaults);
        }
    }

    protected void onEntityAdded(OdeDb member) {}

    protected String docMarkerText() {
        return "OdeList";
    }
}
