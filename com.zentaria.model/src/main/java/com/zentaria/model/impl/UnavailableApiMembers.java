/*
 * Gives members of the model API interfaces bodies that always fail, as default methods of nested
 * interfaces. Each body ignores its arguments and throws FlException. The message is
 * "X_is_not_available#" followed by the API type's simple name, a dot and the member name. It
 * carries no parameter types, so overloads of one member share one message. A wrapper gets these
 * bodies by implementing the matching nested interface. In Java a method declared by the wrapper
 * class or any superclass wins over an interface default with the same signature, so a body here
 * runs only where nothing else supplies one. The holder keeps no state.
 */
package com.zentaria.model.impl;

import com.zentaria.model.BatchFeature;
import com.zentaria.model.CoeffFeature;
import com.zentaria.model.ColorTableFeature;
import com.zentaria.model.ColorTableFeatureList;
import com.zentaria.model.ConfigurationFeature;
import com.zentaria.model.ConfigurationFeatureList;
import com.zentaria.model.EmbeddedSelection;
import com.zentaria.model.ExternalInterfaceFeature;
import com.zentaria.model.ExternalInterfaceFeatureList;
import com.zentaria.model.FunctionFeature;
import com.zentaria.model.FunctionFeatureList;
import com.zentaria.model.GeomAttribute;
import com.zentaria.model.GeomAttributeList;
import com.zentaria.model.GeomDefeature;
import com.zentaria.model.GeomExport;
import com.zentaria.model.GeomFeature;
import com.zentaria.model.GeomInfo;
import com.zentaria.model.GeomMeshFeature;
import com.zentaria.model.GeomSequence;
import com.zentaria.model.GeometryAnalysisFeature;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.Material;
import com.zentaria.model.MeshFeature;
import com.zentaria.model.Model;
import com.zentaria.model.NodeGroup;
import com.zentaria.model.NodeGroupList;
import com.zentaria.model.Pair;
import com.zentaria.model.ProblemFeature;
import com.zentaria.model.ProblemList;
import com.zentaria.model.ReportFeature;
import com.zentaria.model.ResultBaseFeature;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.Results;
import com.zentaria.model.Selection;
import com.zentaria.model.SolverFeature;
import com.zentaria.model.SolverProblemFeatureList;
import com.zentaria.model.SolverSequence;
import com.zentaria.model.Study;
import com.zentaria.model.StudyFeature;
import com.zentaria.model.TableFeature;
import com.zentaria.model.Thermodynamics;
import com.zentaria.model.ViewBase;
import com.zentaria.model.ViewFeature;
import com.zentaria.model.ViewFeatureList;
import com.zentaria.util.exceptions.FlException;

/**
 * The members of the public model API that nothing in the db layer can carry out. Each nested
 * interface gives them to the wrappers of one API type, in impl and implinternal alike, and fails in
 * them with FlException("X_is_not_available#Type.member").
 */
public final class UnavailableApiMembers {

  /**
   * The holder is final, has no fields and has only this private constructor, so it is never
   * instantiated. All use goes through the nested interfaces, which are implicitly static and
   * public.
   */
  private UnavailableApiMembers() {
  }

  /**
   * Implementing this gives a wrapper bodies for these Model members while leaving every other
   * Model member to the class. A getter and its setter overload share a message:
   * excludeComputedDataInMph() and excludeComputedDataInMph(true) both report
   * Model.excludeComputedDataInMph, so the message alone cannot tell which form was called.
   */
  public interface ModelUnavailable extends Model {

    /**
     * FlException is thrown without a throws clause, which compiles only if it is unchecked.
     * Callers of this getter therefore get neither a value nor a compile-time prompt to handle the
     * failure.
     */
    default boolean excludeComputedDataInDrafts() {
      throw new FlException("X_is_not_available#Model.excludeComputedDataInDrafts");
    }

    /**
     * The setter forms return Model for chaining. A chain such as
     * excludeComputedDataInDrafts(true).excludeComputedDataInMph(false) stops at its first link,
     * and the flag is never read.
     */
    default Model excludeComputedDataInDrafts(boolean on) {
      throw new FlException("X_is_not_available#Model.excludeComputedDataInDrafts");
    }

    default boolean excludeComputedDataInMph() {
      throw new FlException("X_is_not_available#Model.excludeComputedDataInMph");
    }

