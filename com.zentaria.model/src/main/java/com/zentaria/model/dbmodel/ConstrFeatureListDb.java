/*
 * Keeps the list of constraint features under a node, creating each member as a "ConstrFeature"
 * child. The geometry-removal cleanup handler is registered both on first initialization and on
 * reinitialization. createReset copies the members into another list.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ConstrFeature;
import com.zentaria.model.dbimodel.ConstrFeatureList;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;

public class ConstrFeatureListDb extends GenericModelEntityListDb<ConstrFeatureDb> 
    implements ConstrFeatureList<ConstrFeatureDb>
{

    protected ConstrFeatureListDb(Node n)
    {
        super(n);
    }

    @Override
    public void doInitialize()
    {
        registerCleanupHandler();
    }

    @Override
    protected void reInitializeThis(ReInitInfo ri)
    {
        registerCleanupHandler();
    }
    
    /**
     * Called from both doInitialize and reInitializeThis, so a list that is reinitialized gets the
     * handler registered again.
     */
    private void registerCleanupHandler()
    {
        CleanUpListOnGeomRemoveEventHandler.addEventHandlerDBI(this);
    }

    @Override
    public void createReset(ConstrFeatureList<? extends ConstrFeature> target, boolean isReplicate)
    {
        createResetCommon(target, isReplicate);
        // Members whose getDerivedFrom is set are skipped. Each other member is matched by tag in
        // the target and created there if absent. For example, tag "f1" missing from the target
        // gives target.create("f1"). It is then reset with DoReset, or with OnlyCreate when
        // replicating.
        for (ConstrFeature member : this)
        {
            if (member.getDerivedFrom() != null)
            {
                continue;
            }
            ConstrFeature matchedChild = null;
            if (target.hasTag(member.tag()))
            {
                matchedChild = target.get(member.tag());
            }
            if (matchedChild == null)
            {
                matchedChild = target.create(member.tag());
            }
            ModelInternalUtil.ResetPass resetPass = isReplicate ? ModelInternalUtil.ResetPass.OnlyCreate : ModelInternalUtil.ResetPass.DoReset;
            member.createReset(matchedChild, resetPass);
        }
    }

    @Override
    protected String docMarkerText()
    {
        return "ConstrFeatureList";
    }

    @Override
    protected void onEntityAdded(ConstrFeatureDb newMember)
    {
    }

    @Override
    public ConstrFeatureDb createListMemberInstance(String tag)
    {
        return (ConstrFeatureDb) node.createChild(tag, "ConstrFeature").getObjectEntity();
    }

}
