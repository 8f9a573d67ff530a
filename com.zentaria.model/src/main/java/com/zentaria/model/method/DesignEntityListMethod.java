package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignEntityList;
import com.zentaria.nativeutil.preferences.Preferences;

/**
 * Method implementation for design entity lists.
 */
public class DesignEntityListMethod<T extends PropFeature> extends PropFeatureListMethod<T> {
    /**
     * Instantiates the method for the given entity.
     */
    public DesignEntityListMethod(final PrimitiveModelEntity myobj) {
        super(myobj);
    }

    /** {@inheritDoc} */
    @Override
    public DesignEntityList getMe() {
        return (DesignEntityList) super.getMe();
    }

    /** {@inheritDoc} */
    @Override
    protected String currentUserName() {
        // Falls back to the user name preference when the system property is missing
        return System.getProperty("user.name", Preferences.getInstance().getPreference("general.username.name"));
    }
}
