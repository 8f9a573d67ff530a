/*
 * Abstract group of settings properties for an operation, holding a name, a label and a visibility
 * flag. Subclasses add their properties in registerProps. collectNames runs that registration
 * against a throwaway PropertySet to list the names of the properties a feature would get.
 */
package com.zentaria.batch;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * A group of properties in the settings of an operation.
 */
public abstract class OperationGroup {
    /**
     * The group name.
     */
    private String name2;
    
    /**
     * The group label.
     */
    private String label;
    
    /**
     * The group visibility.
     */
    protected boolean visible;
    
    public OperationGroup(String name, String label) {
        this.name2 = name;
        this.label = label;
        // Groups start visible; subclasses can change the protected field.
        visible = true;
    }

    abstract protected void registerProps(PropertySet rs, PropFeature pf);

    /**
     * Each call builds a new temporary set, so the result follows whatever state of pf
     * registerProps reads at that moment.
     */
    public String[] collectNames(PropFeature pf) {
        PropertySet rs = new PropertySet("tmpset", "Temporary set");
        registerProps(rs, pf);
        return rs.getNames();
    }

    public String getName2() {
        return name2;
    }
    public String getLabel() {
        return label;
    }
    public boolean isVisible() {
        return visible;
    }
    public boolean isExcluded() {
    	// No group is excluded unless a subclass overrides this.
    	return false;
    }

    public void onModelEvent(ModelEventManager event, PropFeature pf) {
    }
}
