/*
 * Keeps the parameter rows of auto-initialized Variables features in step with a study step's
 * parameter names and value lists whenever a property activates. The listener reads names, lists
 * and units from its own feature. It then finds the active Variables features that lie between the
 * previous active study step and the outermost enclosing solver feature, and rewrites their cname,
 * clist and clistctrl arrays. Rows it owns are marked in clistctrl with tagKey, so it updates or
 * blanks only those and appends new ones. At the end it activates the first
 * InitialTimestepSynchEffect found on its own properties.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.exprparser.ExprParserException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InitListSynchEffect
  implements PropertyActivationListener
{
  private final PropFeature propFeature;
  private final String tagKey;
  /**
   * Used as the sole parameter name when the feature has no name property; the second constructor
   * may set it to null, which then yields no names.
   */
  private String defaultValue = "freq";

  /**
   * The first constructor adds its extension to the name, list-array and list keys, but never to
   * paramUnitProp.
   */
  private String paramNameProp = StudyStepProperties.StudyExtensionsProps.pname.name();
  private String paramListArrProp = StudyStepProperties.StudyExtensionsProps.plistarr.name();
  private String paramListProp = StudyStepProperties.StudyExtensionsProps.plist.name();
  private String paramUnitProp = StudyStepProperties.StudyExtensionsProps.punit.name();

  /**
   * Each Variables feature holds these three arrays in parallel: entry i of cname, clist and
   * clistctrl describes one row, and clistctrl records the tagKey of the owner that wrote it.
   */
  private String cnameProp = "cname";
  private String clistProp = "clist";
  private String clistCtrlProp = "clistctrl";

  public InitListSynchEffect(PropFeature propFeature, String tagkeyExt)
  {
    this.propFeature = propFeature;
    // Null parts become empty strings; for example, tag s1 with extension x gives tagKey s1x.
    this.tagKey = (((propFeature != null) ? propFeature.tag() : "") + ((tagkeyExt != null) ? tagkeyExt : ""));

    // The same extension goes onto the property keys, so pname becomes pname plus the extension,
    // while the unit key stays punit.
    if (tagkeyExt != null) {
      this.paramNameProp += tagkeyExt;
      this.paramListArrProp += tagkeyExt;
      this.paramListProp += tagkeyExt;
    }
  }

  public InitListSynchEffect(PropFeature propFeature, String defaultValue, String paramListProp, String paramNameProp)
  {
    this.propFeature = propFeature;
    // For example, tag s1 with defaultValue freq gives s1_freq; a null defaultValue uses
    // paramNameProp instead, and a null feature gives an empty key.
    this.tagKey = ((propFeature != null) ? propFeature.tag() + "_" + ((defaultValue != null) ? defaultValue : paramNameProp) : "");
    this.defaultValue = defaultValue;
    this.paramNameProp = paramNameProp;
    // With no list-array key, appendUnits always returns an empty array, so activate falls back to
    // reading paramListProp whenever names exist.
    this.paramListArrProp = null;
    this.paramListProp = paramListProp;
  }

  // Appends the parameter unit to every list value that does not already carry a unit.
  private String[] appendUnits(String[] paramNames)
  {
    // A missing list array yields an empty one. The raw array is also returned whenever names,
    // lists or units are missing or their counts differ, so the caller can get a list count that
    // differs from the name count.
    String[] paramListArr;
    if (this.paramListArrProp != null && this.propFeature.hasProperty(this.paramListArrProp))
      paramListArr = this.propFeature.getStringArray(this.paramListArrProp);
    else
      paramListArr = new String[0];

    if ((paramNames.length == 0) || (paramListArr.length == 0) || 
      (!this.propFeature.hasProperty(this.paramUnitProp))) {
      return paramListArr;
    }
    String[] paramUnits = this.propFeature.getStringArray(this.paramUnitProp);
    if ((paramUnits.length != paramNames.length) || (paramUnits.length != paramListArr.length))
    {
      return paramListArr;
    }

    String[] newArr = new String[paramListArr.length];
    
    IUnitConverter conv = this.propFeature.getConverter();
    for (int i = 0; i < paramListArr.length; i++) {
      String[] tokens;
      try {
        tokens = ParseUtil.tokenize(paramListArr[i]);
      } catch (ExprParserException ex) {
        // A parse failure on any entry drops all conversion and returns the raw array, not a
        // partial result.
        return paramListArr;
      }
      FlStringList newStrList = new FlStringList();
      for (int j = 0; j < tokens.length; j++) {
        // Null or blank units leave tokens unchanged; otherwise a token gets the unit in brackets
        // only when the converter returns null for its unit expression. For example, such a token
        // 10 with unit Hz becomes 10[Hz].
        if ((paramUnits[i] != null) && (!paramUnits[i].trim().isEmpty())) {
          try {
            if (conv.getUnitExpr(tokens[j], -1) == null){
              newStrList.add(tokens[j] + "[" + paramUnits[i].trim() + "]");
            }
            else
              newStrList.add(tokens[j]);
          }
          catch (Exception e) {
            // If the converter throws, the token is kept as it is.
            newStrList.add(tokens[j]);
          }
        }
        else {
          newStrList.add(tokens[j]);
        }

      }

      // Tokens are joined again with single spaces, so the original spacing of the entry is not
      // kept.
      newArr[i] = FlStringUtil.delimitedString(newStrList.toArray(), " ");
    }
    return newArr;
  }

  @Override
  public void activate(Property property)
  {
    String[] pnames;
    if (this.propFeature.hasProperty(this.paramNameProp))
      pnames = this.propFeature.getStringArray(this.paramNameProp);
    else
      pnames = (this.defaultValue != null) ? new String[] { this.defaultValue } : new String[0];

    String[] plists = appendUnits(pnames);

    String[] cnames = this.propFeature.hasProperty(this.cnameProp) ? this.propFeature.getStringArray(this.cnameProp) : new String[0];
    String[] clists = this.propFeature.hasProperty(this.clistProp) ? this.propFeature.getStringArray(this.clistProp) : new String[0];
    String[] clistctrls = this.propFeature.hasProperty(this.clistCtrlProp) ? this.propFeature.getStringArray(this.clistCtrlProp) : new String[0];

    // Walk up to the outermost enclosing solver feature.
    PrimitiveModelEntity prevParent = this.propFeature;
    // Climbs two levels per step (feature, its list, the list's owner) while that owner is a
    // SolverFeature, so prevParent ends as the outermost nested solver feature or the feature
    // itself.
    while ((prevParent.getContainer() != null) && ((prevParent.getContainer().getContainer() instanceof SolverFeature)))
    {
      prevParent = prevParent.getContainer().getContainer();
    }

    List<SolverFeature> vars = new ArrayList<SolverFeature>();
    // The container of prevParent is cast to SolverFeatureList; with no container or no active
    // list, nothing is changed and the time step effect is not triggered.
    if ((prevParent.getContainer() == null) || (((SolverFeatureList)prevParent.getContainer()).getActiveList() == null))
    {
      return;
    }
    // Collect the active Variables features after the last study step preceding this feature.
    for (Object ob : ((SolverFeatureList)prevParent.getContainer()).getActiveList()) {
      // For example, with StudyStep A, Variables V1, StudyStep B, Variables V2, prevParent,
      // Variables V3 in the list, only V2 is kept, because each active StudyStep empties vars.
      if (((ob instanceof SolverFeature)) && (((SolverFeature)ob).isActive()) && (((SolverFeature)ob).getOperationID().equals("Variables")))
      {
        vars.add((SolverFeature)ob);
      }
      if (((ob instanceof SolverFeature)) && (((SolverFeature)ob).isActive()) && (((SolverFeature)ob).getOperationID().equals("StudyStep")))
      {
        vars.clear();
      }
      // prevParent is checked before the break, so if it is itself an active StudyStep, no
      // Variables features are kept.
      if (ob.equals(prevParent)) break;
    }

    // False for a frequency analysis whose list key is tlist, and for a transient analysis whose
    // list key is not tlist; true when there is no analysistype property.
    boolean canExecute = !((this.propFeature.hasProperty("analysistype")) && (this.propFeature.getString("analysistype").equals("frequency")) && ("tlist".equals(this.paramListProp))) && ((!this.propFeature.hasProperty("analysistype")) || (!this.propFeature.getString("analysistype").equals("transient")) || ("tlist".equals(this.paramListProp)));

    // An inactive or non-executable feature still runs the loop, but with no names, which makes
    // every row it owns unused and so removes it.
    if ((!this.propFeature.isActive()) || (!canExecute)) {
      pnames = new String[0];
      plists = new String[0];
    }

    for (SolverFeature var : vars) {
      if ((var == null) || (!var.getString("initparametersmethod").equals("auto"))) {
        continue;
      }

      String[] elemCnames = var.getStringArray(this.cnameProp);
      String[] elemClists = var.getStringArray(this.clistProp);
      String[] elemClistctrls = var.getStringArray(this.clistCtrlProp);

      // Misaligned row arrays end the whole method, leaving any later Variables features and the
      // time step trigger unprocessed.
      if ((elemCnames.length != elemClists.length) || (elemCnames.length != elemClistctrls.length))
      {
        return;
      }

      // needed holds the indices of rows whose clistctrl matches tagKey, that is, the rows this
      // listener owns.
      int[] needed = FlStringUtil.find(elemClistctrls, this.tagKey);

      String[] unused = new String[needed.length];

      // Copying stops at the first index beyond the name array, which leaves any remaining slots
      // null.
      for (int i = 0; (i < needed.length) && (needed[i] < elemCnames.length); i++) {
        unused[i] = elemCnames[needed[i]];
      }

      // Once the current names are deleted, unused keeps only the names of owned rows that this
      // feature no longer lists.
      unused = FlStringUtil.delete(unused, pnames);

      String[] _plists = plists;
      // When the list and name counts differ, the raw paramListProp value is used instead: several
      // entries collapse into the single string that getString returns, and a lone tlist entry
      // gets a 0 in front, so X becomes 0 X.
      if ((pnames.length != _plists.length) && (this.paramListProp != null) && (this.propFeature.hasProperty(this.paramListProp))) {
        _plists = this.propFeature.getStringArray(this.paramListProp);
        if (_plists != null) {
          if (_plists.length > 1)
            _plists = new String[] { this.propFeature.getString(this.paramListProp) };
          else if ((_plists.length == 1) && ("tlist".equals(this.paramListProp))) {
            _plists = new String[] { "0 " + this.propFeature.getString(this.paramListProp) };
          }
        }
      }
      for (int i = 0; i < pnames.length; i++)
      {
        String pname = pnames[i];
        // Names with no list at their position get an empty list.
        String plist = i < _plists.length ? _plists[i] : "";
        int[] indices1 = FlStringUtil.find(elemCnames, pname);

        boolean matched = false;
        if (indices1.length > 0) {
          for (int idx : indices1) {
            if ((elemClists.length <= idx) || (elemClistctrls.length <= idx)) continue;
            // Only rows owned by tagKey are overwritten; a row with the same name from another
            // owner is left alone, and a new owned row is appended below it.
            if (this.tagKey.equals(elemClistctrls[idx])) {
              elemClists[idx] = plist;
              matched = true;
            }
          }

        }

        if (matched) continue;
        int idx = elemCnames.length;
        elemCnames = FlStringUtil.addString(elemCnames, pname, idx);
        elemClists = FlStringUtil.addString(elemClists, plist, idx);
        elemClistctrls = FlStringUtil.addString(elemClistctrls, this.tagKey, idx);
      }

      // Owned rows whose name is in unused get a blank name, which marks them for removal further
      // down.
      for (int i = 0; i < elemCnames.length; i++) {
        String pname = elemCnames[i];

        int[] indices1 = FlStringUtil.find(elemCnames, pname);
        int[] indices2 = FlStringUtil.find(elemClistctrls, this.tagKey);
        int[] indices  = ArrayUtil.intersect(indices1, indices2);

        if (FlStringUtil.find(unused, pname).length <= 0) continue;
        if (indices.length > 0) {
          for (int idx : indices) {
            elemCnames[idx] = "";
          }
        }
      }

      // Rows tagged with the feature tag plus _const, or with an empty control, are also blanked;
      // this uses propFeature.tag(), not tagKey.
      int[] indices1 = FlStringUtil.find(elemClistctrls, this.propFeature.tag() + "_const");

      int[] indices = FlStringUtil.find(elemClistctrls, "");

      int[] remove = ArrayUtil.union(indices1, indices);
      if (remove.length > 0)
      {
        for (int idx : remove) {
          elemCnames[idx] = "";
        }

      }

      // The dependent arrays are filtered first, while the blank names still show which rows to
      // drop; removing blanks from cname earlier would lose that alignment.
      elemClists = FlStringUtil.removeDependentBlanks(elemClists, elemCnames);
      elemClistctrls = FlStringUtil.removeDependentBlanks(elemClistctrls, elemCnames);
      elemCnames = FlStringUtil.removeBlanks(elemCnames);

      // The feature's own rows are merged in only when it has some and its three arrays agree in
      // length.
      if ((cnames.length > 0) && (cnames.length == clists.length) && (cnames.length == clistctrls.length))
      {
        elemCnames = FlStringUtil.merge(elemCnames, cnames);
        elemClists = FlStringUtil.merge(elemClists, clists);
        elemClistctrls = FlStringUtil.merge(elemClistctrls, clistctrls);
      }

      // A length mismatch after merging ends the method without writing anything back.
      if ((elemCnames.length != elemClists.length) || (elemCnames.length != elemClistctrls.length)) {
        return;
      }

      // The three arrays are written back to the Variables feature in place of its old rows.
      var.set(this.cnameProp, elemCnames);
      var.set(this.clistProp, elemClists);
      var.set(this.clistCtrlProp, elemClistctrls);
    }

    // Trigger the first initial time step side effect found among the properties.
    propValues: for (PropValue pv : this.propFeature.getPropValues()) {
      if ((pv != null) && (pv.getProperty() != null) && (pv.getProperty().getSideEffects() != null))
      {
        for (Iterator it = pv.getProperty().getSideEffects().iterator(); it.hasNext(); ) { Object obj = it.next();
          PropertyActivationListener pa = (PropertyActivationListener)obj;
          if ((pa instanceof InitialTimestepSynchEffect)) {
            pa.activate(null);
            // The labeled break ends both loops, so at most one InitialTimestepSynchEffect is
            // activated, and it receives a null property.
            break propValues;
          }
        }

      } }
  }
}
