package com.zentaria.design.util.operations;

import com.zentaria.design.util.OperationID;

/**
 * Holder for the lookup table that maps OperationID constants to fixed integer case numbers.
 */
public class OperationProperties {

    /**
     * Builds and caches the mapping in a static field, so every caller shares one table per class
     * loader.
     */
    public static class Identifiers extends OperationBase {
        /**
         * Stays null until the first call to operationIdSwitchTable. After that it holds the
         * published table, which is never rebuilt.
         */
        private static int[] operationIdTable;

        // Lazily builds the lookup table from OperationID ordinals to case numbers;
        // constants missing at runtime are skipped.
        static int[] operationIdSwitchTable() {
            // Reads the field once into a local so the null check and the return use the same
            // reference. The method is not synchronized, so concurrent first calls may each build
            // a table and assign it. Every build writes the same values, so callers see equal
            // contents whichever assignment lands last.
            int[] table = operationIdTable;
            // Fast path: once the table exists, the method returns it without touching
            // OperationID.
            if (table != null) {
                return table;
            }
            // The array is sized from the OperationID constants present at runtime, so every
            // ordinal has a slot. Slots that no statement below fills keep the default 0. Number 0
            // is never assigned as a case number, so 0 means "no mapping". For example, a constant
            // added to OperationID but not listed here reads 0 rather than throwing.
            int[] is = new int[OperationID.values().length];
            // Each assignment sits in its own try block. If one constant is missing from the
            // OperationID class loaded at runtime, only that entry fails with NoSuchFieldError and
            // the rest of the table is still filled. A shared try block would abandon every entry
            // after the first missing constant.
            try {
                // The entries are ordered by constant name, not by case number. The numbers are
                // arbitrary labels that callers branch on, so they must stay distinct. Reassigning
                // one changes which branch that constant reaches. For example, if CODE_EDITOR has
                // ordinal 3, then is[3] becomes 1.
                is[OperationID.CODE_EDITOR.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                // The numbers jump (221 here, 218 next, 2 after that) because they follow their
                // own numbering, not the alphabetical order of the entries. A new entry needs a
                // number not already used anywhere in this method.
                is[OperationID.COEFFICIENT_FORM.ordinal()] = 221;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.COMPONENT_SETTING.ordinal()] = 218;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.CONSTRAINT.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEPENDENT_VARIABLE_DECLARATION.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEPENDENT_VARIABLE_DEFINITION.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                // The device and port group uses 222 to 234 (DEVICE 227, PORT 232, PORT_MODEL
                // 224). These are spread through the alphabetical listing, so check the whole
                // method before picking a new number.
                is[OperationID.DEVICE.ordinal()] = 227;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEVICE_CONDITION.ordinal()] = 234;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEVICE_CONSTANTS.ordinal()] = 225;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEVICE_EQUATIONS.ordinal()] = 228;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEVICE_EVENT.ordinal()] = 231;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEVICE_INPUTS.ordinal()] = 229;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEVICE_MODEL.ordinal()] = 222;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEVICE_MODEL_FEATURE.ordinal()] = 223;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.DEVICE_VARIABLES.ordinal()] = 226;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.ELEMENT.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.ELEMENT_ARRAY.ordinal()] = 10;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.ELEMENT_CONDITION.ordinal()] = 12;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.ELEMENT_GEOMDIM.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.ELEMENT_INV.ordinal()] = 13;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.ELEMENT_PRIC.ordinal()] = 14;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.ELEMENT_RECORD.ordinal()] = 9;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.ELEMENT_SRC.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.ELEMENT_STRING.ordinal()] = 11;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.EQUATION_DISPLAY.ordinal()] = 15;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FEATURE_INPUT.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_ANALYTIC.ordinal()] = 16;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_ELEVATION.ordinal()] = 17;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_GAUSSIANPULSE.ordinal()] = 18;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_IMAGE.ordinal()] = 19;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_INTERPOLATION.ordinal()] = 20;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_PIECEWISE.ordinal()] = 21;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_RAMP.ordinal()] = 22;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_RANDOM.ordinal()] = 23;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_RECTANGLE.ordinal()] = 24;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_STEP.ordinal()] = 25;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_TRIANGLE.ordinal()] = 26;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.FUNCTION_WAVE.ordinal()] = 27;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.GENERAL_FORM.ordinal()] = 220;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.IMPORT_DESIGN.ordinal()] = 28;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.INIT_FEATURE.ordinal()] = 29;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.INIT_MAKER.ordinal()] = 30;
            } catch (NoSuchFieldError e) {}
            try {
                // INPUT_ACTIVATOR, INPUT_CONSTRAINT and INPUT_SUBDEFINITION use 69 to 71, while
                // INPUT_GROUP is 31 and INPUT_MODIFIERS is 230. Related names do not imply
                // adjacent numbers.
                is[OperationID.INPUT_ACTIVATOR.ordinal()] = 69;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.INPUT_CONSTRAINT.ordinal()] = 70;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.INPUT_GROUP.ordinal()] = 31;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.INPUT_MODIFIERS.ordinal()] = 230;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.INPUT_SUBDEFINITION.ordinal()] = 71;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.LICENSE.ordinal()] = 32;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.LICENSE_COND.ordinal()] = 33;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MATERIAL_GROUP.ordinal()] = 34;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MATERIAL_GROUP_PARAMETER.ordinal()] = 35;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MATERIAL_LIST.ordinal()] = 36;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MATERIAL_PARAMETER.ordinal()] = 37;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MESH_CONDITION.ordinal()] = 40;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MESH_SIZE.ordinal()] = 41;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MESH_SUGGESTION.ordinal()] = 42;
            } catch (NoSuchFieldError e) {}
            try {
                // The MIGRATION_ entries cover 43 to 63, but not in name order. MIGRATION_VERSION
                // is 43, and the rename entries run backwards from 63 to 60.
                is[OperationID.MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE.ordinal()] = 56;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE.ordinal()] = 59;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_CHANGE_PHYSICS_TYPE.ordinal()] = 47;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_COMPONENT.ordinal()] = 48;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_COMPONENT_LINK.ordinal()] = 49;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_MULTIPHYSICS.ordinal()] = 45;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_MULTIPHYSICS_FEATURE.ordinal()] = 54;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_PHYSICS.ordinal()] = 44;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_PHYSICS_FEATURE.ordinal()] = 50;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_PHYSICS_FEATURE_LINK.ordinal()] = 51;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_PHYSICS_LINK.ordinal()] = 46;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_PHYSICS_PAIR.ordinal()] = 52;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_PHYSICS_PERIODIC.ordinal()] = 53;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_PHYSICS_PROPERTY.ordinal()] = 57;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_PHYSICS_PROPERTY_LINK.ordinal()] = 58;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_RENAME_FEATURE_INPUT.ordinal()] = 63;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_RENAME_MATERIAL_LIST.ordinal()] = 62;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_RENAME_MATERIAL_PARAMETER.ordinal()] = 61;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_RENAME_USER_INPUT.ordinal()] = 60;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_SUBFEATURE_LINK.ordinal()] = 55;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MIGRATION_VERSION.ordinal()] = 43;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MULTIPHYSICS_FEATURE.ordinal()] = 78;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.MULTIPHYSICS_INTERFACE.ordinal()] = 76;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.OPERATOR_AVERAGE.ordinal()] = 64;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.OPERATOR_INTEGRATION.ordinal()] = 65;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.OPERATOR_MAXIMUM.ordinal()] = 66;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.OPERATOR_MINIMUM.ordinal()] = 67;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.OVERRIDE_RULE.ordinal()] = 39;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICAL_QUANTITY.ordinal()] = 38;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_AREA.ordinal()] = 72;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_FEATURE.ordinal()] = 73;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_FEATURE_LINK.ordinal()] = 74;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_INTERFACE.ordinal()] = 75;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_INTERFACE_LINK.ordinal()] = 77;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_MAKER.ordinal()] = 82;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_MAKER_LINK.ordinal()] = 83;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_PAIR.ordinal()] = 80;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_PERIODIC.ordinal()] = 81;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_PROPERTY.ordinal()] = 85;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PHYSICS_PROPERTY_LINK.ordinal()] = 86;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PORT.ordinal()] = 232;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PORT_CONNECTIONS.ordinal()] = 233;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.PORT_MODEL.ordinal()] = 224;
            } catch (NoSuchFieldError e) {}
            try {
                // The POST_ entries cover 87 to 181. The POST_ATTR_ entries take 133 to 136 and
                // sit between the arrow and contour entries in this listing.
                is[OperationID.POST_ARROW_LINE.ordinal()] = 100;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_ARROW_SURFACE.ordinal()] = 101;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_ARROW_VOLUME.ordinal()] = 102;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_ATTR_COLOR.ordinal()] = 133;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_ATTR_DEFORM.ordinal()] = 134;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_ATTR_FILTER.ordinal()] = 135;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_ATTR_HEIGHT.ordinal()] = 136;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_CONDITION.ordinal()] = 87;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_CONTOUR.ordinal()] = 103;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_COORDSYS_LINE.ordinal()] = 104;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_COORDSYS_SURFACE.ordinal()] = 105;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_COORDSYS_VOLUME.ordinal()] = 106;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DEFAULTS.ordinal()] = 88;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DEF_COND.ordinal()] = 90;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DEF_DEFORM.ordinal()] = 94;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DEF_MAIN.ordinal()] = 89;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DEF_MSCALAR.ordinal()] = 93;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DEF_PARAM.ordinal()] = 91;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DEF_SCALAR.ordinal()] = 92;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DEF_VECTOR.ordinal()] = 95;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_AVERAGE.ordinal()] = 137;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_CONTOUR.ordinal()] = 138;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_CUTLINE2D.ordinal()] = 139;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_CUTLINE3D.ordinal()] = 140;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_CUTPLANE.ordinal()] = 141;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_CUTPOINT1D.ordinal()] = 142;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_CUTPOINT2D.ordinal()] = 143;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_CUTPOINT3D.ordinal()] = 144;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_EDGE2D.ordinal()] = 145;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_EDGE3D.ordinal()] = 146;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_FUNCTION1D.ordinal()] = 147;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_FUNCTION2D.ordinal()] = 148;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_FUNCTION3D.ordinal()] = 149;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_INTEGRAL.ordinal()] = 150;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_ISOSURFACE.ordinal()] = 151;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_JOIN.ordinal()] = 152;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_MAXIMUM.ordinal()] = 153;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_MESH.ordinal()] = 154;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_MINIMUM.ordinal()] = 155;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_MIRROR2D.ordinal()] = 156;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_MIRROR3D.ordinal()] = 157;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_PARAMETRIC1D.ordinal()] = 158;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_PARAMETRIC2D.ordinal()] = 159;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_PARCURVE2D.ordinal()] = 160;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_PARCURVE3D.ordinal()] = 161;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_PARSURFACE.ordinal()] = 162;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_PARTICLE.ordinal()] = 163;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_REVOLVE1D.ordinal()] = 164;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_REVOLVE2D.ordinal()] = 165;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DS_SURFACE.ordinal()] = 166;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_AVLINE.ordinal()] = 167;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_AVSURFACE.ordinal()] = 168;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_AVVOLUME.ordinal()] = 169;
            } catch (NoSuchFieldError e) {}
            try {
                // POST_DV_EVALPOINT is 170, below EVALGLOBAL at 171 and EVALGLOBALMATRIX at 172,
                // even though it is listed after them.
                is[OperationID.POST_DV_EVALGLOBAL.ordinal()] = 171;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_EVALGLOBALMATRIX.ordinal()] = 172;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_EVALPOINT.ordinal()] = 170;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_INTLINE.ordinal()] = 173;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_INTSURFACE.ordinal()] = 174;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_INTVOLUME.ordinal()] = 175;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_MAXLINE.ordinal()] = 176;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_MAXSURFACE.ordinal()] = 177;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_MAXVOLUME.ordinal()] = 178;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_MINLINE.ordinal()] = 179;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_MINSURFACE.ordinal()] = 180;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_DV_MINVOLUME.ordinal()] = 181;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_GLOBAL.ordinal()] = 107;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_GROUP_1D.ordinal()] = 96;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_GROUP_2D.ordinal()] = 97;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_GROUP_3D.ordinal()] = 98;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_GROUP_POLAR.ordinal()] = 99;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_HISTOGRAM.ordinal()] = 108;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_ISOSURFACE.ordinal()] = 109;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_LINE.ordinal()] = 110;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_LINEGRAPH.ordinal()] = 111;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_MAXMIN_LINE.ordinal()] = 112;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_MAXMIN_SURFACE.ordinal()] = 113;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_MAXMIN_VOLUME.ordinal()] = 114;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_MESH.ordinal()] = 115;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_MULTISLICE.ordinal()] = 116;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_NYQUIST.ordinal()] = 117;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_PARTICLE.ordinal()] = 118;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_PARTICLE_MASS.ordinal()] = 119;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_PARTICLE_TRAJECTORIES.ordinal()] = 120;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_PHASE_PORTRAIT.ordinal()] = 121;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_POINCARE_MAP.ordinal()] = 122;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_POINT.ordinal()] = 123;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_POINTGRAPH.ordinal()] = 124;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_PRINCIPAL_SURFACE.ordinal()] = 125;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_PRINCIPAL_VOLUME.ordinal()] = 126;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_SCATTER_SURFACE.ordinal()] = 127;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_SCATTER_VOLUME.ordinal()] = 128;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_SLICE.ordinal()] = 129;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_STREAMLINE.ordinal()] = 130;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_SURFACE.ordinal()] = 131;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.POST_VOLUME.ordinal()] = 132;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SELECTION_COMPONENT.ordinal()] = 84;
            } catch (NoSuchFieldError e) {}
            try {
                // The SOLVER_ entries cover 182 to 213 in an order unrelated to their names. For
                // example, SOLVER_SUGGESTION is 182 and SOLVER_ADV is 189.
                is[OperationID.SOLVER_ADV.ordinal()] = 189;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_ATOL_FIELD.ordinal()] = 212;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_AWE.ordinal()] = 188;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_COARSE.ordinal()] = 206;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_CONDITION.ordinal()] = 183;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_COUP.ordinal()] = 190;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_DIRECT.ordinal()] = 191;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_EIG.ordinal()] = 187;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_FIELD.ordinal()] = 211;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_ILU.ordinal()] = 202;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_ITERATIVE.ordinal()] = 192;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_JACOBI.ordinal()] = 196;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_JOB_PARAM.ordinal()] = 213;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_KRYLOVPRECONDITIONER.ordinal()] = 201;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_LOWERLIMIT.ordinal()] = 210;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_MG.ordinal()] = 203;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_PARAM.ordinal()] = 193;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_POST_SMOOTH.ordinal()] = 205;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_PREV_SOL.ordinal()] = 194;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_PRE_SMOOTH.ordinal()] = 204;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_SEG.ordinal()] = 207;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_SEGLST.ordinal()] = 209;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_SEGST.ordinal()] = 208;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_SOR.ordinal()] = 195;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_SORGAUGE.ordinal()] = 199;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_SORLINE.ordinal()] = 198;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_SORVEC.ordinal()] = 200;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_STATIONARY.ordinal()] = 184;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_SUGGESTION.ordinal()] = 182;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_TIME.ordinal()] = 185;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_TIME_DISC.ordinal()] = 186;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SOLVER_VANKA.ordinal()] = 197;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.SUBFEATURE_LINK.ordinal()] = 79;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.USER_INPUT.ordinal()] = 68;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.USE_CONDITION.ordinal()] = 214;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.VARIABLE_DECLARATION.ordinal()] = 215;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.VARIABLE_DEFINITION.ordinal()] = 216;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.VARIABLE_SUBDEFINITION.ordinal()] = 217;
            } catch (NoSuchFieldError e) {}
            try {
                is[OperationID.WEAK_EQUATION.ordinal()] = 219;
            } catch (NoSuchFieldError e) {}
            // The field is assigned only after every entry has been attempted, so a caller reading
            // the field never sees the cached reference before its contents are filled in this
            // thread.
            operationIdTable = is;
            return is;
        }
    }
}