    default Model excludeComputedDataInMph(boolean on) {
      throw new FlException("X_is_not_available#Model.excludeComputedDataInMph");
    }

    default boolean excludeComputedDataInRegular() {
      throw new FlException("X_is_not_available#Model.excludeComputedDataInRegular");
    }

    default Model excludeComputedDataInRegular(boolean on) {
      throw new FlException("X_is_not_available#Model.excludeComputedDataInRegular");
    }

    default ExternalInterfaceFeatureList externalInterface() {
      throw new FlException("X_is_not_available#Model.externalInterface");
    }

    default ExternalInterfaceFeature externalInterface(String tag) {
      throw new FlException("X_is_not_available#Model.externalInterface");
    }

    /**
     * Study has a member with the same name and result type. The type part of the message, Model
     * here and Study there, tells which wrapper was reached.
     */
    default long getLastComputationDate() {
      throw new FlException("X_is_not_available#Model.getLastComputationDate");
    }

    default String getLastComputationVersion() {
      throw new FlException("X_is_not_available#Model.getLastComputationVersion");
    }

    default String imageColorTheme() {
      throw new FlException("X_is_not_available#Model.imageColorTheme");
    }

    /**
     * The argument is never read, so null, empty or any other theme string gives the same
     * exception.
     */
    default void imageColorTheme(String s) {
      throw new FlException("X_is_not_available#Model.imageColorTheme");
    }

    default void resetLabelsToDefault() {
      throw new FlException("X_is_not_available#Model.resetLabelsToDefault");
    }

    default Thermodynamics thermodynamics() {
      throw new FlException("X_is_not_available#Model.thermodynamics");
    }
  }

  /**
   * These wrappers cannot report messages or run. Both run(String) and run(boolean) throw with the
   * message BatchFeature.run, so the exception does not show which overload was used.
   */
  public interface BatchFeatureUnavailable extends BatchFeature {

    default String getErrorMessage() {
      throw new FlException("X_is_not_available#BatchFeature.getErrorMessage");
    }

    default String getInformationMessage() {
      throw new FlException("X_is_not_available#BatchFeature.getInformationMessage");
    }

    default String getWarningMessage() {
      throw new FlException("X_is_not_available#BatchFeature.getWarningMessage");
    }

    default boolean hasInformation() {
      throw new FlException("X_is_not_available#BatchFeature.hasInformation");
    }

    default boolean hasProblemsOrInformation() {
      throw new FlException("X_is_not_available#BatchFeature.hasProblemsOrInformation");
    }

    default ProblemList problem() {
      throw new FlException("X_is_not_available#BatchFeature.problem");
    }

    default ProblemFeature problem(String tag) {
      throw new FlException("X_is_not_available#BatchFeature.problem");
    }

    default void run(String study) {
      throw new FlException("X_is_not_available#BatchFeature.run");
    }

    default void run(boolean run) {
      throw new FlException("X_is_not_available#BatchFeature.run");
    }
  }

  /**
   * Neither overload touches an array. field(arg) throws before arg is read, so a null or empty
   * array behaves like a full one.
   */
  public interface CoeffFeatureUnavailable extends CoeffFeature {

    default String[] field() {
      throw new FlException("X_is_not_available#CoeffFeature.field");
    }

    default CoeffFeature field(String[] arg) {
      throw new FlException("X_is_not_available#CoeffFeature.field");
    }
  }

  /**
   * The run, continueRun and importData bodies throw before any work starts, so a wrapper that
   * uses these bodies keeps no partial run state to continue from.
   */
  public interface FunctionFeatureUnavailable extends FunctionFeature {

    default void continueRun() {
      throw new FlException("X_is_not_available#FunctionFeature.continueRun");
    }

    default void importData(String name) {
      throw new FlException("X_is_not_available#FunctionFeature.importData");
    }

    /**
     * The same problem() and problem(String) pair appears under BatchFeature and StudyFeature.
     * Each copy puts its own type name in the message.
     */
    default ProblemList problem() {
      throw new FlException("X_is_not_available#FunctionFeature.problem");
    }

    default ProblemFeature problem(String tag) {
      throw new FlException("X_is_not_available#FunctionFeature.problem");
    }

    default void run() {
      throw new FlException("X_is_not_available#FunctionFeature.run");
    }
  }

