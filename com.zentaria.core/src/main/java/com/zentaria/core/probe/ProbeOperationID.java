package com.zentaria.core.probe;

/**
 * The operations of the probe features that the results read: the probe containers and groups,
 * and the point probes (with the ids of the model's point probe operations).
 */
public enum ProbeOperationID {
	CONTAINER_PROBE("ProbeContainer"),
	GROUP_PROBE("ProbeGroup"),
	DOMAIN_POINT_PROBE("DomainPoint"),
	BOUNDARY_POINT_PROBE("BoundaryPoint");

	private final String id;

	ProbeOperationID(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
