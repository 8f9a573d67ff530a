/*
 * Defines two property blocks for mesh plots: one for element and wireframe coloring, and one for
 * choosing which mesh dimension to draw. Each block's collectProps registers its settings on a
 * feature. MeshColorBlock.getStyleMap turns those same settings into StyleData entries whose
 * update methods re-read the feature each time they run. The static helpers domainMask and
 * elementType read the stored meshdomain, elemtype2 and elemtype3 values back, giving callers a
 * dimension bitmask and an element-type key.
 */
package com.zentaria.post.plot;

import com.zentaria.core.ColorPropFactory;
import com.zentaria.model.internal.ColorTableList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ValueProperty;
import com.zentaria.post.PostBlock;
import com.zentaria.post.props.ColorTableOptions;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.methods.CsColor;

import java.util.ArrayList;

public class MeshPlotBlocks {
    /**
     * Coloring block; the same string keys appear in collectProps, the style map and
     * getMaskedProps, so renaming one key means matching changes in all three methods.
     */
    public static class MeshColorBlock extends PostBlock {
        public MeshColorBlock() {
            super("meshcolor", "Color");
        }

        @Override
        public void collectProps(PropertySet props, PropFeature feature) {
            // Element color defaults to quality, so a new plot colors elements through a color
            // table; getStyleMap treats any value other than none or quality as a custom color
            // read from customelemcolor.
            ChoiceProperty elemColor = ColorPropFactory.createColorProp(feature, "elemcolor", "Element_color", "quality", new String[]{"none", "quality"}, new String[]{"None", "Quality"});

            props.registerProp(elemColor);

            ColorTableList colorTables = feature.getModel().result().colortables();
            ColorTableOptions tableOptions = new ColorTableOptions(colorTables, feature, "colortable");
            String defaultTable = ColorTableOptions.defaultColorTable(feature.getModel());
            // The color table choice is registered under the quality option of elemcolor, so it
            // belongs only to that branch; its default is the model's default table.
            elemColor.registerProp("quality", new ChoiceProperty("colortable", "Color_table", defaultTable, tableOptions));

            // Wireframe color defaults to black; choosing none makes getStyleMap emit a color
            // whose four components are all zero.
            props.registerProp(ColorPropFactory.createColorProp(feature, "wireframecolor", "Wireframe_color", "black", new String[]{"none"}, new String[]{"None"}));

            // Manual range defaults to on with range 0 to 1; both are marked hidden but still
            // registered, because getStyleMap reads them from the feature.
            Property property = new BooleanProp("rangeactive", "Manual_range", true);
            property.annotate().setHidden();
            props.registerProp(property);
            property = new ValueProperty("range", "Range", new double[]{0.0D, 1.0D});

            property.annotate().setHidden();
            props.registerProp(property);
        }

        @Override
        public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, PostBlock.RenderOptions options) {
            // Which entries exist is decided once, from the elemcolor value at build time, while
            // each update re-reads the feature; with showAll both the color table and custom
            // element color entries are present.
            FlHashMap styleMap = new FlHashMap(10);
            final boolean quality = "quality".equals(feature.getString("elemcolor"));
            if ((options.showAll) || (quality)) {
                styleMap.put("colortable", new StyleData(StyleData.Type.COLOR_TABLE) {
                    @Override
                    public void update(boolean refresh) {
                        setColorTable(PlotSupport.createColorTableData(feature));
                    }
                });
            }
            if ((options.showAll) || (!quality)) {
                styleMap.put("customelemcolor", new StyleData(StyleData.Type.ELEMENT_COLOR) {
                    @Override
                    public void update(boolean refresh) {
                        String elemColor = feature.getString("elemcolor");
                        // For quality nothing is set here, since the color table entry supplies
                        // the coloring; none gives a color with all components zero.
                        if ("none".equals(elemColor)) {
                            setColor(new CsColor(0, 0, 0, 0));
                        } else if (!"quality".equals(elemColor)) {
                            setColor(new CsColor(feature.getDoubleArray("customelemcolor")));
                        }
                    }
                });
            }
            // Wireframe, range and range-active entries are added whatever elemcolor or showAll
            // holds.
            styleMap.put("customwireframecolor", new StyleData(StyleData.Type.WIREFRAME_COLOR) {
                @Override
                public void update(boolean refresh) {
                    if ("none".equals(feature.getString("wireframecolor"))) {
                        setColor(new CsColor(0, 0, 0, 0));
                    } else {
                        setColor(new CsColor(feature.getDoubleArray("customwireframecolor")));
                    }
                }
            });

            styleMap.put("range", new StyleData(StyleData.Type.RANGE) {
                @Override
                public void update(boolean refresh) {
                    setDoubleArray(feature.getDoubleArray("range"));
                }
            });

            styleMap.put("rangeactive", new StyleData(StyleData.Type.RANGE_ACTIVE) {
                @Override
                public void update(boolean refresh) {
                    setBoolean(Boolean.valueOf(feature.getBoolean("rangeactive")));
                }
            });
            return styleMap;
        }

