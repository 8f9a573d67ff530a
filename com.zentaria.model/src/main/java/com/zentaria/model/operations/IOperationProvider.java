package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntityList;

/**
 * Factory for operations, keyed by operation type and type name.
 */
public interface IOperationProvider {

  /**
   * Constructor used to instantiate operations by type and type name.
   */
    IOperation create(OperationType opType, String typeName);

  /**
   * Get allowed names for Type with allowed child operations.
   */
    String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list);

  /**
   * The same for a feature list of the EMF layer; unless a provider looks at the list, these are
   * the names it allows for the type in general.
   */
    default String[] getAllowedSequenceOperations(OperationType opType, com.zentaria.model.internal.PropFeatureList list) {
      return getAllowedSequenceOperations(opType, (ModelEntityList<?>)null);
    }
}
