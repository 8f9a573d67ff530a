/*
 * A package-private ArrayList of IContribution that also serves as an IContributionList; the
 * constructor only sets its initial capacity.
 */
package com.zentaria.model.data;

import com.zentaria.model.applapi.IContribution;
import com.zentaria.model.applapi.IContributionList;

import java.util.ArrayList;

class ContributionList extends ArrayList<IContribution> implements IContributionList {

    private static final long serialVersionUID=7760112735738575713L;

    ContributionList(int size) {
        super(size);
    }
}
