/*
 * A List of raw IContribution elements; it adds no members.
 */
package com.zentaria.model.applapi;

import java.util.List;

public interface IContributionList extends List<IContribution> {

}
