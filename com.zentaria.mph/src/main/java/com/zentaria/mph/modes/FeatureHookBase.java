/*
 * A property maker whose two hooks leave the given list untouched; SensitivityFactory creates it
 * as its helper.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;

import java.util.ArrayList;

public class FeatureHookBase extends PropertyMaker { 

    protected void addFeatures(ArrayList<ApplProp> arrayList, ApplMode e) {
    }

    protected void addDefaults(ArrayList<ApplProp> arrayList, ApplMode e) {
    }
}
