/*
 * List of feature info tables kept as child nodes; each new member is created as a
 * FeatureInfo-typed child node, and that node's entity object is returned. When the base create
 * succeeds for a tag that matches the shared warning pattern, an ADDWARNING event is sent from the
 * root node, carrying this list's container. Reset creation goes through the resolved list method,
 * and adding an entity triggers no extra work here.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.dbmodel.GenericModelEntityListDb;
import com.zentaria.model.method.FeatureInfoListMethod;
import com.zentaria.model.util.ModelEntityUtil;

public class FeatureInfoListDb extends GenericModelEntityListDb<FeatureInfo> implements FeatureInfoList<FeatureInfo> {

    public FeatureInfoListDb( Node node ) {
        super( node );
    }

    @Override
    public FeatureInfoListMethod method() {
        return (FeatureInfoListMethod) this.resolveMethod();
    }

    @Override
    public void createReset( FeatureInfoList fromNode, boolean stable ) {
        method().createReset( fromNode, stable );
    }

    @Override
    protected void onEntityAdded( FeatureInfo o ) {
    }

    @Override
    public FeatureInfo createListMemberInstance( String tag ) {
        // The cast assumes the new node's entity is a FeatureInfo.
        return (FeatureInfo) node.createNode( tag, "FeatureInfo" ).getObjectEntity();
    }

    @Override
    protected String docMarkerText() {
        return "FeatureInfoList";
    }

    @Override
    public FeatureInfo create( final String tag ) {
        final FeatureInfo create = super.create( tag );
        if ( ModelEntityUtil.warningPattern.matcher( tag ).matches() ) {
            node.getRoot().getEventManager().sendNamedEvent( node.getRoot(), NAMED_EVENT.ADDWARNING, getContainer() );
        }
        return create;
    }

}
