/*
 * Public subclass of ExternalExprList that adds no fields or methods.
 */
package com.zentaria.model.simple;

import com.zentaria.model.external.ExternalExprList;

public class SimpleExprList extends ExternalExprList
{
}
