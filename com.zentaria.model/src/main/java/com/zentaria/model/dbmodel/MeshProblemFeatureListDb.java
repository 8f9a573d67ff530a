/*
 * List of mesh problem features. It reports which members' operations are errors or warnings and
 * creates new members only for bundles whose names start with "MeshError" or "MeshWarning". A
 * created feature is attached, tags are updated and it is initialized, then a MODIFIED_PROBLEM
 * event is sent to the list's container.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshProblemFeature;
import com.zentaria.model.dbimodel.MeshProblemFeatureList;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;

public class MeshProblemFeatureListDb extends MeshFeatureListDb implements MeshProblemFeatureList<MeshFeature> {
    
    public MeshProblemFeatureListDb(Node node) {
        super(node);
    }

    @Override
    public String[] errorNames() {
        // Collects the tags of features whose operation reports an error, in list order; an empty
        // list yields an empty array.
        FlStringList list = new FlStringList();
        for(MeshFeature feature : this) {
            if (feature.getOperation().isError())
                list.add(feature.tag());
        }
        return list.toArray();
    }
    
    @Override
    public String[] warningNames() {
        // Same as errorNames, but keyed on the operation's warning flag.
        FlStringList list = new FlStringList();
        for(MeshFeature feature : this) {
            if (feature.getOperation().isWarning())
                list.add(feature.tag());
        }
        return list.toArray();
    }
    
    @Override
    protected String getFeatureTypeName() { return MeshProblemFeature.class.getSimpleName(); }
    
    @Override
    public MeshProblemFeature create(String tag, String bundle) {
        // "MeshWarningX" passes, while "MeshSize" throws with the bundle name attached as the
        // "Operation" parameter.
        if (!bundle.startsWith("MeshError") && !bundle.startsWith("MeshWarning"))
            throw new FlException("Operation_cannot_be_created_in_this_context").addParameterPair("Operation", bundle);
       
        // A duplicate tag is rejected before any node is created.
        checkContains(tag); //no two features with same tag can exist
    
        MeshProblemFeature feature = (MeshProblemFeature)createPropFeatureInstance(tag, bundle);
        // The node is attached and tags updated before initialize and feature() run, and the event
        // goes out only after all of that.
        node.addChild(feature.getNode());
        updateAllTags(tag);
        feature.initialize();
        feature.feature();
        
        getModel().metaUtil().getModelEventManager().sendNamedEvent(getContainer(), NAMED_EVENT.MODIFIED_PROBLEM);
        
        return feature;
    }

}