        /**
         * Returns the same single name whatever index is passed.
         */
        @Override
        protected String[] getPropertyNames(int index) {
            return new String[]{"elemcolor"};
        }

        public boolean isDefaultExpanded() {
            return true;
        }

        @Override
        public ArrayList<String> getMaskedProps() {
            // Lists every property this block registers, plus the custom color keys read in
            // getStyleMap.
            ArrayList maskedProps = new ArrayList();
            String[] names = {
                    "colortable",
                    "customelemcolor", "customwireframecolor", "elemcolor", "range", "rangeactive", "wireframecolor"};

            for (String name : names) {
                maskedProps.add(name);
            }
            return maskedProps;
        }
    }

    /**
     * Level block; level is the highest entity dimension and must lie from 0 to 3, because
     * collectProps reads levelKeys at level + 1 and levelKeys has five entries.
     */
    public static class MeshLevelBlock extends PostBlock {
        private int level;

        public MeshLevelBlock(int level) {
            super("meshdomain", "Level");
            this.level = level;
        }

        @Override
        public void collectProps(PropertySet props, PropFeature feature) {
            // Arrays hold all plus one key per dimension, from level down to 0; e.g. level 2 gives
            // all, surface, line, point.
            String[] keys = new String[this.level + 2];
            String[] labels = new String[this.level + 2];
            keys[0] = levelKeys[0];
            labels[0] = levelLabels[0];
            // Remaining levels from the highest dimension down to points
            for (int i = 0; i <= this.level; i++) {
                // For i = 0 this takes levelKeys[level + 1], the top dimension; for i = level it
                // takes levelKeys[1], point.
                keys[(i + 1)] = levelKeys[(this.level + 1 - i)];
                labels[(i + 1)] = levelLabels[(this.level + 1 - i)];
            }
            // Level 3 defaults to keys[2], surface; lower levels default to keys[1], their top
            // dimension, so level 1 gives line and level 0 gives point.
            String defaultLevel = this.level == 3 ? keys[2] : keys[1];
            ChoiceProperty levelChoice = new ChoiceProperty("meshdomain", "Level", defaultLevel, keys, labels, new ManyToOneEffect(feature, "meshdomain"));

            props.registerProp(levelChoice);

            // Element type filters are attached under the matching level key, so they apply only
            // while that level is selected; surfaces exist from level 2, volumes only at level 3.
            if (this.level >= 2) {
                ChoiceProperty surfaceTypeChoice = new ChoiceProperty("elemtype2", "Element_type", "all", new String[]{"all", "tri", "quad"}, new String[]{"All", "Triangle", "Quad"});

                levelChoice.registerProp("surface", surfaceTypeChoice);
                if (this.level == 3) {
                    ChoiceProperty volumeTypeChoice = new ChoiceProperty("elemtype3", "Element_type", "all", new String[]{"all", "tet", "pyr", "prism", "hex"}, new String[]{"All", "Tetrahedron", "Pyramid", "Prism", "Hex"});

                    levelChoice.registerProp("volume", volumeTypeChoice);
                }
            }
        }

        public boolean isDefaultExpanded() {
            return true;
        }

        @Override
        public ArrayList<String> getMaskedProps() {
            ArrayList maskedProps = new ArrayList();
            maskedProps.add("elemtype2");
            maskedProps.add("elemtype3");
            maskedProps.add("meshdomain");
            return maskedProps;
        }

        /**
         * Index 0 is all and index d + 1 is the key for dimension d; domainMask relies on this
         * layout.
         */
        private static final String[] levelKeys = {"all", "point", "line", "surface", "volume"};
        private static final String[] levelLabels = {"All", "Point", "Line", "Surface", "Volume[geometry]"};

        // Bit mask of the entity dimensions selected by the "meshdomain" setting
        public static int domainMask(ResultBaseFeature feature, int maxDim) {
            // Example with maxDim 3: surface matches at j = 2 and gives 4; all gives 15, bits 0 to
            // 3. A key above maxDim or not in the list leaves 0; maxDim must not exceed 3, since
            // the loop reads levelKeys[maxDim + 1].
            int mask = 0;
            String domain = feature.getString("meshdomain");
            if (!domain.equals(levelKeys[0])) {
                for (int j = 0; j <= maxDim; j++) {
                    if (domain.equals(levelKeys[(j + 1)])) {
                        mask = 1 << j;
                    }
                }
            } else {
                // + binds tighter than <<, so this is (1 << (maxDim + 1)) - 1, a mask with the low
                // maxDim + 1 bits set.
                mask = (1 << maxDim + 1) - 1;
            }
            return mask;
        }

        /**
         * Returns the filter stored for the selected level, or all when that level has no filter
         * or needs a higher maxDim; e.g. maxDim 2 with volume selected returns all.
         */
        public static String elementType(ResultBaseFeature feature, int maxDim) {
            String domain = feature.getString("meshdomain");
            String elementType = "all";
            if ((maxDim >= 2) && (domain.equals("surface")))
                elementType = feature.getString("elemtype2");
            else if ((maxDim == 3) && (domain.equals("volume"))) {
                elementType = feature.getString("elemtype3");
            }
            return elementType;
        }
    }
}
