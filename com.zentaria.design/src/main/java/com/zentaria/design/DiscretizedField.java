package com.zentaria.design;

import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;

/** Field that provides discretization information. */
public interface DiscretizedField extends IApplField {
  /** Get the discretization info*/
  IDiscretizationInfo getDiscretization();
  
  /**
   * Lets the display label of the field be replaced after construction.
   */
  void setLabel(String label);
}
