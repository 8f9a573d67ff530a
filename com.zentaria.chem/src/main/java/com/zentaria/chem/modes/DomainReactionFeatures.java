/*
 * Provides the domain features of a reacting interface: each interface gets a ReactionsFeature and
 * a DomainFeature. Default features are assigned per dimension and domain type. A parameter helper
 * fills its first parameter with a path built from the interface's transport node.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.transport.features.domain.DomainFeature;
import com.zentaria.transport.features.domain.ReactionsFeature;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.transport.util.TransportNode;
import com.zentaria.util.exceptions.FlException;

public class DomainReactionFeatures extends FeatureFactory {
    public DomainReactionFeatures() {
    }

    protected ApplFeature[] createFeatures(ApplMode physicsInterface) throws FlException {
        return new ApplFeature[] { new ReactionsFeature(physicsInterface), new DomainFeature(physicsInterface) };
    }

    // only top-dimension domains of the matching type get the default feature
    protected String[] defaultFeatures(ApplMode physicsInterface, DomainType type, int dim) {
        DomainClassifier classifier = physicsInterface.getDomainClassifier();
        // A null result means there is no default feature for that type and dimension, which is
        // the case for every dimension below getSDimMax.
        return dim == physicsInterface.getSDimMax() && classifier.isOfType(type, DomainType.REACTING, dim) ? new String[] { Res.aU.name() } : null;
    }

    protected FeatureHelper createParameterDefault(ApplMode physicsInterface) {
        return new FeatureHelper(physicsInterface) {
            public void setDefaults(FeatureSetup values, ApplMode applMode) {
                // Only the first parameter name is set, so the helper needs at least one. Its
                // value is the node's identifierDot() string followed by the name of Var.bO.
                values.setDefault(this.getParamNames()[0], TransportNode.of(applMode).identifierDot() + Var.bO.name());
            }
        };
    }
}
