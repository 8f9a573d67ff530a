/*
 * Holds what ApplFeatureAction needs to add one feature: the interface ID, the feature ID, the
 * entity and space dimensions, and the description, short name, pair flag and type copied from the
 * ApplFeature when it is constructed.
 */
package com.zentaria.guiappl.actions;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.widgets.actions.CsActionInfo;

public class ApplFeatureActionInfo extends CsActionInfo
{
  private String applModeID;
  private String featureID;
  private String text;
  private String shortName;
  private int edim;
  private int nsDims;
  private IApplFeature.Type featureType;
  private boolean pairFeature;

  public ApplFeatureActionInfo(String applModeID, String featureID, int edim, int nsDims, ApplFeature feature)
  {
    // The tag joins the interface ID, feature ID and entity dimension. For example, mode "m1",
    // feature "f1" and edim 2 give "applfeature_m1_f1_2", so one feature at two dimensions gets
    // two tags.
    super("applfeature_" + applModeID + "_" + featureID + "_" + edim, Type.APPLFEATURE);

    this.applModeID = applModeID;
    this.featureID = featureID;
    this.text = feature.getDescr();
    this.shortName = feature.getShortName();
    this.edim = edim;
    this.nsDims = nsDims;
    this.pairFeature = feature.isPairFeature();
    this.featureType = feature.getType();

    // The description becomes the action's text, so a null or empty one is rejected with a
    // RuntimeException.
    if ((this.text == null) || (this.text.length() == 0)) {
      throw new RuntimeException("Null or empty description for feature '" + featureID + 
        "'");
    }
  }

  public String getApplModeID()
  {
    return this.applModeID;
  }

  public String getFeatureID()
  {
    return this.featureID;
  }

  public String getText()
  {
    return this.text;
  }

  public String getShortName()
  {
    return this.shortName;
  }

  public int getEdim()
  {
    return this.edim;
  }

  public int getNSDims()
  {
    return this.nsDims;
  }

  public IApplFeature.Type getFeatureType() {
    return this.featureType;
  }

  public boolean isPairFeature() {
    return this.pairFeature;
  }
}
