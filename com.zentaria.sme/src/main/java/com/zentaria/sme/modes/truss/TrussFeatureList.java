/*
 * Gives the truss mode one structural feature and one study parameter: a frequency with the
 * default "100[Hz]".
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.features.FrequencyFeature;
import com.zentaria.solid.features.sme.StructuralFeature;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class TrussFeatureList
  extends PropertyMaker
{
  protected void addFeatures(ArrayList<ApplProp> features, ApplMode appl)
  {
    features.add(new StructuralFeature(appl));
  }
  
  protected void addStudyParams(ArrayList<ApplProp> features, ApplMode appl)
    throws FlException
  {
    features.add(new FrequencyFeature(appl, "100[Hz]"));
  }
}
