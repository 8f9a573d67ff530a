/*
 * Lists the optimization operation kinds. Each kind maps to the string returned by toString, and
 * those strings are grouped into fixed arrays that say which operations each list type allows.
 */
package com.zentaria.model.opt;

public enum OptOperationID {
BOUND       ("Bound"      ),
GLOBAL      ("Global"     ),
GCONSTR     ("Gconstr"    ),
LEASTSQUARES("LeastSquares"  ),
SCALE       ("Scale"   );

private String idString;

OptOperationID( final String idString ){
this.idString = idString;
}

@Override
public String toString(){
return this.idString;
}

/**
 * Builds a new array on each call in declaration order, so it runs from "Bound" to "Scale".
 */
public static String[] ALL(){
final OptOperationID[] values = OptOperationID.values();
final String[] allStrings = new String[values.length];
for( int i = 0; i < allStrings.length; i++ ){
allStrings[i] = values[i].toString();
}
return allStrings;
}

public static final String[] NONE = new String[] {};
/**
 * Only the objectives group holds more than one kind: global and least squares.
 */
public static final String[] OBJECTIVES   = new String[] { GLOBAL.toString(), LEASTSQUARES.toString() };
public static final String[] BOUNDS       = new String[] { BOUND.toString() };
public static final String[] GCONSTRS     = new String[] { GCONSTR.toString() };
public static final String[] SCALES       = new String[] { SCALE.toString() };
}
