/*
 * Gives a parameter object that can stand wherever a ModelParam is required while holding no
 * parameter data. Every method it declares, grouped by the interface it comes from, throws
 * UnsupportedOperationException. It builds on ExternalExpressionBase and declares members such as
 * loadFile, saveFile and the sorted-column accessors itself, so calls through this class reach
 * these throwing bodies. No fields are kept and no call order matters, because evaluation, file
 * input and output, group handling and contribution access all fail on first use.
 */
package com.zentaria.model.external;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.ModelParamGroupList;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.LicenseRequirement;

import java.util.List;

public class ExternalModelParam extends ExternalExpressionBase implements ModelParam {
  
  /*
   * interface Visible
   */
  public boolean isVisible() { throw new UnsupportedOperationException(); }

  public void setVisible(boolean value) { throw new UnsupportedOperationException(); }

  /*
   * interface OptimParams
   */
  public String[] getOptimVar() { throw new UnsupportedOperationException(); }

  public void setOptimVar(String[] names) { throw new UnsupportedOperationException(); }

  public String[] getOptimParam() { throw new UnsupportedOperationException(); }

  public void setOptimParam(String[] names) { throw new UnsupportedOperationException(); }

  /*
   * interface ParamValue
   */
  public void createReset(ModelParam p, boolean savePPN) { throw new UnsupportedOperationException(); }

  /**
   * Throws instead of returning NaN, and evaluateComplex throws instead of returning an empty
   * array, so no placeholder number can reach a computation.
   */
  public double evaluate(String localScope) { throw new UnsupportedOperationException(); }

  public double[] evaluateComplex(String localScope) { throw new UnsupportedOperationException(); }

  /**
   * No unit string is worked out; the call fails before the scope is read.
   */
  public String evaluateUnit(String localScope) { throw new UnsupportedOperationException(); }

  public boolean isArguments() { throw new UnsupportedOperationException(); }

  /**
   * Nothing is registered in the given IParamDatabase before the exception is raised.
   */
  public void addParametersToDatabase(IParamDatabase pdb) { throw new UnsupportedOperationException(); }
  
  /*
   * interface ExpressionBase 
   */
  public void loadFile(String path) { throw new UnsupportedOperationException(); }

  /**
   * All five loadFile overloads and all five saveFile overloads throw before they use the path, so
   * no file is opened, read or written.
   */
  public void loadFile(String path, char delimiter) { throw new UnsupportedOperationException(); }

  public void loadFile(String path, char delimiter, boolean trim) { throw new UnsupportedOperationException(); }

  public void loadFile(String path, String type, String struct) { throw new UnsupportedOperationException(); }

  public void loadFile(String path, String dataUnit, String interp, boolean interpUnit) { throw new UnsupportedOperationException(); }

  public void saveFile(String path) { throw new UnsupportedOperationException(); }

  public void saveFile(String path, char delimiter) { throw new UnsupportedOperationException(); }

  public void saveFile(String path, char delimiter, boolean trim) { throw new UnsupportedOperationException(); }

  public void saveFile(String path, String dataUnit, String type, boolean header, boolean controlPoints) { throw new UnsupportedOperationException(); }

  public void saveFile(String path, String dataUnit, String type, boolean header, boolean controlPoints, boolean controlTangents) { throw new UnsupportedOperationException(); }

  /**
   * No column index is stored, and the getter throws rather than returning a sentinel such as -1.
   */
  public int getSortedColumn() { throw new UnsupportedOperationException(); }

  public void setSortedColumn(int index) { throw new UnsupportedOperationException(); }

  /*
   * interface MultiPhysics
   */
  public LicenseRequirement[] multiphysics(StudyFeature stf, EVAL eval) { throw new UnsupportedOperationException(); }

  /**
   * Both multiphysics and this flag throw, so not even an empty LicenseRequirement array is
   * produced.
   */
  public boolean muteMultiphysics() { throw new UnsupportedOperationException(); }
  
  /*
   * interface ContributionRefContainer
   */
  public IContributionList getContribution() { throw new UnsupportedOperationException(); }

  public void setContribution(IContributionList ref) { throw new UnsupportedOperationException(); }

  /**
   * Throws rather than returning false, so it cannot be used to guard a call to getContribution.
   */
  public boolean hasContribution() { throw new UnsupportedOperationException(); }

  /*
   * interface ModelParam (miscellaneous)
   */
  public double evaluate(String expr, String outputUnit) { throw new UnsupportedOperationException(); }

  public double[] evaluateComplex(String expr, String outputUnit) { throw new UnsupportedOperationException(); }

  /**
   * The group accessors, create and both move overloads throw, so this class never returns or
   * creates a ModelParamGroup.
   */
  public ModelParamGroupList<? extends ModelParamGroup> group() { throw new UnsupportedOperationException(); }

  public ModelParamGroup group(String tag) { throw new UnsupportedOperationException(); }

  public ModelParamGroup create(String tag) { throw new UnsupportedOperationException(); }

  public ModelParamGroupList<? extends ModelParamGroup> getGroups() { throw new UnsupportedOperationException(); }

  public ModelParamGroupList<? extends ModelParamGroup> getGroupsGen() { throw new UnsupportedOperationException(); }

  public ModelParamGroup move(String srcTag, String dstTag) { throw new UnsupportedOperationException(); }

  public ModelParamGroup move(String[] tags, String dstTag) { throw new UnsupportedOperationException(); }

  /**
   * Throws whatever replacePPN and nanAsEmpty are set to.
   */
  public List<? extends Expression> getExpressionValues(boolean replacePPN, boolean nanAsEmpty) { throw new UnsupportedOperationException(); }

  public void doSetCluster(String struct, String clusterTag, String prefix, String unit) { throw new UnsupportedOperationException(); }

  /**
   * Like every other member here, this final query fails instead of reporting a default.
   */
  public boolean localParameters() { throw new UnsupportedOperationException(); }

}