  /**
   * Holds a single member; the wrapper supplies every other GeomInfo member.
   */
  public interface GeomInfoUnavailable extends GeomInfo {

    default boolean isAssembly() {
      throw new FlException("X_is_not_available#GeomInfo.isAssembly");
    }
  }

  /**
   * These getters and setters have distinct names, such as getDxfCurveRep and setDxfCurveRep, so
   * the message shows which direction was called. The index-taking setters setLayerName and
   * setLayerNumber do no range check. A negative index or one past the last layer throws the same
   * FlException as a valid one.
   */
  public interface GeomExportUnavailable extends GeomExport {

    default String getDxfApproxDetail() {
      throw new FlException("X_is_not_available#GeomExport.getDxfApproxDetail");
    }

    default String getDxfCurveRep() {
      throw new FlException("X_is_not_available#GeomExport.getDxfCurveRep");
    }

    default String getDxfDomainHandling() {
      throw new FlException("X_is_not_available#GeomExport.getDxfDomainHandling");
    }

    default String[] getLayerNames() {
      throw new FlException("X_is_not_available#GeomExport.getLayerNames");
    }

    default int[] getLayerNumbers() {
      throw new FlException("X_is_not_available#GeomExport.getLayerNumbers");
    }

    default String[] getLayerWorkPlanes() {
      throw new FlException("X_is_not_available#GeomExport.getLayerWorkPlanes");
    }

    default String getOasisApproxDetail() {
      throw new FlException("X_is_not_available#GeomExport.getOasisApproxDetail");
    }

    default void setDxfApproxDetail(String detail) {
      throw new FlException("X_is_not_available#GeomExport.setDxfApproxDetail");
    }

    default void setDxfCurveRep(String rep) {
      throw new FlException("X_is_not_available#GeomExport.setDxfCurveRep");
    }

    default void setDxfDomainHandling(String handling) {
      throw new FlException("X_is_not_available#GeomExport.setDxfDomainHandling");
    }

    default void setLayerName(int index, String name) {
      throw new FlException("X_is_not_available#GeomExport.setLayerName");
    }

    default void setLayerNumber(int index, int number) {
      throw new FlException("X_is_not_available#GeomExport.setLayerNumber");
    }

    default void setOasisApproxDetail(String detail) {
      throw new FlException("X_is_not_available#GeomExport.setOasisApproxDetail");
    }
  }

  /**
   * The boolean toggles come as a getter plus a setter returning GeomSequence, and the setter's
   * message matches the getter's. The attribute, func and nodeGroup accessors each have a list
   * form and a tag form, and both forms fail alike.
   */
  public interface GeomSequenceUnavailable extends GeomSequence {

    default GeomAttributeList attribute() {
      throw new FlException("X_is_not_available#GeomSequence.attribute");
    }

    default GeomAttribute attribute(String tag) {
      throw new FlException("X_is_not_available#GeomSequence.attribute");
    }

    default boolean autoBuildNew() {
      throw new FlException("X_is_not_available#GeomSequence.autoBuildNew");
    }

    default GeomSequence autoBuildNew(boolean auto) {
      throw new FlException("X_is_not_available#GeomSequence.autoBuildNew");
    }

    default GeometryAnalysisFeature cleanup() {
      throw new FlException("X_is_not_available#GeomSequence.cleanup");
    }

    default boolean designBooleans() {
      throw new FlException("X_is_not_available#GeomSequence.designBooleans");
    }

    default GeomSequence designBooleans(boolean designBooleans) {
      throw new FlException("X_is_not_available#GeomSequence.designBooleans");
    }

    default FunctionFeatureList func() {
      throw new FlException("X_is_not_available#GeomSequence.func");
    }

    default FunctionFeature func(String tag) {
      throw new FlException("X_is_not_available#GeomSequence.func");
    }

    default boolean keepSelInInstances() {
      throw new FlException("X_is_not_available#GeomSequence.keepSelInInstances");
    }

    default GeomSequence keepSelInInstances(boolean keep) {
      throw new FlException("X_is_not_available#GeomSequence.keepSelInInstances");
    }

    default NodeGroupList nodeGroup() {
      throw new FlException("X_is_not_available#GeomSequence.nodeGroup");
    }

    default NodeGroup nodeGroup(String tag) {
      throw new FlException("X_is_not_available#GeomSequence.nodeGroup");
    }
  }

