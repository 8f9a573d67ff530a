/*
 * Property-block operation that is initialised with a data-storage feature and then turns a
 * feature plus domain info into element-syntax strings.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.DomainInfo;

import java.util.List;

public interface IBEMOperation extends IPropBlockOperation<IPropBlock>
{
	void initialize(PropFeature dataStorage);

	List<String> toElementSyntax(PropFeature feature, DomainInfo[][] domainInfos);
}
