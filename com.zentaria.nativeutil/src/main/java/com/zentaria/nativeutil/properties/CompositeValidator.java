package com.zentaria.nativeutil.properties;

/**
 * A validator made of several validators, all of which must pass.
 */
public class CompositeValidator extends PropValidator {

	private final PropValidator[] validators;

	public CompositeValidator(PropValidator... validators) {
		this.validators = validators;
	}

	public PropValidator[] getValidators() {
		return validators;
	}

	@Override
	public boolean isValid(String value) {
		for (PropValidator v : validators)
			if (!v.isValid(value))
				return false;
		return true;
	}
}
