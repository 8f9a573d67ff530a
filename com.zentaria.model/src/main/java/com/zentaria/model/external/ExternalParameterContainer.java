/*
 * Lets an object outside a model act as a ParameterContainer and an ExternalModelEntity by
 * inheriting a default for every parameter, variable and function accessor listed here. Each
 * default throws UnsupportedOperationException, so an implementor overrides only the lookups it
 * can answer, and every other call fails at once. The interface keeps no state and needs no call
 * order.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.events.PostInitEventHook;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.List;

/**
 * External interface to be used when external clients requires access to Parameters, Variables or Functions
 */

public interface ExternalParameterContainer extends ParameterContainer, ExternalModelEntity {
  /*
   * interface Paramters, Variables and Functions (API)
   */
  default String getContainerID() { throw new UnsupportedOperationException(); }

  /**
   * The typed getters all take a psn key and throw before they read it, so an unknown key and a
   * known one fail the same way.
   */
  default boolean getBoolean(String psn) { throw new UnsupportedOperationException(); }

  default double[] getDoubleArray(String psn) { throw new UnsupportedOperationException(); }

  default double[][] getDoubleMatrix(String psn) { throw new UnsupportedOperationException(); }

  default String[][] getStringMatrix(String psn) { throw new UnsupportedOperationException(); }

  default String[][] getDblStringArray(String psn) { throw new UnsupportedOperationException(); }

  default void runCommand(String commandName) { throw new UnsupportedOperationException(); }

  default String[] commands() { throw new UnsupportedOperationException(); }

  /**
   * Throws rather than ignoring the hook, so a PostInitEventHook handed to this default is never
   * dropped without notice.
   */
  default void addEventHook(PostInitEventHook hook) { throw new UnsupportedOperationException(); }

  default IUnitConverter getConverter() { throw new UnsupportedOperationException(); }

  default String[] param() { throw new UnsupportedOperationException(); }

  default String[] params() { throw new UnsupportedOperationException(); }

  /**
   * Both isActive overloads and isVisible throw instead of defaulting to true or false, whatever
   * feature index is passed.
   */
  default boolean isActive(String psn) { throw new UnsupportedOperationException(); }

  default boolean isActive(String psn, int feature_index) { throw new UnsupportedOperationException(); }

  default boolean isVisible(String psn, int feature_index) { throw new UnsupportedOperationException(); }

  default boolean isDataActive(String pn, int index) { throw new UnsupportedOperationException(); }
  

  /*
   * interface Paramters, Variables and Functions (internal)
   */
  default List<? extends ParamValue> getParamValues() { throw new UnsupportedOperationException();  }

  default boolean isInitializing() { throw new UnsupportedOperationException(); }

  default void updateParams() { throw new UnsupportedOperationException(); }

  /**
   * No Model or owning entity can be reached here; getModel and getContainer throw instead of
   * returning null.
   */
  default Model getModel() { throw new UnsupportedOperationException(); }
  
  default PrimitiveModelEntity getContainer() { throw new UnsupportedOperationException(); }
  
  default ParamValue getParamValue(String statementPath) { throw new UnsupportedOperationException(); }
  
  default ParamValue getParamValueInternal(String statementPath) { throw new UnsupportedOperationException(); }
  
}
