/*
 * Records, for each parameter name, the license-type arrays attached to it and returns them by
 * name. add merges into lists that persist across calls, and get ignores its container argument.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ParamSpecLicenseRequirements {
   private Map<String, Collection<LicenseType[]>> licenseRequirements = new HashMap();

   public ParamSpecLicenseRequirements() {
   }

   /**
    * Every name receives the same non-empty rows of types, and repeated calls append again, so
    * duplicates can build up. Example: add(["a","b"], [[X,Y],[],[Z]]) gives both a and b the rows
    * [X,Y] and [Z].
    */
   public void add(String[] names, LicenseType[][] types) {
      String[] nameArray = names;
      int nameCount = names.length;

      for(int i = 0; i < nameCount; ++i) {
         String name = nameArray[i];
         Collection requirements = (Collection)this.licenseRequirements.get(name);
         if (requirements == null) {
            requirements = new ArrayList();
            this.licenseRequirements.put(name, requirements);
         }

         LicenseType[][] typeArray = types;
         int typeCount = types.length;

         for(int j = 0; j < typeCount; ++j) {
            LicenseType[] alternatives = typeArray[j];
            if (alternatives.length > 0) {
               requirements.add(alternatives);
            }
         }
      }

   }

   public Collection<LicenseType[]> get(ParameterContainer container, String name) {
      // Returns null for a name never passed to add.
      return (Collection)this.licenseRequirements.get(name);
   }

   public boolean hasLicenseRequirements(ParameterContainer container) {
      // Answers true for any container.
      return true;
   }
}
