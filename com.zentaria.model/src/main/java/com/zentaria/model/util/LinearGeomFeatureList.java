package com.zentaria.model.util;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.exceptions.UnknownEntityException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A linear list of all geometry features of a given dimension. Sub-features
 * belonging to composite features are part of the list.
 * 
 */
public class LinearGeomFeatureList
{
  /**
   * Recognize tags of the form "nameX", where X is one ore more digits at the end of the tag.
   * The base name "name" needs to end with a character other than a digit.
   */
  private static final Pattern tagSuffixPattern = Pattern.compile("(.*[^\\d]+)(\\d+)\\z");

  /**
   * Cached maximum numeric suffix for each tag base name, built lazily by {@link #uniquetag(String)}.
   */
  private Map<String,Integer> maxSuffixByBase;
  
  /**
   * Cached list of geometry features.
   */
  private final ArrayList<GeomFeature> features;
  
  /**
   * The original size is saved before any object is added
   */
  private final int originalSize;
  
  /**
   * Maps both full path tags ("comp/sub") and bare sub-feature tags to positions in features; a
   * later bare tag with the same name replaces an earlier one.
   */
  private final Map<String,Integer> indexByTag;
  
  /**
   * A null list gives an empty index with originalSize 0.
   */
  public LinearGeomFeatureList(GeomFeatureList<? extends GeomFeature> g) {
    this.features = new ArrayList<GeomFeature>();
    this.indexByTag = new HashMap<String,Integer>();
    if (g != null) {
      // Reserve a suitable initial capacity in order to avoid repeated resizing
      this.features.ensureCapacity(g.size() * 2);
      // Counts only top-level features, while features also holds nested ones, so size() can
      // exceed originalSize.
      this.originalSize = g.size();
      indexFeatures(null, g);
    }
    else 
        this.originalSize = 0;    
  }
  
  /**
   * Children are visited and added before their composite, so a composite's index is always
   * greater than all of its sub-features' indices.
   */
  private void indexFeatures(String prefix, GeomFeatureList<? extends GeomFeature> g) {
    for (GeomFeature feature : g) {
      String aliasTag = feature.getTag();
      String pathTag = (prefix == null) ? aliasTag : prefix + "/" + aliasTag;
      if (feature.getOperation().allowSubFeatures()) {
        indexFeatures(pathTag, feature.feature());
      }
      // features.size() here is the index the feature gets once it is added below.
      indexByTag.put(pathTag, features.size());
      if (prefix != null) {
        // Also install an alias without path for easy of returning sub-feature indices:
        indexByTag.put(aliasTag, features.size());
      }
      features.add(feature);
    }    
  }
  
  /**
   * Returns -1 for unknown tags; a trailing "/" asks for the feature built before the named
   * composite.
   */
  public int index(String tag) {
    if (tag.endsWith("/")) {
      // Signifies we want *before* the composite feature
      Integer objIndex = indexByTag.get(tag.substring(0, tag.length()-1));
      if (objIndex == null)
        // No feature with that tag
        return -1;
      GeomFeature feature = features.get(objIndex);
      // The build order comes from the sequence method, not from positions in this list.
      GeomFeature prevFeature = feature.getSequence().method().getBuildBefore(feature);
      if (prevFeature == null)
        // Nothing before this feature
        return -1;
      // Looked up by the bare tag, which finds nested features through their alias entries.
      return indexByTag.get(prevFeature.tag());
    }
    Integer objIndex = indexByTag.get(tag);
    return (objIndex != null) ? objIndex.intValue() : -1;
  }
  
  /**
   * Returns the feature at the specified index.
   *
   * This method does not throw {@code UnknownEntityException} exception
   * if the {@code index} is out of bounds
   */
  public GeomFeature get(int index) {
    // Throws IndexOutOfBoundsException rather than returning null for a bad index.
    return features.get(index);
  }
  
  public int size() {
    return features.size();
  }

