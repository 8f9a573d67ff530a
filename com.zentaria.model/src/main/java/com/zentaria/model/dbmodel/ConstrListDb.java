/*
 * Keeps the list of constraints under a node. A constraint is created either from a shape array or
 * from a dimension passed to global. Each public create runs inside a history-log handle that the
 * try-with-resources closes, and it returns the entity through completeLog. createReset mirrors
 * the list into another one.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Constr;
import com.zentaria.model.dbimodel.ConstrList;

public class ConstrListDb extends ModelEntityListDb<ConstrDb>
        implements ConstrList<ConstrDb>
{

    protected ConstrListDb(Node n)
    {
        super(n);
    }

    @Override
    protected String docMarkerText()
    {
        return "ConstrList";
    }

    @Override
    public ConstrDb create(String constrTag, String[] shape)
    {
        try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, constrTag, shape))
        {
            return h.completeLog(buildWithShape(constrTag, shape));
        }
    }
    
    /**
     * The tag is checked before the child node exists. The shape is set before initialize and
     * feature(), and the initialized event is sent only after those have run.
     */
    private ConstrDb buildWithShape(String constrTag, String[] shape) {
        checkContains(constrTag);
        ConstrDb ce = (ConstrDb) node.createChild(constrTag, "Constr").getObjectEntity();
        ce.shape(shape);
        updateAllTags(constrTag);
        ce.initialize();
        ce.feature();
        ce.getNode().sendInitializedEvent();
        return ce;
    }

    @Override
    public void createReset(ConstrList<? extends Constr> target,
                            boolean isReplicate)
    {
        // Members with getDerivedFrom set are skipped. A missing target constraint is created by
        // tag with the source's shape. isReplicate is passed straight through to each member's
        // createReset.
        createResetCommon(target, isReplicate);
        for (Constr m : this)
        {
            if (m.getDerivedFrom() != null)
                continue;
            Constr t = null;
            if (target.hasTag(m.tag()))
                t = target.get(m.tag());
            if (t == null)
                t = target.create(m.tag(), m.shape());
            m.createReset(t, isReplicate);
        }
    }

    @Override
    public ConstrDb create(String constrTag, int dim)
    {
        try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, constrTag, dim))
        {
            return h.completeLog(buildWithIndex(constrTag, dim));
        }
    }

    /**
     * Follows the same order as buildWithShape, except that global(dim) replaces shape(shape)
     * before initialization.
     */
    private ConstrDb buildWithIndex(String constrTag, int dim) {
        checkContains(constrTag);
        ConstrDb ce = (ConstrDb) node.createChild(constrTag, "Constr").getObjectEntity();
        ce.global(dim);
        updateAllTags(constrTag);
        ce.initialize();
        ce.feature();
        ce.getNode().sendInitializedEvent();
        return ce;	
    }
}
