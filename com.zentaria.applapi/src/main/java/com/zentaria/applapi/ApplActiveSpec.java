package com.zentaria.applapi;

import com.zentaria.model.param.ActiveGroup;

import java.util.Collection;

/**
 * A group of a feature's parameters that the settings show together, under the description its
 * key names.
 */
public class ApplActiveSpec extends ActiveGroup {

    private final String descriptionKey;

    public ApplActiveSpec(String name, Collection<String> paramNames, String descriptionKey) {
        super(name, paramNames, false);
        this.descriptionKey = descriptionKey;
        setDescription(descriptionKey);
    }

    /** The key of the group's description, or null. */
    public String getDescriptionKey() {
        return this.descriptionKey;
    }
}
