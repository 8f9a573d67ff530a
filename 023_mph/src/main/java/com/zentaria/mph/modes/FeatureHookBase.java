package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureHook;
import com.zentaria.applapi.FeatureInfo;

import java.util.ArrayList;

/**
 * A hook that adds no features and no defaults; factories use it when they need a hook with no
 * behaviour.
 */
public class FeatureHookBase extends FeatureHook { 

    protected void addFeatures(ArrayList<FeatureInfo> arrayList, ApplMode e) {
    }

    protected void addDefaults(ArrayList<FeatureInfo> arrayList, ApplMode e) {
    }
}
