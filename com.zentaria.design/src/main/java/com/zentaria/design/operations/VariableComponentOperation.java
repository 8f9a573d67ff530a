/*
 * Defines a singleton variable-component operation that is edited through a component-settings
 * block. After creation it builds the feature's component name and description from its
 * grandparent's name, description and component size code, and for size code 1 it also fills a
 * three-row components table. In the Resources compile pass it acts only if the parent's
 * description key is already in the params map. It then renumbers matches of
 * DesignVariableFactory's patterns as "#n" markers, or as a bare "#" when there are fewer than
 * two. Custom descriptions are stored in params under that key, and component descriptions under
 * that key with the suffixes 1 to 3.
 */
package com.zentaria.design.operations;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.DesignVariableFactory;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.DeploymentFactory;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VariableComponentOperation extends AbstractDesignOperation {

    protected VariableComponentOperation(String id) {
        super(id);
    }

    @Override
    public String[] getAllowedSubOperations() {
        return new String[0];
    }

    @Override
    protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
        List<BlockBase> blocks = new ArrayList<BlockBase>();
        blocks.add(new OperationProperties.ComponentSettings());
        return blocks;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void postCreateInit(PropFeature feature) {

        // The feature's container's container is the owning feature whose name and description are
        // used below.
        PropFeature parent = (PropFeature) ((ModelEntity) feature.getContainer()).getContainer();
        DesignVariableFactory.ComponentSizeUpdater csu = 
            new DesignVariableFactory.ComponentSizeUpdater(parent);
        String pname = PropertyID.COMPONENT_SIZE.getName();
        // The size updater is activated on the component-size property before that property is
        // read from the feature.
        csu.activate(getPropSet().getFromAllProperty(pname));

        String ctype = feature.getString(pname);
        PropValues.VariableComponentTypes typ = PropValues.VariableComponentTypes.fromValue(ctype);
        // An unsupported component type leaves the name and description unset.
        if (PropValues.VariableComponentTypes.NOT_SUPPORTED.equals(typ))
            return;

        int csize = DesignVariableFactory.getComponentSizeCode(parent);
        String parentName = parent.getString(PropertyID.NAME.getName());
        String parentDesc = parent.getString(PropertyID.DESCRIPTION.getName());
        // With parent name "E" and description "Field", the rows become "E.1" with "Field, #1#
        // component", up to "E.3".
        if (csize == 1) {
            String[][] comps = new String[3][2];
            for (int i=0; i < 3; i++) {
                comps[i][0] = parentName + "." + (i+1);
                comps[i][1] = parentDesc + ", #" + (i+1) + "# component";
            }
            feature.set(PropertyID.COMPONENTS.getName(), comps);
        }
        if (csize > 0) {
            // idx has four entries, so this loop expects a size code of at most 4.
            String idx[] = new String[] { "i", "j", "m", "n" };
            String name = parentName;
            String desc = parentDesc + ", ";
            for (int i=0; i < csize; i++) {
                // For size code 2 the name "E" becomes "E.i." and then "E.i..j.", and the
                // description becomes "Field, #i##j# component".
                name += "." + idx[i] + ".";
                desc += "#" + idx[i] + "#";
            }
            desc += " component";
            parentName = name;
            parentDesc = desc;
        }
        // For size code 0 the parent's plain name and description are used unchanged.
        feature.set(PropertyID.COMPONENT_NAME.getName(), parentName);
        feature.set(PropertyID.COMPONENT_DESCRIPTION.getName(), parentDesc);
    }

    @Override
    public void compileFeature(PropFeature feature, DeploymentFactory.Pass pass, Map params) {
        super.compileFeature(feature, pass, params);
        switch (pass) {
            case Resources:
                PropFeature comp = (PropFeature) feature.getContainer().getContainer();
                String key = null;
                // The key is the parent's entity path, a dot, the description property name and
                // ",x". Nothing is localized unless the parent's description was already
                // registered under it.
                key = PropFeatureUtil.buildEntityPath((PrimitiveModelEntity) comp).append('.').append(PropertyID.DESCRIPTION.getName()).append(",x").toString();
                if(!params.containsKey(key))
                  return;

                PropValues.VarCompSpecTypes type = PropValues.VarCompSpecTypes.fromValue( feature.getString(PropertyID.COMPONENT_TYPE.getName()));
                // A component type that does not map to a known spec type is skipped.
                if(type == null)
                  return;
                switch (type) {
                    case COORD:
                    // Coordinate and index types need no rewritten text.
                    case IND:
                        break;
                    case CUSTOM:
                        String cdesc = feature.getString(PropertyID.COMPONENT_DESCRIPTION.getName());
                        // An empty custom description is left out of params.
                        if(cdesc.length() == 0)
                          return;
                        int count = 0;
                        int cur = -1;
                        Matcher matcher = DesignVariableFactory.namePattern.matcher(cdesc);
                        String r;
                        // A first full scan counts the matches, which decides between numbered
                        // markers and a single "#".
                        while(matcher.find())
                          count++;
                        matcher.reset();
                        // Each step replaces the first remaining match and builds a new matcher
                        // over the changed text. With two matches, the first becomes "#0" and the
                        // second "#1".
                        for(; matcher.find(); matcher = DesignVariableFactory.namePattern.matcher(cdesc)) {
                          cur++;
                          r = count >= 2 ? (new StringBuilder()).append("#").append(cur).toString() : "#";
                          cdesc = matcher.replaceFirst(r);
                        }
                      params.put(key, cdesc);
                      break;
                    case COMPONENT:
                      // The transpose makes row 1 the description column of the components table.
                      // Three rows are read from it.
                      String locParts[] = FlStringUtil.transpose(
                          feature.getStringMatrix(PropertyID.COMPONENTS.getName()))[1];
                      Pattern pat = DesignVariableFactory.coordPattern;
                      for(int i = 0; i < 3; i++) {
                        Matcher pm = pat.matcher(locParts[i]);
                        int numOccurences = 0;
                        while(pm.find()) 
                          numOccurences++;
                        pm.reset();
                        StringBuilder newLocPart = new StringBuilder();
                        int lastLeftOver = 0;
                        // The matches are found again in order. The text before each match is
                        // copied and the match itself is replaced, so two matches give "#0" and
                        // "#1".
                        for (int j = 0; j < numOccurences; j++)
                        {
                          pm.find();
                          String n = numOccurences < 2 ? (new StringBuilder()).append("#").toString() :  (new StringBuilder()).append("#").append(j).toString();
                          newLocPart.append(locParts[i].substring(lastLeftOver, pm.start()));
                          newLocPart.append(n);
                          lastLeftOver = pm.end();
                        }

                        // The text after the last match is appended, so a part with no matches
                        // stays unchanged.
                        newLocPart.append(locParts[i].substring(lastLeftOver, locParts[i].length()));
                        locParts[i] = newLocPart.toString();
                      }
                      String[] locParts2 = new String[3];
                      // The rewritten descriptions go into params under the key followed by 1, 2
                      // and 3. Those key names are also stored on the feature as a localized
                      // components array.
                      for(int i=1; i<=3; i++) {
                          String x = key + i;
                          locParts2[i-1] = x;
                          params.put(key + i, locParts[i-1]);
                      }
                      DesignPropertyFactory.setFeatureValueArray(feature,PropertyID.COMPONENTS.getName() + "Localized", locParts2);
                      break;
                    default:
                        // Any spec type not handled above stops the build with an error.
                        throw new RuntimeException("Internal builder error.");
                    }
            default:
            }
    }

}
