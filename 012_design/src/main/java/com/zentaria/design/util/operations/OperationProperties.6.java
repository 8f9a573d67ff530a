package com.zentaria.design.util.operations;

import com.zentaria.design.util.OperationID;

/**
 * Holds lookup data keyed by OperationID. The only member is the nested OperationCodeMap, whose
 * static method builds and caches an ordinal-to-code array.
 */
public class OperationProperties {

    /**
     * Maps each OperationID constant to a fixed integer code through an array indexed by
     * ordinal(). Callers read the code as table[id.ordinal()] instead of comparing enum
     * references. The class adds no instance state of its own, and the method is static, so
     * extending OperationBase has no effect on lookups.
     */
    public static class OperationCodeMap extends OperationBase {
        /**
         * Built on first use and then reused. It is not volatile, and no lock guards it. Two
         * threads calling at the same time may each build a full table, and the last assignment
         * wins. Every build writes the same codes for the same constants, so each caller gets
         * equal contents either way.
         */
        private static int[] operationOrdinalTable;

        /**
         * Lazily builds and caches the table that maps each {@link OperationID} ordinal
         * to its case index; constants missing at runtime are skipped.
         */
        static int[] getOperationOrdinalTable() {
            // The field is read once into a local. A concurrent assignment between the null check
            // and the return cannot make this call return a different array than the one it
            // checked.
            int[] cached = operationOrdinalTable;
            if (cached != null) {
                return cached;
            }
            // The size comes from values() at runtime, not from the constants named below, so
            // every ordinal the loaded enum defines has a slot. An entry that no assignment below
            // covers keeps Java's default 0. Because every code written here is 1 or more, 0
            // reliably means "no code for this constant". Code that reads the table must treat 0
            // as the fallback case and must not assume every constant is mapped.
            int[] table = new int[OperationID.values().length];
            // Each assignment has its own try block because a constant can exist when this class
            // is compiled yet be absent from the OperationID class loaded at runtime. Reading a
            // missing constant throws NoSuchFieldError. Catching it here skips only that one entry
            // and leaves its slot at 0, and the remaining assignments still run. One shared try
            // around all of them would stop at the first missing constant and leave every later
            // entry at 0.
            try {
                // Worked example: if CODE_EDITOR has ordinal 0, then table[0] becomes 1, and a
                // lookup of CODE_EDITOR.ordinal() yields 1. The slot moves with the ordinal, and
                // the code stays the same, so reordering the enum needs no change here.
                table[OperationID.CODE_EDITOR.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                // The codes do not follow the alphabetical order in which the constants are
                // listed. COEFFICIENT_FORM gets 221 while its neighbours get 1 and 2. Each value
                // is tied to its constant, not to its position in this method, so entries can be
                // reordered freely. Changing a number changes which case a caller picks.
                table[OperationID.COEFFICIENT_FORM.ordinal()] = 221;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.COMPONENT_SETTING.ordinal()] = 218;
            } catch (NoSuchFieldError ignored) {}
            try {
                // Codes must stay unique across constants. If two constants shared a code, a
                // caller dispatching on the code could not tell them apart. When adding a
                // constant, pick an unused number.
                table[OperationID.CONSTRAINT.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEPENDENT_VARIABLE_DECLARATION.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEPENDENT_VARIABLE_DEFINITION.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                // The DEVICE, PORT, INPUT_MODIFIERS and *_FORM entries use codes in the 218–234
                // range, above the solver range that ends at 213. New constants in other groups
                // cannot simply take the next number after their neighbours without checking this
                // upper range for a clash.
                table[OperationID.DEVICE.ordinal()] = 227;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_CONDITION.ordinal()] = 234;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_CONSTANTS.ordinal()] = 225;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_EQUATIONS.ordinal()] = 228;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_EVENT.ordinal()] = 231;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_INPUTS.ordinal()] = 229;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_MODEL.ordinal()] = 222;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_MODEL_FEATURE.ordinal()] = 223;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEVICE_VARIABLES.ordinal()] = 226;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_ARRAY.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_CONDITION.ordinal()] = 12;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_GEOMDIM.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_INV.ordinal()] = 13;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_PRIC.ordinal()] = 14;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_RECORD.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_SRC.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.ELEMENT_STRING.ordinal()] = 11;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.EQUATION_DISPLAY.ordinal()] = 15;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FEATURE_INPUT.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_ANALYTIC.ordinal()] = 16;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_ELEVATION.ordinal()] = 17;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_GAUSSIANPULSE.ordinal()] = 18;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_IMAGE.ordinal()] = 19;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_INTERPOLATION.ordinal()] = 20;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_PIECEWISE.ordinal()] = 21;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_RAMP.ordinal()] = 22;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_RANDOM.ordinal()] = 23;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_RECTANGLE.ordinal()] = 24;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_STEP.ordinal()] = 25;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_TRIANGLE.ordinal()] = 26;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.FUNCTION_WAVE.ordinal()] = 27;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.GENERAL_FORM.ordinal()] = 220;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.IMPORT_DESIGN.ordinal()] = 28;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INIT_FEATURE.ordinal()] = 29;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INIT_MAKER.ordinal()] = 30;
            } catch (NoSuchFieldError ignored) {}
            try {
                // INPUT_ACTIVATOR, INPUT_CONSTRAINT and INPUT_SUBDEFINITION use 69–71, while
                // INPUT_GROUP uses 31. Codes inside one name prefix are not always contiguous, so
                // check the whole method, not just the neighbouring lines, before reusing a
                // number.
                table[OperationID.INPUT_ACTIVATOR.ordinal()] = 69;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_CONSTRAINT.ordinal()] = 70;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_GROUP.ordinal()] = 31;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_MODIFIERS.ordinal()] = 230;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_SUBDEFINITION.ordinal()] = 71;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.LICENSE.ordinal()] = 32;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.LICENSE_COND.ordinal()] = 33;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MATERIAL_GROUP.ordinal()] = 34;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MATERIAL_GROUP_PARAMETER.ordinal()] = 35;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MATERIAL_LIST.ordinal()] = 36;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MATERIAL_PARAMETER.ordinal()] = 37;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MESH_CONDITION.ordinal()] = 40;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MESH_SIZE.ordinal()] = 41;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MESH_SUGGESTION.ordinal()] = 42;
            } catch (NoSuchFieldError ignored) {}
            try {
                // Within the MIGRATION_ group, codes run 43–63 but not in name order.
                // MIGRATION_VERSION is 43 and MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE is 56. Sorting
                // these lines changes nothing, but renumbering them does.
                table[OperationID.MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE.ordinal()] = 56;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE.ordinal()] = 59;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_CHANGE_PHYSICS_TYPE.ordinal()] = 47;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_COMPONENT.ordinal()] = 48;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_COMPONENT_LINK.ordinal()] = 49;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_MULTIPHYSICS.ordinal()] = 45;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_MULTIPHYSICS_FEATURE.ordinal()] = 54;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS.ordinal()] = 44;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_FEATURE.ordinal()] = 50;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_FEATURE_LINK.ordinal()] = 51;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_LINK.ordinal()] = 46;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_PAIR.ordinal()] = 52;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_PERIODIC.ordinal()] = 53;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_PROPERTY.ordinal()] = 57;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_PHYSICS_PROPERTY_LINK.ordinal()] = 58;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_RENAME_FEATURE_INPUT.ordinal()] = 63;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_RENAME_MATERIAL_LIST.ordinal()] = 62;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_RENAME_MATERIAL_PARAMETER.ordinal()] = 61;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_RENAME_USER_INPUT.ordinal()] = 60;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_SUBFEATURE_LINK.ordinal()] = 55;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MIGRATION_VERSION.ordinal()] = 43;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MULTIPHYSICS_FEATURE.ordinal()] = 78;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.MULTIPHYSICS_INTERFACE.ordinal()] = 76;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OPERATOR_AVERAGE.ordinal()] = 64;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OPERATOR_INTEGRATION.ordinal()] = 65;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OPERATOR_MAXIMUM.ordinal()] = 66;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OPERATOR_MINIMUM.ordinal()] = 67;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.OVERRIDE_RULE.ordinal()] = 39;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICAL_QUANTITY.ordinal()] = 38;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_AREA.ordinal()] = 72;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_FEATURE.ordinal()] = 73;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_FEATURE_LINK.ordinal()] = 74;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_INTERFACE.ordinal()] = 75;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_INTERFACE_LINK.ordinal()] = 77;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_MAKER.ordinal()] = 82;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_MAKER_LINK.ordinal()] = 83;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_PAIR.ordinal()] = 80;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_PERIODIC.ordinal()] = 81;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_PROPERTY.ordinal()] = 85;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PHYSICS_PROPERTY_LINK.ordinal()] = 86;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PORT.ordinal()] = 232;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PORT_CONNECTIONS.ordinal()] = 233;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.PORT_MODEL.ordinal()] = 224;
            } catch (NoSuchFieldError ignored) {}
            try {
                // The POST_ entries occupy 87–181 in sub-blocks: defaults 88–95, plot groups
                // 96–99, plot types 100–132, attributes 133–136, datasets 137–166, and derived
                // values 167–181. Inserting a code in the middle of this span would collide with
                // an existing value.
                table[OperationID.POST_ARROW_LINE.ordinal()] = 100;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ARROW_SURFACE.ordinal()] = 101;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ARROW_VOLUME.ordinal()] = 102;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ATTR_COLOR.ordinal()] = 133;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ATTR_DEFORM.ordinal()] = 134;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ATTR_FILTER.ordinal()] = 135;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ATTR_HEIGHT.ordinal()] = 136;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_CONDITION.ordinal()] = 87;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_CONTOUR.ordinal()] = 103;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_COORDSYS_LINE.ordinal()] = 104;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_COORDSYS_SURFACE.ordinal()] = 105;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_COORDSYS_VOLUME.ordinal()] = 106;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEFAULTS.ordinal()] = 88;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_COND.ordinal()] = 90;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_DEFORM.ordinal()] = 94;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_MAIN.ordinal()] = 89;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_MSCALAR.ordinal()] = 93;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_PARAM.ordinal()] = 91;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_SCALAR.ordinal()] = 92;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DEF_VECTOR.ordinal()] = 95;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_AVERAGE.ordinal()] = 137;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CONTOUR.ordinal()] = 138;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTLINE2D.ordinal()] = 139;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTLINE3D.ordinal()] = 140;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTPLANE.ordinal()] = 141;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTPOINT1D.ordinal()] = 142;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTPOINT2D.ordinal()] = 143;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_CUTPOINT3D.ordinal()] = 144;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_EDGE2D.ordinal()] = 145;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_EDGE3D.ordinal()] = 146;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_FUNCTION1D.ordinal()] = 147;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_FUNCTION2D.ordinal()] = 148;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_FUNCTION3D.ordinal()] = 149;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_INTEGRAL.ordinal()] = 150;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_ISOSURFACE.ordinal()] = 151;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_JOIN.ordinal()] = 152;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MAXIMUM.ordinal()] = 153;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MESH.ordinal()] = 154;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MINIMUM.ordinal()] = 155;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MIRROR2D.ordinal()] = 156;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_MIRROR3D.ordinal()] = 157;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARAMETRIC1D.ordinal()] = 158;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARAMETRIC2D.ordinal()] = 159;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARCURVE2D.ordinal()] = 160;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARCURVE3D.ordinal()] = 161;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARSURFACE.ordinal()] = 162;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_PARTICLE.ordinal()] = 163;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_REVOLVE1D.ordinal()] = 164;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_REVOLVE2D.ordinal()] = 165;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DS_SURFACE.ordinal()] = 166;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_AVLINE.ordinal()] = 167;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_AVSURFACE.ordinal()] = 168;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_AVVOLUME.ordinal()] = 169;
            } catch (NoSuchFieldError ignored) {}
            try {
                // POST_DV_EVALPOINT is 170, and EVALGLOBAL and EVALGLOBALMATRIX are 171 and 172.
                // The alphabetical listing does not match the numeric order here. The number, not
                // the line position, decides the code.
                table[OperationID.POST_DV_EVALGLOBAL.ordinal()] = 171;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_EVALGLOBALMATRIX.ordinal()] = 172;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_EVALPOINT.ordinal()] = 170;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_INTLINE.ordinal()] = 173;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_INTSURFACE.ordinal()] = 174;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_INTVOLUME.ordinal()] = 175;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MAXLINE.ordinal()] = 176;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MAXSURFACE.ordinal()] = 177;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MAXVOLUME.ordinal()] = 178;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MINLINE.ordinal()] = 179;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MINSURFACE.ordinal()] = 180;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_MINVOLUME.ordinal()] = 181;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GLOBAL.ordinal()] = 107;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GROUP_1D.ordinal()] = 96;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GROUP_2D.ordinal()] = 97;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GROUP_3D.ordinal()] = 98;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_GROUP_POLAR.ordinal()] = 99;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_HISTOGRAM.ordinal()] = 108;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_ISOSURFACE.ordinal()] = 109;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_LINE.ordinal()] = 110;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_LINEGRAPH.ordinal()] = 111;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MAXMIN_LINE.ordinal()] = 112;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MAXMIN_SURFACE.ordinal()] = 113;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MAXMIN_VOLUME.ordinal()] = 114;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MESH.ordinal()] = 115;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_MULTISLICE.ordinal()] = 116;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_NYQUIST.ordinal()] = 117;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PARTICLE.ordinal()] = 118;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PARTICLE_MASS.ordinal()] = 119;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PARTICLE_TRAJECTORIES.ordinal()] = 120;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PHASE_PORTRAIT.ordinal()] = 121;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_POINCARE_MAP.ordinal()] = 122;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_POINT.ordinal()] = 123;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_POINTGRAPH.ordinal()] = 124;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PRINCIPAL_SURFACE.ordinal()] = 125;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_PRINCIPAL_VOLUME.ordinal()] = 126;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_SCATTER_SURFACE.ordinal()] = 127;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_SCATTER_VOLUME.ordinal()] = 128;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_SLICE.ordinal()] = 129;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_STREAMLINE.ordinal()] = 130;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_SURFACE.ordinal()] = 131;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_VOLUME.ordinal()] = 132;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SELECTION_COMPONENT.ordinal()] = 84;
            } catch (NoSuchFieldError ignored) {}
            try {
                // The SOLVER_ entries span 182–213. SOLVER_SUGGESTION is the lowest at 182 and
                // SOLVER_JOB_PARAM the highest at 213.
                table[OperationID.SOLVER_ADV.ordinal()] = 189;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_ATOL_FIELD.ordinal()] = 212;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_AWE.ordinal()] = 188;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_COARSE.ordinal()] = 206;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_CONDITION.ordinal()] = 183;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_COUP.ordinal()] = 190;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_DIRECT.ordinal()] = 191;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_EIG.ordinal()] = 187;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_FIELD.ordinal()] = 211;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_ILU.ordinal()] = 202;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_ITERATIVE.ordinal()] = 192;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_JACOBI.ordinal()] = 196;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_JOB_PARAM.ordinal()] = 213;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_KRYLOVPRECONDITIONER.ordinal()] = 201;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_LOWERLIMIT.ordinal()] = 210;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_MG.ordinal()] = 203;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_PARAM.ordinal()] = 193;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_POST_SMOOTH.ordinal()] = 205;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_PREV_SOL.ordinal()] = 194;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_PRE_SMOOTH.ordinal()] = 204;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SEG.ordinal()] = 207;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SEGLST.ordinal()] = 209;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SEGST.ordinal()] = 208;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SOR.ordinal()] = 195;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SORGAUGE.ordinal()] = 199;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SORLINE.ordinal()] = 198;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SORVEC.ordinal()] = 200;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_STATIONARY.ordinal()] = 184;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_SUGGESTION.ordinal()] = 182;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_TIME.ordinal()] = 185;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_TIME_DISC.ordinal()] = 186;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.SOLVER_VANKA.ordinal()] = 197;
            } catch (NoSuchFieldError ignored) {}
            try {
                // SUBFEATURE_LINK (79) and USER_INPUT (68) fall inside the physics and input
                // ranges, not near the other late-alphabet entries. This is one more case where
                // the code is independent of list position.
                table[OperationID.SUBFEATURE_LINK.ordinal()] = 79;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.USER_INPUT.ordinal()] = 68;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.USE_CONDITION.ordinal()] = 214;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.VARIABLE_DECLARATION.ordinal()] = 215;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.VARIABLE_DEFINITION.ordinal()] = 216;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.VARIABLE_SUBDEFINITION.ordinal()] = 217;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.WEAK_EQUATION.ordinal()] = 219;
            } catch (NoSuchFieldError ignored) {}
            // Publish the table only after every slot is written. A caller that sees the cached
            // field then gets the full table, except for the reordering allowed by the missing
            // volatile. Returning the local avoids a second read of the field, which another
            // thread could replace in the meantime.
            operationOrdinalTable = table;
            // The returned array is the cached one itself, not a copy. A caller that writes into
            // it changes the codes that every later caller sees.
            return table;
        }
    }
}
