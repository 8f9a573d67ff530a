package com.zentaria.model.util;

import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.ScalingSysLicenses;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;

public class MixedLicenseRequirements {

  /**
   * Every getter keeps the null default, so PML, IE and AL are each reported as not allowed.
   */
  public static MixedLicenseRequirements doNotAllowsAllScallingLicenses = new MixedLicenseRequirements();
  /**
   * Each scaling feature is allowed only when its matching scaling license passes the check.
   */
  public static MixedLicenseRequirements allowsAllScallingLicenses = new MixedLicenseRequirements() {

    @Override
    public Collection<License> getAllowPMLsForLicenses() {
      return Collections.singleton(ScalingSysLicenses.PML);
    }

    @Override
    public Collection<License> getAllowIEsForLicenses() {
      return Collections.singleton(ScalingSysLicenses.IE);
    }

    @Override
    public Collection<License> getAllowALsForLicenses() {
      return Collections.singleton(ScalingSysLicenses.AL);
    }
  };

  /**
   * An empty collection differs from null: the check still runs with no licenses, while null
   * always yields false.
   */
  public static MixedLicenseRequirements allows_PML_WithoutAnyLicenses = new MixedLicenseRequirements() {

    @Override
    public Collection<License> getAllowPMLsForLicenses() {
      return Collections.emptyList();
    }

  };

  public static MixedLicenseRequirements allows_IE_WithoutAnyLicenses = new MixedLicenseRequirements() {

    @Override
    public Collection<License> getAllowIEsForLicenses() {
      return Collections.emptyList();
    }

  };

  public static MixedLicenseRequirements allows_PML_IE_WithoutAnyLicenses = new MixedLicenseRequirements() {

    @Override
    public Collection<License> getAllowPMLsForLicenses() {
      return Collections.emptyList();
    }

    @Override
    public Collection<License> getAllowIEsForLicenses() {
      return Collections.emptyList();
    }

  };

  /**
   * Licenses that allow using PMLs in the model.
   * @return a collection of allowed licenses, null or empty collection. The default implementation returns null.
   */
  public Collection<License> getAllowPMLsForLicenses() {
    return null;
  };

  /**
   * Licenses that allow using IEs in the model.
   * @return a collection of allowed licenses, null or empty collection. The default implementation returns null.
   */
  public Collection<License> getAllowIEsForLicenses() {
    return null;
  };

  /**
   * Licenses that allow using ALs in the model.
   * @return a collection of allowed licenses, null or empty collection. The default implementation returns null.
   */
  public Collection<License> getAllowALsForLicenses() {
    return null;
  };

  /**
   * Licenses that allow using some common features in the model, keyed by feature.
   * @return a mapping with keys giving the features and the values giving collections of licenses allowing them.
   * The default implementation returns an empty map.
   */
  public Map<String, Collection<License>> getAllowedLicensesForCommonFeatures() {
    return Collections.emptyMap();
  }

  /**
   * Licenses that allow using a specific common feature in the model.
   * @param feature the feature key.
   * @return A collection of allowed licenses, or null if the feature has no entry.
   */
  public Collection<License> getAllowedLicensesForCommonFeature(String feature) {
    Map<String, Collection<License>> allCommonFeatureLicenses = getAllowedLicensesForCommonFeatures();
    // containsKey is checked so a missing feature gives null without a get; a key mapped to null
    // also returns null.
    if(allCommonFeatureLicenses.containsKey(feature)) {
      return allCommonFeatureLicenses.get(feature);
    } else {
      return null;
    }
  }

  /**
   * True only when the collection is non-null and LicenseCheck.checkLicenses accepts it; a null
   * collection gives false without any check.
   */
  public boolean isAllowPMLs() {
    return Optional.ofNullable(getAllowPMLsForLicenses())
      .map(l -> LicenseCheck.checkLicenses(l))
      .orElse(false);
  }

  public boolean isAllowIEs() {
    return Optional.ofNullable(getAllowIEsForLicenses())
      .map(l -> LicenseCheck.checkLicenses(l))
      .orElse(false);
  }

  public boolean isAllowALs() {
    return Optional.ofNullable(getAllowALsForLicenses())
      .map(l -> LicenseCheck.checkLicenses(l))
      .orElse(false);
  }

}
