package com.zentaria.design.util.operations;

import com.zentaria.design.util.OperationID;

public class OperationProperties {

    /**
     * Holds only the ordinal-to-case lookup used when switching on OperationID. The table is keyed
     * by ordinal so that reordering or adding OperationID constants changes only the index each
     * value is stored at, not the case number a constant maps to.
     */
    public static class AnnotationDivider extends HiddenParameterOptions {
        /**
         * Null until the first call to operationCaseTable(), then the cached table. Writes are not
         * synchronized: two threads may both build a table, but they produce identical contents.
         * Only the finished array is ever assigned, so a reader sees either null or a fully built
         * table.
         */
        private static int[] codeTable;

        // Lazily builds and caches the mapping from OperationID ordinals to switch case indices.
        static int[] operationCaseTable() {
            // Read the field once into a local so the null check and the return use the same
            // reference, even if another thread assigns the field in between.
            int[] cached = codeTable;
            if (cached != null) {
                return cached;
            }
            // Sized from the constants present at run time, so every ordinal() is a valid index.
            // An entry that is never assigned keeps the default 0, which no constant is given
            // below. Callers can treat 0 as "no case for this constant".
            int[] table = new int[OperationID.values().length];
            // Each assignment has its own try so that a constant missing from OperationID at run
            // time only leaves its own entry at 0. Without this, the NoSuchFieldError would abort
            // the whole table and later entries would also be lost. For example, if CODE_EDITOR
            // were absent, the table would still be built and its slot would simply not exist.
            try {
                // Case numbers are positions in the consuming switch, not ordinals, and are not
                // assigned in the alphabetical order used here. CODE_EDITOR is 1 while
                // COEFFICIENT_FORM is 221. Keep each non-zero number unique: two constants sharing
                // a number would run the same case.
                table[OperationID.CODE_EDITOR.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                // The gaps between numbers here (221, 218, then 2) are expected. Only the pairing
                // of constant to number matters, so do not renumber to make the sequence look
                // tidy.
                table[OperationID.COEFFICIENT_FORM.ordinal()] = 221;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.COMPONENT_SETTING.ordinal()] = 218;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.CONSTRAINT.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEPENDENT_VARIABLE_DECLARATION.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.DEPENDENT_VARIABLE_DEFINITION.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                // The DEVICE_* and PORT_* family sits in the 222 to 234 range, after the solver
                // and variable entries, which end at 219 to 221.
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
                // INPUT_ACTIVATOR (69), INPUT_CONSTRAINT (70) and INPUT_SUBDEFINITION (71) follow
                // USER_INPUT (68), while INPUT_GROUP is 31. Neighbors in this alphabetical list
                // can be far apart in case numbers.
                table[OperationID.INPUT_ACTIVATOR.ordinal()] = 69;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_CONSTRAINT.ordinal()] = 70;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.INPUT_GROUP.ordinal()] = 31;
            } catch (NoSuchFieldError ignored) {}
            try {
                // INPUT_MODIFIERS belongs to the 222 to 234 device range rather than the 31/68 to
                // 71 input numbers.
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
            // The migration entries occupy 43 to 63 in an order unrelated to their names. For
            // example, MIGRATION_VERSION is 43 and MIGRATION_PHYSICS is 44, with the rename
            // entries counting down from 63 to 60.
            try {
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
                // The post-processing entries span 87 to 181: plots 100 to 132, attributes 133 to
                // 136, data sets 137 to 166, and derived values 167 to 181.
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
                table[OperationID.POST_DV_EVALGLOBAL.ordinal()] = 171;
            } catch (NoSuchFieldError ignored) {}
            try {
                table[OperationID.POST_DV_EVALGLOBALMATRIX.ordinal()] = 172;
            } catch (NoSuchFieldError ignored) {}
            try {
                // POST_DV_EVALPOINT is 170, placed before EVALGLOBAL (171) and EVALGLOBALMATRIX
                // (172) even though it sorts after them alphabetically.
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
                // The solver entries use 182 to 213. Like the other groups, their numbers do not
                // follow the alphabetical order of the names.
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
            // Publish only after every entry is set, so a thread reading the field never sees a
            // partly filled table.
            codeTable = table;
            // Return the local rather than re-reading the field. Callers share this array and must
            // not modify it.
            return table;
        }
    }
}