  /**
   * Covers the build metadata getters; each throws instead of returning an empty string, zero or
   * an empty array.
   */
  public interface GeomMeshFeatureUnavailable extends GeomMeshFeature {

    default String buildDate() {
      throw new FlException("X_is_not_available#GeomMeshFeature.buildDate");
    }

    default int buildTime() {
      throw new FlException("X_is_not_available#GeomMeshFeature.buildTime");
    }

    default String buildZentariaVersion() {
      throw new FlException("X_is_not_available#GeomMeshFeature.buildZentariaVersion");
    }

    default String[] componentSelection() {
      throw new FlException("X_is_not_available#GeomMeshFeature.componentSelection");
    }
  }

  /**
   * getAttribute and setAttribute fail without reading name or value. In the requestData,
   * requestDataAppend, receiveData and receiveDataNext group, whichever is called first throws,
   * and no state is kept between calls.
   */
  public interface GeomFeatureUnavailable extends GeomFeature {

    default String getAttribute(String name) {
      throw new FlException("X_is_not_available#GeomFeature.getAttribute");
    }

    default void loadAssemblyTree() {
      throw new FlException("X_is_not_available#GeomFeature.loadAssemblyTree");
    }

    default void receiveData(String name) {
      throw new FlException("X_is_not_available#GeomFeature.receiveData");
    }

    default void receiveDataNext() {
      throw new FlException("X_is_not_available#GeomFeature.receiveDataNext");
    }

    default void requestData(String name) {
      throw new FlException("X_is_not_available#GeomFeature.requestData");
    }

    default void requestDataAppend() {
      throw new FlException("X_is_not_available#GeomFeature.requestDataAppend");
    }

    default GeomFeature setAttribute(String name, String value) {
      throw new FlException("X_is_not_available#GeomFeature.setAttribute");
    }
  }

  /**
   * Only the setter form of localState is given a body here.
   */
  public interface GeomDefeatureUnavailable extends GeomDefeature {

    default void localState(boolean state) {
      throw new FlException("X_is_not_available#GeomDefeature.localState");
    }
  }

  /**
   * buildInfo returns a one-dimensional array and buildOutput a two-dimensional one. Both throw
   * before any array exists.
   */
  public interface MeshFeatureUnavailable extends MeshFeature {

    default String[] buildInfo() {
      throw new FlException("X_is_not_available#MeshFeature.buildInfo");
    }

    default String[][] buildOutput() {
      throw new FlException("X_is_not_available#MeshFeature.buildOutput");
    }
  }

  /**
   * dim is not checked or read, so any dimension value, negative or not, gives the same exception.
   */
  public interface SelectionUnavailable extends Selection {

    default int[] meshControlEntities(int dim) {
      throw new FlException("X_is_not_available#Selection.meshControlEntities");
    }
  }

  /**
   * Both embedded forms and embeddedSelection throw. The getter and the fluent setter share the
   * message LocalSelection.embedded.
   */
  public interface LocalSelectionUnavailable extends LocalSelection {

    default boolean embedded() {
      throw new FlException("X_is_not_available#LocalSelection.embedded");
    }

    default LocalSelection embedded(boolean embedded) {
      throw new FlException("X_is_not_available#LocalSelection.embedded");
    }

    default EmbeddedSelection embeddedSelection() {
      throw new FlException("X_is_not_available#LocalSelection.embeddedSelection");
    }
  }

  /**
   * Neither body reads its string argument, so no property name or file name is looked up before
   * the exception.
   */
  public interface MaterialUnavailable extends Material {

    default void discardData(String property) {
      throw new FlException("X_is_not_available#Material.discardData");
    }

    default void importData(String filename) {
      throw new FlException("X_is_not_available#Material.importData");
    }
  }

  /**
   * Most members here pair a getter with a setter that returns Pair, and each pair shares one
   * message: axis() and axis(array) both report Pair.axis. sectorContactName and sectorSignName
   * appear only as getters.
   */
  public interface PairUnavailable extends Pair {

    default String[] axis() {
      throw new FlException("X_is_not_available#Pair.axis");
    }

    default Pair axis(String[] array) {
      throw new FlException("X_is_not_available#Pair.axis");
    }

