package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A feature of species in porous media named by its entry in a transport name table: the
 * dispersion of the species by the flow.
 */
public class SpeciesResourceFeature extends TransportFeature {

    public SpeciesResourceFeature(ApplMode mode, ResourceDataBase res, PhysicalQuantityID quantityId) {
        super(res, mode, quantityId, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("alpha_L", "Longitudinal_dispersivity", "0[m]");
        addScalar("alpha_T", "Transverse_dispersivity", "0[m]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "D_{D,ij}=\\alpha_T|\\mathbf{u}|\\delta_{ij}+(\\alpha_L-\\alpha_T)\\frac{u_iu_j}{|\\mathbf{u}|}" };
    }
}
