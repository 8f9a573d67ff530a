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
}
