/*
 * Wraps a combo box whose item names and descriptions come from ApiRes entries. By default these
 * are the scalar, diagonal, symmetric and full matrix entries; the second constructor takes the
 * caller's list instead. The tag is refName + "_matrixbox" + num.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.widgets.CsComboBox;

/**
 * Provides a means for choosing the component which is shown.
 */
public class MatrixComboBox extends FeatureWidget {
  private String[][] choices = new String[][]{
    // Names
    {VariableDB.ApiRes.MATRIX_SCALAR.name(), VariableDB.ApiRes.MATRIX_DIAGONAL.name(),
      VariableDB.ApiRes.MATRIX_SYMMETRIC.name(), VariableDB.ApiRes.MATRIX_FULL.name()},
    // Description
    {VariableDB.ApiRes.MATRIX_SCALAR.descr(), VariableDB.ApiRes.MATRIX_DIAGONAL.descr(),
      VariableDB.ApiRes.MATRIX_SYMMETRIC.descr(), VariableDB.ApiRes.MATRIX_FULL.descr()}};

  public MatrixComboBox(String refName, int num) {
    widget = new CsComboBox(refName + "_matrixbox" + num, choices[0], choices[1]);
  }

  public MatrixComboBox(String refName, int num, VariableDB.ApiRes[] entries) {
    // Replaces the default table with one row of names and one of descriptions, in the order of
    // entries.
    choices = new String[2][entries.length];
    for (int i = 0; i < entries.length; i++) {
      choices[0][i] = entries[i].name();
      choices[1][i] = entries[i].descr();
    }
    widget = new CsComboBox(refName + "_matrixbox" + num, choices[0], choices[1]);
  }
}