  /**
   * Returns a new unique feature tag starting with {@code base}.
   * @param base the prefix of the new tag
   * @return a unique tag starting with {@code base} followed by "1" or higher number
   */
  public String uniquetag(String base) {
    // On the first call, search through all features once using a regular expression
    // to find the maximum numeric suffix for each base name. The result is cached for
    // subsequent calls.
    if (maxSuffixByBase == null) {
      // Built once and never refreshed, so tags handed out earlier are not counted; the
      // containsKey loop below is what keeps later results distinct.
      maxSuffixByBase = new HashMap<String,Integer>();
      for (GeomFeature f : features) {           
        String tag = f.getTag();         
        Matcher matcher = tagSuffixPattern.matcher(tag);
        // Example: "blk12" gives base "blk" and suffix 12; "12" alone does not match, since the
        // base must end in a non-digit.
        if (matcher.matches()) {
          String base2 = matcher.group(1);
          String suffix = matcher.group(2);
          int integer;
          try {
           integer = Integer.parseInt(suffix);
          }
          catch(NumberFormatException e) {
            // Skip suffixes that do not fit into an int
            continue;
          }
          Integer currentMax = maxSuffixByBase.get(base2);
          if (currentMax == null) {
            maxSuffixByBase.put(base2, integer);
          }
          else if (integer > currentMax) {
            maxSuffixByBase.put(base2, integer);
          }
        }
      }
    }
    
    Integer currentMax = maxSuffixByBase.get(base);
    // With existing "blk3" and "blk7", uniquetag("blk") starts at 8.
    int k = (currentMax == null) ? 1 : (currentMax + 1);
    
    // Skip tags that are already in use
    while (indexByTag.containsKey(base + k))
      k++;

    return base + k;
  }

  /**
   * Returns the feature tagged {@code tag}.
   * @param tag the tag of the searched feature
   * @return the feature tagged {@code tag}
   * @throws UnknownEntityException if not found
   */
  public GeomFeature feature(String tag) {
    // A tag ending in "/" resolves to the preceding feature, not the composite itself.
    int index = index(tag);
    if (index != -1)
      return features.get(index);
    throw new UnknownEntityException("There_is_no_feature_tagged_X#" + tag);
  }
  
  /**
   * Returns a copy of the all tags in the list
   * @return All tags in the list
   */
  public String[] tags() {
    String[] tags = new String[features.size()];
    int k = 0;
    for (GeomFeature feature : features)
      tags[k++] = feature.getTag();
    return tags;
  }
  
  /**
   * This method is not supported and always returns false.
   */
  public boolean addFeature(GeomFeature feature) {
    return false;
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    String origin = "";
    for (GeomFeature geomFeature : features) {
      sb.append(origin).append(geomFeature.getTag());
      origin = ",";
    }
    return sb.toString();
  }
  
  /**
   * Returns the index of the feature built before the feature tagged {@code selObj}.
   * If the feature is the first in its container and the container is a feature,
   * the search continues with the container.
   * @param selObj the tag of the feature
   * @return the index in this list of the preceding feature, or -1 if there is none
   */
  public int indexBeforeFirst(String selObj) {
    // Find the list that contains the feature
    GeomFeature feature = this.feature(selObj);
    // The container is assumed to be a GeomFeatureList; any other type throws ClassCastException.
    GeomFeatureList root = (GeomFeatureList) feature.getContainer();
    
    // Find the index of the feature in that list
    int index = root.index(feature.tag());
    
    if (index > 0) {
      // Use the preceding feature in the same list
      return this.index(root.get(index - 1).tag());
    }

    // A first feature inside a composite has no sibling before it, so the search climbs to the
    // composite; the climb ends at a container that is not a feature.
    if (root.getContainer() instanceof GeomFeature) { 
      // The container is a feature: continue with it
      return this.indexBeforeFirst(root.getContainer().getTag());
    }

    return -1;
  }
  
  /**
   * No bounds check: for the last feature in its list, root.get(index + 1) is called past the end.
   */
  public GeomFeature getNextMainFeature(GeomFeature feature) {
      // Find the list that contains the feature
      GeomFeatureList root = (GeomFeatureList) feature.getContainer();
      
      // Find the index of the feature in that list
      int index = root.index(feature.tag());
      return (GeomFeature) root.get(index + 1);
  }

  /**
   * Checks if the size of the given list equals the size of the list this object was created from.
   * 
   * @return True if number of objects in the list is preserved 
   */
  public boolean checkSize(GeomFeatureList<? extends PropFeature> columnList) {
      // Compares against the top-level count recorded at construction; a null list counts as size
      // 0.
      return (originalSize == ((columnList == null) ? 0 : columnList.size()));
  }
}
