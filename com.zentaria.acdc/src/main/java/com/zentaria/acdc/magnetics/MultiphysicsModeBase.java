/*
 * addVariables is empty, so this class adds no entries to modeEntries for the multiphysics mode.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsVariables;

import java.util.ArrayList;

public class MultiphysicsModeBase
extends MultiphysicsVariables
{
    protected void addVariables(ArrayList<ApplProp> modeEntries, MultiphysicsMode multiphys) {
    }

}
