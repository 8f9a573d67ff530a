/*
 * Declares a named property group of a material that holds parameters set through typed overloads,
 * lists of functions and information entries, and a set of input labels. Per property, it also
 * stores a mixing rule, info text, a description and dimensions. Setters return the group itself
 * so calls chain.
 */
package com.zentaria.model;

import com.zentaria.model.physics.EquationViewParent;

public interface MaterialModel extends ModelEntity, ParameterEntity, EquationViewParent {

   MaterialModel addInput(String label);

   MaterialModel removeInput(String label);

   MaterialModel removeOutput(String label);

   String[] input();

   FunctionFeatureList func();

   InformationList info();

   FunctionFeature func(String tag);

   Information info(String tag);

   /**
    * Every set override narrows the inherited return type to MaterialModel, so a chained call
    * keeps access to this interface's own methods.
    */
   @Override
   MaterialModel set(String property, double value);

   @Override
   MaterialModel set(String property, String value);

   @Override
   MaterialModel set(String property, int index, double value);

   @Override
   MaterialModel set(String property, String[] value);

   @Override
   MaterialModel set(String property, int index, String value);

   @Override
   MaterialModel set(String property, double[] value);

   @Override
   boolean hasParam(String property);

   /**
    * size(String) reads and size(String, int[]) writes a property's dimensions as an int array.
    */
   int[] size(String property);

   @Override
   String getValueType(String property);

   MaterialModel size(String property, int[] value);

   @Override
   String getString(String property);

   @Override
   String[] getStringArray(String property);

   /**
    * Mixing rule, property info and description each pair a one-argument getter with a
    * two-argument setter on the same property name.
    */
   MaterialModel setMixingRule(String property, String mixingRule);

   String getMixingRule(String property);

   MaterialModel setPropertyInfo(String property, String value);

   String getPropertyInfo(String property);

   String descr(String property);

   MaterialModel descr(String property, String value);

   /**
    * These lower-case deprecated variants sit beside addInput and removeInput with identical
    * signatures.
    */
   @Deprecated
   MaterialModel addinput(String label);

   @Deprecated
   MaterialModel removeinput(String label);

   String getType();

   String identifier();

   MaterialModel identifier(String name);

   MaterialModel removeParam(String property);

}