    default String[] basePoint() {
      throw new FlException("X_is_not_available#Pair.basePoint");
    }

    default Pair basePoint(String[] array) {
      throw new FlException("X_is_not_available#Pair.basePoint");
    }

    default String compatibleMeshesTol() {
      throw new FlException("X_is_not_available#Pair.compatibleMeshesTol");
    }

    default Pair compatibleMeshesTol(String s) {
      throw new FlException("X_is_not_available#Pair.compatibleMeshesTol");
    }

    default String elementwise() {
      throw new FlException("X_is_not_available#Pair.elementwise");
    }

    default Pair elementwise(String s) {
      throw new FlException("X_is_not_available#Pair.elementwise");
    }

    default String extTol() {
      throw new FlException("X_is_not_available#Pair.extTol");
    }

    default Pair extTol(String s) {
      throw new FlException("X_is_not_available#Pair.extTol");
    }

    default boolean manualFrame() {
      throw new FlException("X_is_not_available#Pair.manualFrame");
    }

    default Pair manualFrame(boolean flag) {
      throw new FlException("X_is_not_available#Pair.manualFrame");
    }

    default boolean manualSectorSymmetry() {
      throw new FlException("X_is_not_available#Pair.manualSectorSymmetry");
    }

    default Pair manualSectorSymmetry(boolean flag) {
      throw new FlException("X_is_not_available#Pair.manualSectorSymmetry");
    }

    default String nSector() {
      throw new FlException("X_is_not_available#Pair.nSector");
    }

    default Pair nSector(String s) {
      throw new FlException("X_is_not_available#Pair.nSector");
    }

    default String sectorContactName() {
      throw new FlException("X_is_not_available#Pair.sectorContactName");
    }

    default String sectorSignName() {
      throw new FlException("X_is_not_available#Pair.sectorSignName");
    }
  }

  /**
   * refresh and runCommand throw without reading the command string, so an empty or null command
   * fails the same way as any other.
   */
  public interface ResultBaseFeatureUnavailable extends ResultBaseFeature {

    default void refresh() {
      throw new FlException("X_is_not_available#ResultBaseFeature.refresh");
    }

    default void runCommand(String string) {
      throw new FlException("X_is_not_available#ResultBaseFeature.runCommand");
    }
  }

  /**
   * ResultFeatureUnavailable also extends this interface, so these clip bodies serve two kinds of
   * wrapper. Their message always names ViewBase.clip, even when the call comes through a
   * ResultFeature wrapper.
   */
  public interface ViewBaseUnavailable extends ViewBase {

    default ViewFeatureList clip() {
      throw new FlException("X_is_not_available#ViewBase.clip");
    }

    default ViewFeature clip(String clip) {
      throw new FlException("X_is_not_available#ViewBase.clip");
    }
  }

  /**
   * Extends both the API ResultFeature and ViewBaseUnavailable. A wrapper that implements only
   * this interface gets the ResultFeature bodies below and the inherited clip bodies.
   */
  public interface ResultFeatureUnavailable extends ResultFeature, ViewBaseUnavailable {

    /**
     * Each stepping direction has a canStep query and a step action, and both throw without
     * reading sdim. A loop such as while (canStepNext(d)) stepNext(d) fails on its first test
     * instead of iterating.
     */
    default boolean canStepFirst(int sdim) {
      throw new FlException("X_is_not_available#ResultFeature.canStepFirst");
    }

    default boolean canStepLast(int sdim) {
      throw new FlException("X_is_not_available#ResultFeature.canStepLast");
    }

    default boolean canStepNext(int sdim) {
      throw new FlException("X_is_not_available#ResultFeature.canStepNext");
    }

    default boolean canStepPrevious(int sdim) {
      throw new FlException("X_is_not_available#ResultFeature.canStepPrevious");
    }

    /**
     * createStyleConfiguration and createTable throw before using the label, so no configuration
     * or table is produced.
     */
    default ConfigurationFeature createStyleConfiguration(String label) {
      throw new FlException("X_is_not_available#ResultFeature.createStyleConfiguration");
    }

    default TableFeature createTable(String label) {
      throw new FlException("X_is_not_available#ResultFeature.createTable");
    }

    default void discardFile() {
      throw new FlException("X_is_not_available#ResultFeature.discardFile");
    }

    default void exportFile(String path) {
      throw new FlException("X_is_not_available#ResultFeature.exportFile");
    }

