/*
 * Overrides getFeatureIds from ParticleForcePlotTools to return the names of TransportDB.Res.iL
 * and TransportDB.Res.ee, in that order.
 */
package com.zentaria.chem.modes;

import com.zentaria.chem.util.ParticleForcePlotTools;
import com.zentaria.transport.util.TransportDB;

import java.util.Vector;

public class ResultNameList extends ParticleForcePlotTools {

    @Override
    protected Vector<String> getFeatureIds() {
        // A new Vector is built on each call, so a caller that changes it does not affect later
        // calls.
        Vector<String> ids=new Vector<String>();
        ids.add(TransportDB.Res.iL.name());
        ids.add(TransportDB.Res.ee.name());
        return ids;
    }
    
}
