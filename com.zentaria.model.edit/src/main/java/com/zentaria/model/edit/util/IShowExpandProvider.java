package com.zentaria.model.edit.util;

/**
 * Interface for other projects
 * to adjust model view expand behavior.
 */
public interface IShowExpandProvider {
  /**
   * Expand model navigator node at expandType.
   * @param expandType the expand point.
   * @return true for expand.
   */
  boolean get(ShowExpandType expandType);
}
