package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class MeshStatisticsMethod extends SelectionEntityMethod {

  public MeshStatisticsMethod(PrimitiveModelEntity parent) {
    super(parent);
  }

  @Override
  public boolean isInvisibleInGui() {
    return true;
  }

  @Override
  public void appendToBatchKey(StringBuilder key) {
    // We do not need to include this in the batch key.
  }
}
