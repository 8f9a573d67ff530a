/*
 * Turns the extra bindings declared on an edit field into binding actions, one per declared entry
 * and in the same order.
 */
package com.zentaria.guiappl.property;

import com.zentaria.guiappl.view.Action;
import com.zentaria.guiappl.view.NameBinding;
import com.zentaria.guiappl.view.PairForwarder;
import com.zentaria.guiappl.view.TagBinding;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;

import java.util.ArrayList;
import java.util.List;

class BindingListFactory {

  /**
   * Returns null, not an empty list, when the field declares no extra bindings; an empty declared
   * array gives an empty list. TAG and NAME entries pass their argument on, PAIR takes none, and
   * any other type throws IllegalStateException.
   */
  static List<Action> createBindings(PropAnnotationInfo.EditFieldInfo editFieldInfo) {
    List<Action> bindings = null;
    PropAnnotationInfo.EditFieldInfo.ExtraBinding[] actions = editFieldInfo.getExtraBindings();
    if (actions != null) {
      bindings = new ArrayList<Action>();
      for (PropAnnotationInfo.EditFieldInfo.ExtraBinding action : actions) {
        switch (action.getType()) {
          case TAG:
            bindings.add(new TagBinding(action.getArgument()));
            break;
          case NAME:
            bindings.add(new NameBinding(action.getArgument()));
            break;
          case PAIR:
            bindings.add(new PairForwarder());
            break;
          default:
            throw new IllegalStateException("Unknown binding type.");
        }
      }
    }
    return bindings;
  }

}
