/*
 * A concrete simple-package subclass of ExternalPhysicsList that adds no members.
 */
package com.zentaria.model.simple;

import com.zentaria.model.external.ExternalPhysicsList;

public class SimplePhysicsList  extends ExternalPhysicsList {

}