    /**
     * The (String, String) and (String, boolean) overloads share the message
     * ResultFeature.getColor, so the thrown message does not say which one was used.
     */
    default double[] getColor(String ident, String variant) {
      throw new FlException("X_is_not_available#ResultFeature.getColor");
    }

    default double[] getColor(String ident, boolean selected) {
      throw new FlException("X_is_not_available#ResultFeature.getColor");
    }

    /**
     * getStepCount takes sdim and getStepLevels takes nothing, but both fail alike and yield no
     * count.
     */
    default int getStepCount(int sdim) {
      throw new FlException("X_is_not_available#ResultFeature.getStepCount");
    }

    default int getStepLevels() {
      throw new FlException("X_is_not_available#ResultFeature.getStepLevels");
    }

    default void importFile() {
      throw new FlException("X_is_not_available#ResultFeature.importFile");
    }

    default void refreshFile() {
      throw new FlException("X_is_not_available#ResultFeature.refreshFile");
    }

    default boolean stepFirst(int sdim) {
      throw new FlException("X_is_not_available#ResultFeature.stepFirst");
    }

    default boolean stepLast(int sdim) {
      throw new FlException("X_is_not_available#ResultFeature.stepLast");
    }

    default boolean stepNext(int sdim) {
      throw new FlException("X_is_not_available#ResultFeature.stepNext");
    }

    default boolean stepPrevious(int sdim) {
      throw new FlException("X_is_not_available#ResultFeature.stepPrevious");
    }
  }

  /**
   * Covers the template file operations. Both importTemplateFile overloads report
   * ReportFeature.importTemplateFile, and exportTemplateFile fails before reading its path.
   */
  public interface ReportFeatureUnavailable extends ReportFeature {

    default void discardTemplateFile() {
      throw new FlException("X_is_not_available#ReportFeature.discardTemplateFile");
    }

    default void exportTemplateFile(String path) {
      throw new FlException("X_is_not_available#ReportFeature.exportTemplateFile");
    }

    default void importTemplateFile() {
      throw new FlException("X_is_not_available#ReportFeature.importTemplateFile");
    }

    default void importTemplateFile(String path) {
      throw new FlException("X_is_not_available#ReportFeature.importTemplateFile");
    }

    default void refreshTemplateFile() {
      throw new FlException("X_is_not_available#ReportFeature.refreshTemplateFile");
    }
  }

  /**
   * copy, colorTable and configuration all throw. The list and tag forms of each accessor share a
   * message, and copy never reads either tag.
   */
  public interface ResultsUnavailable extends Results {

    default ResultFeature copy(String tag1, String tag2) {
      throw new FlException("X_is_not_available#Results.copy");
    }

    default ColorTableFeatureList colorTable() {
      throw new FlException("X_is_not_available#Results.colorTable");
    }

    default ColorTableFeature colorTable(String tag) {
      throw new FlException("X_is_not_available#Results.colorTable");
    }

    default ConfigurationFeatureList configuration() {
      throw new FlException("X_is_not_available#Results.configuration");
    }

    default ConfigurationFeature configuration(String tag) {
      throw new FlException("X_is_not_available#Results.configuration");
    }
  }

  /**
   * hasInformation and hasProblemOrInformation give no boolean at all, so a caller that branches
   * on them must catch the exception instead of reading false.
   */
  public interface SolverFeatureUnavailable extends SolverFeature {

    default void enableContinue() {
      throw new FlException("X_is_not_available#SolverFeature.enableContinue");
    }

    default boolean hasInformation() {
      throw new FlException("X_is_not_available#SolverFeature.hasInformation");
    }

    default boolean hasProblemOrInformation() {
      throw new FlException("X_is_not_available#SolverFeature.hasProblemOrInformation");
    }

    default void updateVariables() {
      throw new FlException("X_is_not_available#SolverFeature.updateVariables");
    }
  }

  /**
   * Holds a single member; every other list operation comes from the implementing wrapper.
   */
  public interface SolverProblemFeatureListUnavailable extends SolverProblemFeatureList {

    default String[] informationNames() {
      throw new FlException("X_is_not_available#SolverProblemFeatureList.informationNames");
    }
  }

