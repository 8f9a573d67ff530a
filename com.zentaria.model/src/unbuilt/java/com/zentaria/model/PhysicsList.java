/*
 * Movable typed list of Physics entries with four create overloads: two Strings, three Strings,
 * three plus a String array, or three plus a String matrix.
 */
package com.zentaria.model;

import com.zentaria.model.physics.Physics;

public interface PhysicsList extends IListMove, ModelEntityList<Physics, com.zentaria.model.internal.physics.Physics> {

	Physics create(String arg0, String arg1);

	Physics create(String arg0, String arg1, String arg2);

	Physics create(String arg0, String arg1, String arg2, String[] arg3);

	Physics create(String arg0, String arg1, String arg2, String[][] arg3);
}
