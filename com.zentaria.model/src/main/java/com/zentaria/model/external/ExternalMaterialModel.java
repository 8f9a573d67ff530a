/*
 * Gives a MaterialModel that is also an ExternalParameterContainer, with a default body for every
 * inherited operation that throws UnsupportedOperationException. No method reads or stores state
 * or calls another, so there is no call order to keep and no data passing between them. An
 * implementing class compiles at once and needs to override only the operations it can serve; any
 * operation it leaves alone fails at the call instead of returning an empty or neutral value.
 * These defaults sit in the more specific interface, so they take precedence over any default with
 * the same signature in MaterialModel or ExternalParameterContainer.
 */
package com.zentaria.model.external;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.method.MaterialModelMethod;
import com.zentaria.model.operations.IPropertyGroupOperation;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.LicenseRequirement;

import java.util.List;

/**
 * If an implementing class inherits a concrete method with the same signature from a superclass,
 * that method is used, because class methods win over interface defaults. Only methods that
 * neither the class nor a superclass supplies fall back to the throwing bodies below.
 */
public interface ExternalMaterialModel extends MaterialModel, ExternalParameterContainer {
  /**
   * Throws instead of returning null, so a caller that needs the method object must know the
   * implementation overrides it or must catch the exception.
   */
  @Override
  default MaterialModelMethod method() {
    throw new UnsupportedOperationException();
  }

  @Override
  default List<String> getInput() {
    throw new UnsupportedOperationException();
  }

  @Override
  default Material getMaterial() {
    throw new UnsupportedOperationException();
  }

  /**
   * Both methods of this getter and setter pair throw, so an implementation that supports one
   * should override the other as well, or a round trip through them fails on the second call.
   */
  @Override
  default boolean[] getExprSaved() {
    throw new UnsupportedOperationException();
  }

  @Override
  default void setExprSaved(boolean[] str) {
    throw new UnsupportedOperationException();
  }

  @Override
  default String getIdentifier() {
    throw new UnsupportedOperationException();
  }

  @Override
  default void setIdentifier(String string) {
    throw new UnsupportedOperationException();
  }

  @Override
  default String descr(String string) {
    throw new UnsupportedOperationException();
  }

  /**
   * Even this boolean query throws instead of answering false, so code that asks it of any
   * MaterialModel must expect the exception when the model is external.
   */
  @Override
  default boolean hasSynchronizationRule(String matCategTag, String propCategTag) {
    throw new UnsupportedOperationException();
  }

  /**
   * Overloads the one-argument descr above, and both throw; overriding only one leaves the other
   * failing.
   */
  @Override
  default MaterialModel descr(String pname, String descr) {
    throw new UnsupportedOperationException();
  }

  @Override
  default String[] input() {
    throw new UnsupportedOperationException();
  }

  @Override
  default String[] output() {
    throw new UnsupportedOperationException();
  }

  /**
   * Besides addInput and removeInput there are also addinput and removeinput further down, which
   * differ only in case. Each is a separate method, and overriding one does not redirect calls to
   * the other.
   */
  @Override
  default MaterialModel addInput(String string) {
    throw new UnsupportedOperationException();
  }

  @Override
  default MaterialModel removeInput(String string) {
    throw new UnsupportedOperationException();
  }

  @Override
  default InformationList<? extends Information> info() {
    throw new UnsupportedOperationException();
  }

  @Override
  default Information info(String id) {
    throw new UnsupportedOperationException();
  }

  /**
   * Throws instead of returning an empty array, so a caller cannot take a zero length to mean that
   * no size is known.
   */
  @Override
  default int[] size(String id) {
    throw new UnsupportedOperationException();
  }

  @Override
  default MaterialModel size(String id, int[] sizes) {
    throw new UnsupportedOperationException();
  }

  @Override
  default FunctionFeatureList<? extends FunctionFeature> func() {
    throw new UnsupportedOperationException();
  }

  @Override
  default FunctionFeature func(String string) {
    throw new UnsupportedOperationException();
  }

  @Override
  default MaterialModel setOutput(String name, ParamSpec spec) {
    throw new UnsupportedOperationException();
  }

  @Override
  default MaterialModel removeOutput(String name) {
    throw new UnsupportedOperationException();
  }

  @Override
  default boolean isOutput(String name) {
    throw new UnsupportedOperationException();
  }

  /**
   * Throws before it reads the model argument or the flag, so the model passed in is left as it
   * was.
   */
  @Override
  default void createReset(MaterialModel model, boolean b) {
    throw new UnsupportedOperationException();
  }

  @Override
  default IPropertyGroupOperation getOperation() {
    throw new UnsupportedOperationException();
  }

  /**
   * Neither multiphysics overload delegates to the other, so an implementation that wants both
   * must override both.
   */
  @Override
  default LicenseRequirement[] multiphysics(StudyFeature studyFeature, EVAL quantity, Material m) {
    throw new UnsupportedOperationException();
  }

  @Override
  default List<String> toElementSyntax(Material string) {
    throw new UnsupportedOperationException();
  }

  /**
   * Differs from addInput above only in the letter case of its name.
   */
  @Override
  default MaterialModel addinput(String newInput) {
    throw new UnsupportedOperationException();
  }

  @Override
  default MaterialModel removeinput(String oldInput) {
    throw new UnsupportedOperationException();
  }