  /**
   * getNStepsBack(String) and getNStepsBack(String[]) share one message, while runFrom and
   * runFromTo report separate names. The partitioning getter and setter also report separate
   * names.
   */
  public interface SolverSequenceUnavailable extends SolverSequence {

    default void continueWithoutModelUpdate() {
      throw new FlException("X_is_not_available#SolverSequence.continueWithoutModelUpdate");
    }

    default void createAutoSequence(String study, String suffix) {
      throw new FlException("X_is_not_available#SolverSequence.createAutoSequence");
    }

    default String getInformationMessage() {
      throw new FlException("X_is_not_available#SolverSequence.getInformationMessage");
    }

    default int getNStepsBack(String s) {
      throw new FlException("X_is_not_available#SolverSequence.getNStepsBack");
    }

    default int getNStepsBack(String[] a) {
      throw new FlException("X_is_not_available#SolverSequence.getNStepsBack");
    }

    default String getPartitioningMethod() {
      throw new FlException("X_is_not_available#SolverSequence.getPartitioningMethod");
    }

    /**
     * None of the four arguments is read; any combination throws the same exception.
     */
    default double[] getU(int i, String s, int j, int k) {
      throw new FlException("X_is_not_available#SolverSequence.getU");
    }

    default boolean hasProblemsOrInformation() {
      throw new FlException("X_is_not_available#SolverSequence.hasProblemsOrInformation");
    }

    default void runAllWithoutModelUpdate() {
      throw new FlException("X_is_not_available#SolverSequence.runAllWithoutModelUpdate");
    }

    default void runFrom(String tag, boolean store) {
      throw new FlException("X_is_not_available#SolverSequence.runFrom");
    }

    default void runFromTo(String tag1, String tag2, boolean flag) {
      throw new FlException("X_is_not_available#SolverSequence.runFromTo");
    }

    default void setPartitioningMethod(String s) {
      throw new FlException("X_is_not_available#SolverSequence.setPartitioningMethod");
    }

    default void setupDomainDecompositionSolver(String s) {
      throw new FlException("X_is_not_available#SolverSequence.setupDomainDecompositionSolver");
    }
  }

  /**
   * Unlike the fluent Model setters, these setters return void. They and the matching is-getters
   * each report their own member name.
   */
  public interface StudyUnavailable extends Study {

    default long getLastComputationDate() {
      throw new FlException("X_is_not_available#Study.getLastComputationDate");
    }

    default String getLastComputationVersion() {
      throw new FlException("X_is_not_available#Study.getLastComputationVersion");
    }

    default boolean isGenIntermediatePlots() {
      throw new FlException("X_is_not_available#Study.isGenIntermediatePlots");
    }

    default boolean isStoreCompleteHistory() {
      throw new FlException("X_is_not_available#Study.isStoreCompleteHistory");
    }

    default void setGenIntermediatePlots(boolean genIntermediatePlots) {
      throw new FlException("X_is_not_available#Study.setGenIntermediatePlots");
    }

    default void setStoreCompleteHistory(boolean storeCompleteHistory) {
      throw new FlException("X_is_not_available#Study.setStoreCompleteHistory");
    }
  }

  /**
   * The create methods throw before a new study exists. Both importData overloads share the
   * message StudyFeature.importData, and exportData never reads its argument.
   */
  public interface StudyFeatureUnavailable extends StudyFeature {

    default StudyFeature createNewOPTStudy() {
      throw new FlException("X_is_not_available#StudyFeature.createNewOPTStudy");
    }

    default StudyFeature createNewUQStudy(String str) {
      throw new FlException("X_is_not_available#StudyFeature.createNewUQStudy");
    }

    default void discardData() {
      throw new FlException("X_is_not_available#StudyFeature.discardData");
    }

    default void exportData(String str) {
      throw new FlException("X_is_not_available#StudyFeature.exportData");
    }

    default void importData() {
      throw new FlException("X_is_not_available#StudyFeature.importData");
    }

    default void importData(String str) {
      throw new FlException("X_is_not_available#StudyFeature.importData");
    }

    default ProblemList problem() {
      throw new FlException("X_is_not_available#StudyFeature.problem");
    }

    default ProblemFeature problem(String str) {
      throw new FlException("X_is_not_available#StudyFeature.problem");
    }

    default void refresh() {
      throw new FlException("X_is_not_available#StudyFeature.refresh");
    }
  }
}
