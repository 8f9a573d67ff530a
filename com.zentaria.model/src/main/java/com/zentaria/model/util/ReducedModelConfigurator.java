package com.zentaria.model.util;

import com.zentaria.systemutils.JsonUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper class for reduced model configuration.
 */
public class ReducedModelConfigurator {

    /**
     * Configuration variable types used to select the configuration type.
     */
    public enum ValueType {
        /** Parameters. */
        PARAMETERS,
        /** Controls (inputs). */
        CONTROLS,
        /** Outputs. */
        OUTPUTS,
        /** Model matrices. */
        MATRICES,
        /** Model vectors. */
        VECTORS,
        /** Model metadata. */
        METADATA,
        /** Reconstruction expressions. */
        RECONSTRUCTION
    }

    // The current candidate which is being configured using this configurator
    private final IReducedModelCandidate candidate;
    /**
     * Constructor.
     * @param model Candidate to configure.
     * @param configuration Initial configuration, or null for an empty one.
     */
    public ReducedModelConfigurator(IReducedModelCandidate model, String configuration) {
        // A null configuration is parsed as an empty JSON object, so later lookups in the initial
        // map never see null.
        this.candidate = model;
        this.initialConfigMap = JsonUtil.parse(configuration == null ? "{}" : configuration);

    }
    
    /**
     * Set only while commitConfiguration pushes the map to the candidate, so resetConfigMap does
     * not drop the cache in the middle of its own write.
     */
    private boolean updating = false;
    
    private IReducedModelCandidate getCandidate() {
        return candidate;
    }
    
    /**
     * Lazily parsed from the candidate by getConfigMap; null means the next read parses the
     * candidate configuration again.
     */
    private Map<String, Object> configMap = null;
    private Map<String, Object> initialConfigMap = null;
    /**
     * Sets a configuration property with the specified arguments.
     * Appends the property to the end of the configuration list of its type.
     * @param type Type, as key in the configuration list.
     * @param name Name of the variable/property.
     * @param value Value expression.
     * @param description String with the description.
     * @param components Array of strings with the paths to model components that the variable/property depends on.
     * @param domains Array of integers with indices of the model domains that the property depends on.
     */
    public void appendConfigItem(String type, String name, String value,
                                  String description, String[] components, Integer[] domains) {
        setConfigItem(type, name, value, description, components, domains, true);
    }


    /**
     * Updates an existing configuration property with the specified arguments.
     * If the variable is not found, an exception is thrown.
     * @param type Type, as key in the configuration list.
     * @param name Name of the variable/property.
     * @param value Value expression.
     * @param description String with the description.
     * @param components Array of strings with the paths to model components that the variable/property depends on.
     * @param domains Array of integers with indices of the model domains that the property depends on.
     */
    public void updateConfigItem(String type, String name, String value,
            String description, String[] components, Integer[] domains) {
        // The item must already exist, and a non-null type must match its stored "t" entry; a null
        // type skips the type check.
        if (!getConfigMap().containsKey(name) || (type != null && !type.equals(((Map) getConfigMap().get(name)).get("t")))) {
            throw new RuntimeException("Unknown_variable_X#" + name);
        }
        setConfigItem(type, name, value, description, components, domains, true);
    }

    /**
     * Sets a configuration property with the specified arguments.
     * Prepends the property to the beginning of the configuration list of its type.
     * @param type Type, as key in the configuration list.
     * @param name Name of the variable/property.
     * @param value Value expression.
     * @param description String with the description.
     * @param components Array of strings with the paths to model components that the variable/property depends on.
     * @param domains Array of integers with indices of the model domains that the property depends on.
     */
    public void prependConfigItem(String type, String name, String value, 
                                  String description, String[] components, Integer[] domains) {
        setConfigItem(type, name, value, description, components, domains, false);
    }


    /**
     * Sets a configuration property with the specified arguments.
     * @param type Type, as key in the configuration list.
     * @param name Name of the variable/property.
     * @param value Value expression.
     * @param description String with the description.
     * @param components Array of strings with the paths to model components that the variable/property depends on.
     * @param domains Array of integers with indices of the model domains that the property depends on.
     * @param append True for appending, and false for prepending, the property to the list of this specific type.
     */
    public void setConfigItem(String type, String name, String value, 
            String description, String[] components, Integer[] domains, boolean append) {
        // Reuses the stored item map so attributes left null in this call keep their previous
        // values.
        Map map = getConfigMap().containsKey(name) ? (HashMap) configMap.get(name) : new HashMap();

        // The name is added to its type list only the first time; an item that already has a "t"
        // entry keeps its list position and type, even if the append flag or type differs.
        if (!map.containsKey("t")) {
            if (!configMap.containsKey(type)) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(name);
                configMap.put(type, list);
            } else {
                ArrayList<String> list = (ArrayList<String>)configMap.get(type);
                if (append) {
                    list.add(name);
                } else {
                    list.add(0, name);
                }
                configMap.put(type, list);
            }
            map.put("t", type);
        }

        // Value precedence is the explicit argument, then the initial configuration's "v", then
        // the current value, then an empty string, so "v" is always present after this call.
        if (value != null) {
            map.put("v", value);
        } else if (initialConfigMap != null && initialConfigMap.containsKey(name) && ((Map) initialConfigMap.get(name)).containsKey("v")) {
            map.put("v", ((Map) initialConfigMap.get(name)).get("v"));
        } else {
            map.put("v", map.containsKey("v") ? (String) map.get("v") : "");
        }

        if (description != null) {
            map.put("d", description);
        }

        if (components != null) {
            map.put("r", components);
        }

        if (domains != null) {
            map.put("i", domains);
        }

