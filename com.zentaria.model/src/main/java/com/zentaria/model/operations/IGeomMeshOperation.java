/*
 * Extends IOperation with two boolean status queries that take no argument.
 */
package com.zentaria.model.operations;

public interface IGeomMeshOperation extends IOperation {
   public boolean isError();

   public boolean isWarning();
}
