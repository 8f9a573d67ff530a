/*
 * Checks out product licenses for a batch of requirements and records on each model entity which
 * product sets could not be obtained. checkOutRequiredLicenses narrows each requirement's products
 * through an optional maximum set, asks NativeLicense to check them out, and groups failures by
 * entity. Entities with failures get their unavailable sets stored, with property valid values
 * refreshed the first time. Entities whose checkouts all succeeded have their record cleared. The
 * loading flag and the stored records decide whether an unavailable license is tolerated;
 * setMaxLicenses turns loading on, and turning loading off drops the maximum set.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplProp;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.nativeutil.license.NativeLicense;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Class used to check out required license before calls to native functions.
 *  Each call with a set of license requirements should include all the models physics
 *  if not the maximum number of required license might not be checked out.
 */
public final class MultiphysicsLicenseManager
{

    /**
     * Upper bound on the products passed to checkOut. Null or empty means no filtering.
     */
    private HashSet<LicenseType> maxLicenses = null;

    /**
     * While true, a failed checkout may be tolerated for any requirement, not only for product
     * sets already recorded as unavailable.
     */
    private boolean loadingModel = false;
    /**
     * When false, checkOut is never told to tolerate an unavailable license, whatever the loading
     * flag or stored records say.
     */
    private boolean allowUnavailableLicenses = true;

    public void setIsLoadingModel(boolean loadingModel)
    {
        this.loadingModel = loadingModel;

        if (!loadingModel)
        {
            // Leaving the loading state drops the maximum set, so later checkouts use each
            // requirement's full product list.
            this.maxLicenses = null;
        }
    }

    public void setMaxLicenses(HashSet<LicenseType> maxLicenses)
    {
        this.maxLicenses = maxLicenses;

        this.loadingModel = true; // Set true to disable checking of validity. 
    }

    public void setAllowUnavailableLicenses(boolean allowUnavailableLicenses)
    {
        this.allowUnavailableLicenses = allowUnavailableLicenses;
    }

    public void checkOutRequiredLicenses(LicenseRequirement[] requirements)
    {
        // Keyed by entity, so several failed requirements of one entity become rows of one 2D
        // array stored on that entity.
        final Map<ModelEntity, List<String[]>> unavailableLicensesMap = new HashMap<ModelEntity, List<String[]>>();
        
    	for (LicenseRequirement requirement : requirements)
    	{
    	    LicenseType[] products = filterLicenses(requirement);
    	    
    	    String description = requirement.getModelEntity().getDisplayString();
    	    String propertyDescription = requirement.getPropertyDescription() != null
    	            ? FlLocale.getString(requirement.getPropertyDescription()) : null;
    	    
            boolean ok = NativeLicense.checkOut(products, description, propertyDescription,
                             this.allowUnavailableLicenses && (this.loadingModel || isAlreadyUnavailable(requirement)));
            if (!ok)
            {
                List<String[]> unavailableLicenses = unavailableLicensesMap.get(requirement.getModelEntity());
                if (unavailableLicenses == null)
                {
                    unavailableLicenses = new ArrayList<String[]>();
                    unavailableLicensesMap.put(requirement.getModelEntity(), unavailableLicenses);
                }
                
                // Names come from the unfiltered product list, which is what isAlreadyUnavailable
                // compares against later.
                LicenseType[] productLicenses = requirement.getProducts();
                String[] productLicenseNames = new String[productLicenses.length];
                
                for (int i = 0; i < productLicenses.length; ++i)
                    productLicenseNames[i] = productLicenses[i].name();
                
                unavailableLicenses.add(productLicenseNames);
            }
    	}
        
        for (Map.Entry<ModelEntity, List<String[]>> entry : unavailableLicensesMap.entrySet())
        {
            String[][] unavailableLicenses = ArrayUtil.toArray2D(entry.getValue(), String.class);
            ModelEntity modelEntity = entry.getKey();

            if (modelEntity.getRequiredUnavailableLicenses() == null)
            {
                // At the first run for this model entity the valid values of all its
                // properties are updated
                
                LicenseCheck.setUpdatingValidValues(true);
                // The finally block resets the global updating flag even if a valid-value update
                // throws.
                try
                {
                    if (modelEntity instanceof Physics)
                    {
                        for (PhysicsProp p : ((Physics) modelEntity).prop())
                        {
                            IApplProp prop = p.getProp();
                            if (prop != null)
                                prop.updateValidValues(((Physics) modelEntity).getApp(), false);
                        }
                    }
                    else if (modelEntity instanceof PhysicsFeature)
                    {
                        IApplFeature feature = ((PhysicsFeature) modelEntity).getApplfeature();
                        if (feature != null)
                            feature.updateValidValues(((PhysicsFeature) modelEntity).getApplmode().getApp(), false);
                    }
                }
                finally
                {
                    LicenseCheck.setUpdatingValidValues(false);
                }
            }
            
            // Replaces any earlier record with this call's failures only.
            modelEntity.setRequiredUnavailableLicenses(unavailableLicenses);
        }
        
        // This runs as a second pass so that an entity with at least one failed requirement keeps
        // the record just written; membership in the failure map decides this.
        for (LicenseRequirement requirement : requirements)
        {
            // Clear required unavailable licenses of entities whose licenses were checked out
            if (!unavailableLicensesMap.containsKey(requirement.getModelEntity()))
            {
                ModelEntity modelEntity = requirement.getModelEntity();
                
                if (modelEntity.isInModel())
                    modelEntity.setRequiredUnavailableLicenses(null);
            }
        }
        
        NativeLicense.updateLicenseStatus(LicenseType.ZENTARIA);
    }

    /**
     * If maxLicenses != null, only licenses in the maxLicenses are kept
     * 
     * @param requirement  License requirements to be filtered.
     * @return Filtered licenses array.
     */
    private LicenseType[] filterLicenses(LicenseRequirement requirement)
    {
        LicenseType[] products = requirement.getProducts();

        // An empty set acts like null. Filtering can leave an empty array if none of the products
        // is allowed.
        if (this.maxLicenses != null && !this.maxLicenses.isEmpty())
        {
            List<LicenseType> filteredLicenses = new ArrayList<LicenseType>();
            for (LicenseType l : products)
            {
                if (this.maxLicenses.contains(l))
                    filteredLicenses.add(l);
            }

            products = filteredLicenses.toArray(new LicenseType[filteredLicenses.size()]);
        }

        return products;
    }

    private boolean isAlreadyUnavailable(LicenseRequirement requirement)
    {
        String[][] alreadyUnavailableLicenses = requirement.getModelEntity().getRequiredUnavailableLicenses();
        if (alreadyUnavailableLicenses == null)
            return false;

        LicenseType[] requirementLicenses = requirement.getProducts();
        String[] requirementLicenseNames = new String[requirementLicenses.length];
        
        for (int i = 0; i < requirementLicenseNames.length; ++i)
            requirementLicenseNames[i] = requirementLicenses[i].name();

        // The match is exact and order-sensitive: [A,B] recorded does not match a requirement
        // listing [B,A].
        for (String[] licenses : alreadyUnavailableLicenses)
        {
            if (Arrays.equals(licenses, requirementLicenseNames))
                return true;
        }

        return false;
    }

}