        configMap.put(name, map);
        // Every change is written back to the candidate immediately as JSON.
        commitConfiguration();
    }
    
    private void commitConfiguration() {
        updating = true;
        // setConfiguration may call back into resetConfigMap; the flag keeps configMap alive
        // during that callback.
        getCandidate().setConfiguration(JsonUtil.toJson(configMap));
        updating = false;
    }


    /**
     * Clears the configuration item.
     * @param name Name.
     */
    public void clearConfigItem(String name) {
        if (!getConfigMap().containsKey(name)) {
            return;
        }
        // Only the item entry is removed; its name stays in the type list, so getConfigData
        // reports it as "undefined".
        getConfigMap().remove(name);
        commitConfiguration();
    }
    
    public Map<String, Object> getConfigMap() {
        if (this.configMap == null) {
            try {
                String configuration = getCandidate().getConfiguration();
            	// A null or unparseable configuration falls back to an empty map, so callers
            	// always get a non-null map.
            	this.configMap = JsonUtil.parse(configuration == null ? "{}"
                        : configuration);
        	} catch (Exception e) {
                e.printStackTrace();
                this.configMap = JsonUtil.parse("{}");
        	}
        }
    	return this.configMap;
    }
    
    public String[] getConfigNames(String type) {
        if (!getConfigMap().containsKey(type)) {
            return new String[0];
        }
        return ((ArrayList<String>)getConfigMap().get(type)).toArray(new String[0]);
    }
    
    public String[] getConfigData(String[] names, String attrib) {
        Map map = getConfigMap();
        List<String> values = new ArrayList<String>();
        for (String name : names) {
            if (map.containsKey(name)) {
                Map m = (Map) map.get(name);
                // Missing items or attributes yield the literal "undefined", so the result has one
                // entry per input name.
                values.add(m.containsKey(attrib) ? (String) m.get(attrib) : "undefined");
            } else {
                values.add("undefined");
            }
        }

        return values.toArray(new String[0]);
    }

    public String[] getConfigEntry(String name, String attrib) {
        if (!getConfigMap().containsKey(name) || !((Map) getConfigMap().get(name)).containsKey(attrib)) {
            return new String[]{"undefined"};
        }
        Object items = ((Map) getConfigMap().get(name)).get(attrib);
        // After JSON parsing, arrays arrive as ArrayList, while setConfigItem stores String[];
        // both forms are accepted here.
        return (items instanceof String[]) ? (String[]) items
                : ((ArrayList<String>) items).toArray(new String[0]);
    }


    public void resetConfigMap() {
        // Ignored during commitConfiguration so the map being written is not discarded.
        if (!this.updating) {
            this.configMap = null;
        }
    }

    public void useOldValues() {
        Map configMap = getConfigMap();
        if (this.initialConfigMap == null || configMap == null) {
            return;
        }
        // appendConfigItem reuses the existing item maps, so it only updates entries in place and
        // adds no new keys during this loop.
        for (Map.Entry variable : ((Set<Map.Entry>) configMap.entrySet())) {
            if (variable.getValue() instanceof HashMap) {
                HashMap var = (HashMap) variable.getValue();
                ArrayList<Integer> list = new ArrayList<Integer>();

                // Converts JSON-parsed lists back to arrays, since appendConfigItem takes arrays
                // and getConfigEntry expects either form.
                if (var.get("r") != null && var.get("r") instanceof ArrayList) {
                    var.put("r", ((ArrayList<String>) var.get("r")).toArray(new String[0]));
                }

                if (var.get("i") != null && var.get("i") instanceof ArrayList) {
                    for (Integer v : ((ArrayList<Integer>) var.get("i")).toArray(new Integer[0])) {
                        list.add(v);
                    }
                    var.put("i", list.toArray(new Integer[0]));
                }

                // A null value makes setConfigItem take "v" from the initial configuration; names
                // absent there keep their current value.
                String value = null;
                if (!this.initialConfigMap.containsKey(variable.getKey())) {
                    value = (String) var.get("v");
                }
                appendConfigItem((String) var.get("t"), (String) variable.getKey(), value, (String) var.get("d"),
                        (String[]) var.get("r"), (Integer[]) var.get("i"));
            }
        }
    }
    
    public void setConfigNames(String type, ArrayList<String> names) {
        getConfigMap().put(type, names);
        commitConfiguration();
    }
    
    /**
     * Rename a property of a specified type.
     * @param valueType Type of the property.
     * @param oldName Old name.
     * @param newName New name.
     */
    public void rename(ValueType valueType, String oldName, String newName) {
        try {
        	if (oldName.equals(newName)) {
        	    return;
        	}
        	
        	// Runs before any map change; the finally block still commits the unchanged map.
        	if (newName.equals("")) {
        		throw new FlException("Illegal_name_string");
        	}
             
            // Type lists are keyed by the lower-case enum name, for example "parameters" for
            // PARAMETERS.
            String typeName = valueType.name().toLowerCase();
            ArrayList list = (ArrayList) getConfigMap().get(typeName);
            if (getConfigMap().containsKey(newName)) {
        		throw new FlException("Duplicate_names_not_allowed");
            }
            // The item map moves under the new key unchanged, so its "t" entry and attributes
            // carry over.
            Map oldMap = (Map) getConfigMap().get(oldName);
            getConfigMap().remove(oldName);
            if (oldMap != null) {
                getConfigMap().put(newName, oldMap);
            }

            for (int i = 0; i < list.size(); i++) {
                if (((String)list.get(i)).equals(oldName)) {
                    list.set(i, newName);
                    getConfigMap().put(typeName, list);
                    break;
                }
            }
        } finally {
        	// Commits even when an exception is thrown, so the candidate matches whatever state
        	// the map reached.
        	commitConfiguration();
        }
    }

}
