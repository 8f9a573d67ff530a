/*
 * A concrete simple-package subclass of ExternalModelParam that adds no members.
 */
package com.zentaria.model.simple;

import com.zentaria.model.external.ExternalModelParam;

public class SimpleModelParam extends ExternalModelParam {

}
