package com.zentaria.model.definition;

/**
 * Entity definition identical to DefModelEntity.
 */
public class DefNoGuiModelEntity extends DefModelEntity {

	// DefNoGuiModelEntity does not define anything different from its base class.

}
