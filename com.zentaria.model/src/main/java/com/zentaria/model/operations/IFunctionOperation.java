/*
 * Declares the operations behind function features: setup and event wiring, queries for names,
 * units, arguments and element syntax, data import, export and discard, dependency collection,
 * plotting, and license and cluster-resource queries. Eleven steps come in two overloads, one for
 * the dbimodel PropFeature and one for the EMF internal PropFeature. Behavior changed in one form
 * therefore has a counterpart to check in the other. The feature is passed in on each call rather
 * than held by the interface.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.element.Element;
import com.zentaria.model.functions.FunctionPlotData;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.license.LicenseType;

import java.util.Collection;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * T fixes the property block type handed to IPropBlockOperation, while copy and paste stays tied
 * to FunctionFeature whatever T is.
 */
public interface IFunctionOperation<T extends IPropBlock> extends ICopyPasteOperation<FunctionFeature>, IPropBlockOperation<T> {
   public void initialize(PropFeature feature);

   public void addEventHandlers(EventManagerWrapper eventManager, PropFeature feature);

   /** The same for a function feature of the EMF layer. */
   public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature);

   public void disposeOperation(PropFeature feature);

   public String getDefaultName();

   public String getShortName();

   public String[] getFunctionNames(PropFeature feature);

   public String[][] getFunctionUnits(PropFeature feature);

   public String[][] getFunctionArguments(PropFeature feature);

   public int[] getNumberOfArguments(PropFeature feature);

   /**
    * Selects by function name; the no-name overloads below cover all functions of an EMF feature.
    */
   public String[] getElementSyntax(PropFeature feature, String name);

   public Element[] getElement(PropFeature feature, String name);

   public FunctionPlotData getPlotData(PropFeature feature);

   public void importData(PropFeature feature);

   public void discardData(PropFeature feature);

   public void refresh(PropFeature feature);

   public void exportData(PropFeature feature, String fileName);

   /**
    * Both maps are keyed by String, and dependencies holds values of the same String[][] type that
    * this method returns.
    */
   public String[][] getDependencies(PropFeature feature, HashMap<String, FunctionFeature> functions, HashMap<String, String[][]> dependencies);

   public void handleEvent(EventWrapper event, PropFeature feature);

   public String generateKeyTag(PropFeature feature);

   public double[][] getEvaluationPoints(PropFeature feature);

   /**
    * Takes no feature, so the license types belong to the operation and come grouped as a
    * two-dimensional array.
    */
   public LicenseType[][] getLicenseRequirements();

   /**
    * A ResultFeature is delivered through the callback, separately from the String that the call
    * returns.
    */
   public String plot(PropFeature feature, String tag, Consumer<ResultFeature> callback, boolean flag);

   /**
    * Returns pairs of strings rather than file objects or paths.
    */
   public Collection<StringStringPair> fileResourcesToSynchOnCluster(PropFeature feature);

   public boolean isValidExternal(FunctionFeature feature);

   public void notifyPropertyChanged(FunctionFeature feature, PropValue value);

   public String[] getFunctionNameProperties();

   public int getPlotDimension(PropFeature feature);

   /*
    * The same steps in the forms that the features of the EMF layer (internal.impl) call.
    */
   public void initialize(com.zentaria.model.internal.PropFeature feature);

   public void handleEvent(com.zentaria.model.internal.events.PropertyEvent event, com.zentaria.model.internal.PropFeature feature);

   public String[] getFunctionNames(com.zentaria.model.internal.PropFeature feature);

   public String[][] getFunctionUnits(com.zentaria.model.internal.PropFeature feature);

   /** The element syntax of all functions of the feature. */
   public String[] getElementSyntax(com.zentaria.model.internal.PropFeature feature);

   /** The elements of all functions of the feature. */
   public Element[] getElement(com.zentaria.model.internal.PropFeature feature);

   public void importData(com.zentaria.model.internal.PropFeature feature);

   public void exportData(com.zentaria.model.internal.PropFeature feature, String fileName);

   public String plot(com.zentaria.model.internal.PropFeature feature, String tag, Consumer<com.zentaria.model.internal.ResultFeature> callback, boolean flag);

   /**
    * Unlike the dbimodel form above, this one takes the EMF FunctionFeature itself, and its
    * functions map holds EMF function features.
    */
   public String[][] getDependencies(com.zentaria.model.internal.FunctionFeature feature, HashMap<String, com.zentaria.model.internal.FunctionFeature> functions, HashMap<String, String[][]> dependencies);
}
