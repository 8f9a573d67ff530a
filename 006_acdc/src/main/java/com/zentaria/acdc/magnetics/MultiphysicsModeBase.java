package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.aj;
import com.zentaria.applapi.at;

import java.util.ArrayList;

/**
 * Adds no entries for the multiphysics mode.
 */
public class MultiphysicsModeBase
extends aj
{
    protected void a(ArrayList<at> modeEntries, MultiphysicsMode multiphys) {
    }

}
