/*
 * Declares the attributes of a weak contribution on top of the selection-entity attributes. These
 * are lists of integration-rule references, extra-dimension rule references and equation strings,
 * plus a condition string. Three flags mark the weak expression for specific solver uses.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.Collections;

public class DefWeak extends DefSelectionEntity {
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
      NodeDefault.AttributeList list =  super.buildAttributes(p, tag, tname);
      // Collections.EMPTY_LIST gives each list an empty, immutable shared default.
      list.addList("intrules", Primitives.REFERENCE, Collections.EMPTY_LIST, "Integration rules");    
      list.addList("xdIntrules", Primitives.REFERENCE, Collections.EMPTY_LIST, "Extra dimensions integration rules");    
      list.addList("equations", Primitives.STRING, Collections.EMPTY_LIST, "Weak equations");    
      list.add("condition", Primitives.STRING, null, "Condition");   
      // All three use-for flags default to false.
      list.add("useForAbsorbingBCDD", Primitives.BOOLEAN, false, "Use weak expression for absorbing boundary condition in domain decomposition");
      list.add("useForShiftedLaplaceMain", Primitives.BOOLEAN, false, "Use weak expression as shifted Laplace preconditioner");
      list.add("useForShiftedLaplaceMG", Primitives.BOOLEAN, false, "Use weak expression as shifted Laplace preconditioner on multi grid levels");
      return list;
    }
}
