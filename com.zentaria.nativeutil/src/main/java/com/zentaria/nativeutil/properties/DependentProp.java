package com.zentaria.nativeutil.properties;

/**
 * A property that depends on a parameter: its owner, the property's name and the owner's path.
 */
public class DependentProp {

	/** An object whose properties can depend on parameters. */
	public interface Owner {
	}

	private final Owner container;
	private final String propertyName;
	private final String entityPath;

	public DependentProp(Owner container, String propertyName, String entityPath) {
		this.container = container;
		this.propertyName = propertyName;
		this.entityPath = entityPath;
	}

	public Owner getContainer() {
		return container;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getEntityPath() {
		return entityPath;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DependentProp && ((DependentProp) o).container == container
				&& ((DependentProp) o).propertyName.equals(propertyName);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(container) * 31 + propertyName.hashCode();
	}
}
