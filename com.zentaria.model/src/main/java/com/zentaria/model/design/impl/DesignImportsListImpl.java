/*
 * Configures the list that holds a design's external resources. It ties the list to its EClass and
 * reports DESIGNIMPORT as its operation type, and it supplies its own-model key and default name
 * to the inherited list behavior.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignImportsList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignImportsListImpl extends DesignEntityListImpl implements DesignImportsList
{
  protected DesignImportsListImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DesignPackage.Literals.DESIGN_IMPORTS_LIST;
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.DESIGNIMPORT;
  }

  @Override
  protected String getOwnModel()
  {
    return "builder_externalresources";
  }

  @Override
  protected String doGetDefaultName()
  {
    return "External_resources";
  }
}
