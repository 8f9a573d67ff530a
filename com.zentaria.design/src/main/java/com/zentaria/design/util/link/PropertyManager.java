/*
 * Stores the label, allowed-value, description and container maps handed to init, plus an index
 * map built on first use and a property id map that is stored once. Only getPackages checks that
 * init has run; the other getters return null until their map has been set.
 */
package com.zentaria.design.util.link;

import com.zentaria.applapi.util.design.LnkConstrPropContainer;

import java.util.Map;

/**
 * Holds the labels, allowed values, descriptions, containers and property ids
 * collected for design links.
 */
class PropertyManager {

	/**
	 * Set to true only by init; getPackages throws while it is still false.
	 */
	private boolean initialized = false;
	private  java.util.Map<String, String> labels = null;
	private  java.util.Map<String, String[][]> allowedMap = null;
	private  java.util.Map<String, String[][]> descriptionMap = null;
	private java.util.Map<String, LnkConstrPropContainer> containers = null;
    private Map<LnkConstrPropContainer.LnkConstrPropID, Integer> indexMap = null;
	private Map<String, LnkConstrPropContainer.LnkConstrPropID> propIds = null;

    /**
     * Initializes the property manager.
     */
    public void init(java.util.Map<String, String> labels,
            java.util.Map<String, String[][]> allowedMap,
            java.util.Map<String, String[][]> descriptionMap,
            java.util.Map<String, LnkConstrPropContainer> containers) {
        this.labels = labels;
        this.allowedMap = allowedMap;
        this.descriptionMap = descriptionMap;
        this.containers = containers;
        this.initialized = true;
    }

    /**
     * Built from the given DesignLinkInfo on the first call and then cached, so later calls return
     * that map and ignore their argument.
     */
    Map<LnkConstrPropContainer.LnkConstrPropID, Integer> getIndexMap(DesignLinkInfo dli) {
    	if (indexMap == null) {
    		indexMap = LnkConstrPropContainer.LnkConstrPropID.newIndexMap();
    		dli.collectPropertyIds(indexMap );
    	}
		return indexMap;
	}

    Map<String, String> getPackages() {
		if ( !isInitialized()) {
			throw new RuntimeException("Property manager not initialized.");
		}
		return labels;
	}

	boolean isInitialized() {
		return initialized;
	}

	Map<String, LnkConstrPropContainer.LnkConstrPropID> getPropIds() {
		return propIds;
	}

	/**
	 * The first call, when no map is stored yet, keeps the given map; once a map is stored, later
	 * calls leave it in place and may throw RuntimeException instead.
	 */
	void setPropIds(java.util.Map<String, LnkConstrPropContainer.LnkConstrPropID> propIds) {
		Map<String, LnkConstrPropContainer.LnkConstrPropID> ids = getPropIds();
		if (ids != null) {
			if (ids.size() != this.propIds.size()) {
				throw new RuntimeException("Internal design error.");
			}
			for (String key : ids.keySet()) {
				if (this.propIds.get(key) == null) {
					throw new RuntimeException("Internal design error.");
				}
			}
		}
		else
			this.propIds = propIds;
	}

	Map<String, LnkConstrPropContainer> getContainers() {
		return containers;
	}

	Map<String, String[][]> getDescriptionMap() {
		return descriptionMap;
	}

	Map<String, String[][]> getAllowedMap() {
		return allowedMap;
	}

}
