/*
 * Builds default settings and default names for a property feature in a given mode.
 * collectSettings first takes the per-dimension entries from DimensionEntry.groupByDimension,
 * leaving out the mode's highest dimension. It then appends the links that DesignLinkFactory
 * builds for each active child feature. getMaxDimEntry returns exactly the entry that
 * collectSettings leaves out. Default names combine a dimension's variable names with the names of
 * child features flagged as defaults for that dimension.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.design.util.DesignLinkFactory;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeatureDefaults extends FeatureFactory
{
  private PropFeature feature;

  public FeatureDefaults(PropFeature feature)
  {
    this.feature = feature;
  }

  protected ApplFeature[] collectSettings(ApplMode context)
  {
    List settings = new ArrayList();

    Map dimensions = DimensionEntry.groupByDimension(context, this.feature);

    // entries of every dimension except the highest, from the top down to -1
    List<DimensionEntry> deps = new ArrayList();
    for (int dim = context.getNSDims(); dim >= -1; dim--) {
      if (dim != context.getSDimMax()) {
        // The loop index is autoboxed to an Integer key here, matching the explicit Integer lookup
        // in getMaxDimEntry.
        if (dimensions.get(dim) != null) {
          deps.add((DimensionEntry)dimensions.get(dim));
        }
      }
    }
    settings.addAll(deps);

    DesignLinkFactory f = new DesignLinkFactory();
    // Null links returned by buildLinks are dropped, so the array holds only non-null settings,
    // dimension entries first.
    for (PropFeature feat : (List<PropFeature>) (List) this.feature.getFeature().getActiveList()) {
      List<? extends ApplFeature> links = f.buildLinks(feat, context);
      for (ApplFeature l : links) {
        if (l != null) {
          settings.add(l);
        }
      }
    }
    return (ApplFeature[])settings.toArray(new ApplFeature[settings.size()]);
  }

  protected ApplFeature getMaxDimEntry(ApplMode context) {
    Map des = DimensionEntry.groupByDimension(context, this.feature);
    // Returns null when the grouping has no entry for the highest dimension.
    return (ApplFeature)des.get(Integer.valueOf(context.getSDimMax()));
  }

  @Override
  protected ApplFeature[] collectExtraSettings(ApplMode context)
  {
    return super.collectExtraSettings(context);
  }

  protected String[] getDefaultNames(ApplMode context, DomainType type, int dim)
  {
    String[] names = new String[0];
    // Variable names are added only below the highest dimension, but the default-feature names are
    // appended for every dimension.
    if (dim != context.getSDimMax()) {
      names = DimensionEntry.getVariableNames(context, type, dim, this.feature);
    }
    return ArrayUtil.concat(new String[][] { names, collectDefaultNames(context, type, this.feature, dim) });
  }

  static String[] collectDefaultNames(ApplMode context, DomainType type, PropFeature feature, int dim)
  {
    DomainClassifier classifier = context.getDomainClassifier();
    List names = new ArrayList();
    for (PropFeature feat : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
      OperationID oid = OperationID.idOf(feat);
      // hasProperty is checked before getBoolean, so features lacking the flag are skipped rather
      // than read.
      if ((OperationID.matchesAny(feat, OperationID.featureIds)) && 
        (feat.hasProperty(PropertyID.ADD_AS_DEFAULT.getName())) && (feat.getBoolean(PropertyID.ADD_AS_DEFAULT.getName()))) {
        String[] levels = feat.getStringArray(PropertyID.DEFAULT_FEATURE_LEVEL.getName());
        for (String levelStr : levels) {
          // Level strings that fromValue does not recognise yield null and are simply skipped.
          PropValues.DomainLevel level = PropValues.DomainLevel.fromValue(levelStr);
          if (level != null)
          {
            int domainDim = level.toDimension(context.getSDimMax());
            // The first level that maps to dim settles the feature: the break at the end stops the
            // level scan, so each feature adds at most one name. If that level's type check fails,
            // the remaining levels are not tried.
            if (dim == domainDim)
            {
              // With no requested type, a matching level alone is enough to add the name.
              if (type == null)
              {
                names.add(defaultNameFor(context, feat, oid));
                break;
              }

              String[] strata = feat.getStringArray(PropertyID.DEFAULT_FEATURE_TYPE.getName());
              for (String stratum : strata) {
                DomainType candidate = DomainType.fromString(stratum);
                if (candidate == null)
                  continue;
                // A name is added once some parsable DEFAULT_FEATURE_TYPE entry is compatible with
                // the requested type at this dimension.
                if (classifier.isCompatible(type, candidate, dim))
                {
                  names.add(defaultNameFor(context, feat, oid));
                  break;
                }
              }
              break;
            }
          }
        }
      }
    }return (String[])names.toArray(new String[names.size()]);
  }

  private static String defaultNameFor(ApplMode context, PropFeature feature, OperationID oid)
  {
    String name;
    // Physics link features are named by the tag of the first link built for them; all other ids
    // use the feature's TYPE property.
    switch (oid) {
    case PHYSICS_FEATURE_LINK:
      DesignLinkFactory f = new DesignLinkFactory();
      List<? extends ApplFeature> links = f.buildLinks(feature, context);
      name = links.get(0).getTag();
      break;
    default:
      name = feature.getString(PropertyID.TYPE.getName());
    }
    return name;
  }
}
