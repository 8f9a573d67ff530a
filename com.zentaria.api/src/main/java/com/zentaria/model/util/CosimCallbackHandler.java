/*
 * Callback that an implementation supplies to receive one double and four double arrays per call.
 */
package com.zentaria.model.util;

public abstract interface CosimCallbackHandler
{
  public abstract void handleCosimCallback(double value, double[] array1, double[] array2, double[] array3, double[] array4);
}
