/*
 * A study list that adds nothing to its inherited external implementation.
 */
package com.zentaria.model.simple;

import com.zentaria.model.external.ExternalStudyList;

public class SimpleStudyList extends ExternalStudyList
{
}
