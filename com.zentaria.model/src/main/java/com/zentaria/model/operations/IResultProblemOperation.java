/*
 * Marks an operation type that adds no members to the post-operation contract.
 */
package com.zentaria.model.operations;

public interface IResultProblemOperation extends IPostBaseOperation {

}
