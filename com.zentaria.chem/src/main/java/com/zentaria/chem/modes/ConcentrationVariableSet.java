/*
 * Supplies one choice property, keyed and described by the TransportDB resource ag, that offers
 * the options ey and ah with ey preselected.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ChoiceProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class ConcentrationVariableSet extends PropertyMaker {
    protected void addFeatures(ArrayList<ApplProp> features, ApplMode applMode) throws FlException {
        // The default ey is also one of the two offered values, so the initial selection is always
        // a valid choice.
        features.add(new ChoiceProperty(TransportDB.Res.ag.name(), TransportDB.Res.ag.descr(),
        		new TransportDB.Res[]{TransportDB.Res.ey, TransportDB.Res.ah},
        		TransportDB.Res.ey, applMode, new SDimType[0]));
     }
  }
