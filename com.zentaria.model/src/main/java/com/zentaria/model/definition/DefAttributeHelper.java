/*
 * Static helpers that append shared attribute declarations to a NodeDefault.AttributeList supplied
 * by the caller. Each declaration gives a name, a primitive type and usually a default value and
 * description. Every helper changes the given list in place and keeps no state between calls. The
 * two helpers that return a value hand back the same list instance, so a caller can pass it
 * straight on.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.FEATURE_STATUS;

class DefAttributeHelper {
        /**
         * Returns its argument unchanged and adds nothing.
         */
        static NodeDefault.AttributeList identityList(NodeDefault.AttributeList der) {
            return der;
        }

        /**
         * Appends key, with an empty-string default, and valid, with a true default. It adds
         * selection only when canHaveSelection is true, and uses the two-argument add there, so
         * that entry has no default or description.
         */
        static NodeDefault.AttributeList addBaseAttributes(NodeDefault.AttributeList der, boolean canHaveSelection) {
            der.add("key", Primitives.STRING, "", "Key containing all property values");
            der.add("valid", Primitives.BOOLEAN, true, "Specifies a valid property");
            if(canHaveSelection)
                der.add("selection", Primitives.SELECTION);

            return der;
        }

        /**
         * spaceDim and numFiniteVoids start at -1, the two entity-count arrays at null, the four
         * flags at false, and geomScale and geomTol at 0.0.
         */
        public static void addGeometryAttributes(NodeDefault.AttributeList der) {
            der.add("spaceDim", Primitives.INT, -1, "Space dimension.");
            der.add("numEntities", Primitives.INTARRAY, null, "Number of entities.");
            der.add("numEntitiesMesh", Primitives.INTARRAY, null, "Number of entities for mesh control.");
            der.add("numFiniteVoids", Primitives.INT, -1, "Number of finite void regions.");
            der.add("existing", Primitives.BOOLEAN, false, "Geometry exists.");
            der.add("cad", Primitives.BOOLEAN, false, "CAD representation.");
            der.add("virtual", Primitives.BOOLEAN, false, "Virtual geometry.");
            der.add("voidsLabeled", Primitives.BOOLEAN, false, "Void regions are labeled.");
            der.add("geomScale", Primitives.DOUBLE, 0.0D, "Size.");
            der.add("geomTol", Primitives.DOUBLE, 0.0D, "Relative tolerance.");
        }

        /**
         * cacheTagImported starts at 0, and both status and buildStatus start at NEEDS_REBUILD.
         */
        public static void addStatusAttributes(NodeDefault.AttributeList der) {
            der.add("cacheTagImported", Primitives.LONG, 0L, "Identifier of stored native.");
            der.add("status", Primitives.FEATURE_STATUS, FEATURE_STATUS.NEEDS_REBUILD, "Current feature status");
            der.add("buildStatus", Primitives.FEATURE_STATUS, FEATURE_STATUS.NEEDS_REBUILD, "Status of last build operation");
        }

        public static void addMessageAttributes(NodeDefault.AttributeList der) {
            der.add("messages", Primitives.STRINGARRAY, null, "Messages from build");
        }
}
