/*
 * A concrete simple-package subclass of ExternalProbeFeatureList that adds no members.
 */
package com.zentaria.model.simple;

import com.zentaria.model.external.ExternalProbeFeatureList;

public class SimpleProbeFeatureList extends ExternalProbeFeatureList {

}
