/*
 * Defines the single study reference operation as an analysis ID, with its description key, short
 * name, icon and solver type. The constant registers itself in AnalysisID.idToOperationID when the
 * enum class initializes, so lookups by ID find it only after that. It counts as a special case or
 * type only of its own exact ID.
 */
package com.zentaria.model.analysis;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.license.LicenseType;

public enum StudyReferenceAnalysisID implements GeneralAnalysisID {
  StudyReference("Study_reference", "ref", "study_studyreference.png");

  private String descr;
  private String shortName;
  private String icon;

  StudyReferenceAnalysisID(String descr_, String shortName_, String icon_) {
    descr = descr_;
    shortName = shortName_;
    icon=icon_;
  }

  @Override
  public String descr() {
    return descr;
  }

  @Override
  public String id() {
    // The ID is the constant name, not the descr string.
    return this.name();
  }

  @Override
  public boolean isEquationForm() {
    return false;
  }

  @Override
  public AnalysisID getStudyStep() {
    return this;
  }

  @Override
  public boolean isSpecialCaseOf(String op) {
    return id().equals(op);
  }

  @Override
  public String shortName() {
    return shortName;
  }

  static {
    for (final StudyReferenceAnalysisID i : values()) {
      AnalysisID.idToOperationID.put(i.id(), i);
    }
  }
  
  @Override
  public String getIcon() {
    return icon;
  }
  
  @Override
  public LicenseType[][] getLicenseRequirements() {
    // One requirement row, and that row has no entries.
    return new LicenseType[][] {new LicenseType[0]};
  }
  
  @Override
  public SolverType getSolverType() {
    switch(this) {
    case StudyReference:
      return SolverType.StudyReference;
    }
    return null;
  }

  @Override
  public boolean isOfType(PropFeature solverF) {
    if (solverF != null && this.id().equals(solverF.getOperationID()))
      return true;
    else
      return false;
  }

  @Override
  public boolean isOfType(String opId) {
    return this.id().equals(opId);
  }
}
