/*
 * A property maker that appends three reaction properties, for the model, kinetics and output, to
 * the caller's list, each built for the mode m.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.transport.features.props.reactions.ReactionKineticsProp;
import com.zentaria.transport.features.props.reactions.ReactionModelProp;
import com.zentaria.transport.features.props.reactions.ReactionOutputProp;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class ReactionFeatureList extends PropertyMaker {

    
    /* (non-Javadoc)
     * @see com.zentaria.applapi.PropertyMaker#addFeatures(java.util.ArrayList, com.zentaria.applapi.ApplMode)
     */
    @Override
    protected void addFeatures(ArrayList<ApplProp> lst, ApplMode m) throws FlException {
        // The list is extended, not replaced, so any entries already in lst stay ahead of these
        // three.
        lst.add(new ReactionModelProp(m)) ;
        lst.add(new ReactionKineticsProp(m));
        lst.add(new ReactionOutputProp(m));
        
    }

}