  @Override
  default String identifier() {
    throw new UnsupportedOperationException();
  }

  @Override
  default MaterialModel identifier(String newID) {
    throw new UnsupportedOperationException();
  }

  /**
   * Has no return value that could signal failure, so the exception is the only sign that nothing
   * was done.
   */
  @Override
  default void touch() {
    throw new UnsupportedOperationException();
  }

  /**
   * The expression and both lists are neither read nor changed before the throw.
   */
  @Override
  default String[][] getConvertedExprWithScope(String expr, List<String> unknowns,
      List<String> scopePrefixes) {
    throw new UnsupportedOperationException();
  }

  /**
   * featureInfo, getFeatureInfo and getFeatureInfoGen all throw, so none of them can stand in for
   * the others in an implementation.
   */
  @Override
  default FeatureInfoList featureInfo() {
    throw new UnsupportedOperationException();
  }

  @Override
  default FeatureInfo featureInfo(String name) {
    throw new UnsupportedOperationException();
  }

  @Override
  default MaterialModel removeParam(String wexpr) {
    throw new UnsupportedOperationException();
  }

  /**
   * Throws instead of returning false, so the usual pattern of checking here and then calling
   * getContribution fails at the check.
   */
  @Override
  default boolean hasContribution() {
    throw new UnsupportedOperationException();
  }

  @Override
  default IContributionList getContribution() {
    throw new UnsupportedOperationException();
  }

  @Override
  default LicenseRequirement[] multiphysics(StudyFeature studyFeature, EVAL quantity) {
    throw new UnsupportedOperationException();
  }

  @Override
  default boolean muteMultiphysics() {
    throw new UnsupportedOperationException();
  }

  @Override
  default void setContribution(IContributionList contr) {
    throw new UnsupportedOperationException();
  }

  @Override
  default String getPropertyInfo(String prop) {
    throw new UnsupportedOperationException();
  }

  @Override
  default MaterialModel setPropertyInfo(String propName, String propValue) {
    throw new UnsupportedOperationException();
  }

  /**
   * Every set overload below throws, whether its value is a scalar, a one-dimensional array or a
   * two-dimensional array. A caller that chains more calls on the returned ParameterContainer
   * never gets one back.
   */
  @Override
  default ParameterContainer set(String name, String expr) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, boolean value) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, double value) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int intValue) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, String[] exprs) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, double[] values) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int[] intValues) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, String[][] values) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, double[][] values) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int[][] intValues) {
    throw new UnsupportedOperationException();
  }

  /**
   * No index is checked before the throw. For example, set("x", -1, "e") raises the same
   * UnsupportedOperationException as a valid index would, not an index-out-of-bounds error.
   */
  @Override
  default ParameterContainer set(String name, int index, String expr) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int index, double value) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int index, int intValue) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int index, String[] values) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int index, double[] values) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int index, int[] intValues) {
    throw new UnsupportedOperationException();
  }

  /**
   * The overloads with two indices behave in the same way: row and column are not read.
   */
  @Override
  default ParameterContainer set(String name, int index1, int index2, String str) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int index1, int index2, double v) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer set(String name, int index1, int index2, int v) {
    throw new UnsupportedOperationException();
  }

  /**
   * setIndex takes the value before the index, while set takes it after; both families throw in
   * either order.
   */
  @Override
  default ParameterContainer setIndex(String paramName, String values, int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer setIndex(String paramName, boolean values, int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer setIndex(String paramName, String values, int row, int col) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer setIndex(String paramName, String[] values, int rowIndex) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer setIndex(String paramName, double values, int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer setIndex(String paramName, double values, int row, int col) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer setIndex(String paramName, double[] values, int rowIndex) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer setIndex(String paramName, int values, int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer setIndex(String paramName, int values, int row, int col) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParameterContainer setIndex(String paramName, int[] values, int rowIndex) {
    throw new UnsupportedOperationException();
  }

  /**
   * Throws instead of returning null for a name it does not know, so a caller cannot tell a
   * missing parameter from missing support.
   */
  @Override
  default String getString(String paramName) {
    throw new UnsupportedOperationException();
  }

  @Override
  default String[] getStringArray(String paramName) {
    throw new UnsupportedOperationException();
  }

  @Override
  default ParamSpec getSpec(String paramName) {
    throw new UnsupportedOperationException();
  }

  /**
   * Throws instead of returning false. A caller that probes with hasParam("x") before calling
   * getString("x") must catch the exception at the probe.
   */
  @Override
  default boolean hasParam(String paramName) {
    throw new UnsupportedOperationException();
  }

  @Override
  default String getValueType(String paramName) {
    throw new UnsupportedOperationException();
  }

  /**
   * This returns FeatureInfoList typed to FeatureInfo, while getFeatureInfoGen below uses a
   * wildcard; both throw.
   */
  @Override
  default FeatureInfoList<FeatureInfo> getFeatureInfo() {
    throw new UnsupportedOperationException();
  }

  @Override
  default FeatureInfoList<? extends FeatureInfo> getFeatureInfoGen() {
    throw new UnsupportedOperationException();
  }

  /**
   * Throws, so code cannot get a Model through an external model unless the implementation
   * overrides this.
   */
  @Override
  default Model getModel() {
    throw new UnsupportedOperationException();
  }
}
