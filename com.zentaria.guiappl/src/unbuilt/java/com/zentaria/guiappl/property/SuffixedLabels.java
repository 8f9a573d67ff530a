/*
 * Builds list labels by appending each matching display's suffix to its base name.
 */
package com.zentaria.guiappl.property;

import com.zentaria.guiappl.view.ParameterDisplay;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;

import java.util.List;

class SuffixedLabels implements PropAnnotationInfo.ListInfo.LabelSource {
  private final String[] baseNames;
  private final List<ParameterDisplay> infos;

  SuffixedLabels(String[] baseNames, List<ParameterDisplay> infos) {
    this.baseNames = baseNames;
    this.infos = infos;
  }

  /**
   * Entry i pairs baseNames[i] with infos.get(i), so infos needs at least as many entries. A null
   * suffix leaves the name unchanged, while the suffix "2" turns "T" into "T_x#(2)".
   */
  public String[] getSuffixedLabels() {
    String[] result = new String[baseNames.length];
    for (int i = 0; i < result.length; i++) {
      String suffix = infos.get(i).getSuffix();
      result[i] = baseNames[i] + (suffix == null ? "" : "_x#(" + suffix + ")");
    }
    return result;
  }
}
