/*
 * Declares a model search: implementations test a Candidate with searchString or
 * searchMultilineString and also report hidden annotation types, a run log, extra search
 * properties and whether API names are searched. A Candidate is a reusable, chained description of
 * one string found on a ModelEntity, tagged with a Type that says where the string came from. Its
 * candidate setter resets the related fields, so it has to be called before text, range and
 * apiCandidate.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.IntRange;
import com.zentaria.util.methods.FlStringUtil;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

public interface IModelSearch {
    boolean searchString(Candidate candidate);

    boolean searchMultilineString(Candidate candidate);

    List<IAnnotation.AdvancedType> hiddenTypes();

    ModelLoadTask getRunLog();

    void addSearchProperty(String name, String value);

    boolean includeApiNames();

    /**
     * NODE_TAG, NODE_LABEL, NODE_NAME and NODE_TYPE share one description, so getDescription
     * cannot tell them apart, but getSelectorDescription can.
     */
    enum Type {
        NODE_TAG("Node[Modelbuilder]"),
        NODE_LABEL("Node[Modelbuilder]"),
        NODE_NAME("Node[Modelbuilder]"),
        NODE_TYPE("Node[Modelbuilder]"),
        DESCRIPTION("Description"),
        SETTING("Setting"),
        METHOD("Method[code]"),
        TABLE_CELL("Table_cell");

        private String descr;

        Type(String descr) {
            this.descr = descr;
        }

        public String getDescription() {
            return descr;
        }

        /**
         * Builds the label from the constant name rather than descr: NODE_TAG becomes node_tag, is
         * pluralized and capitalized by FlStringUtil, and gets the suffix appended.
         */
        public String getSelectorDescription() {
            return FlStringUtil.capitalize(FlStringUtil.pluralize(this.name().toLowerCase(Locale.ENGLISH))) + "[Modelsearch]";
        }
    }

    /**
     * Fields are public and mutable so one instance can be refilled for each string while
     * modelEntity stays fixed.
     */
    class Candidate {
        public String candidate = "";
        public String apiCandidate = null;
        public IModelSearch.Type type;
        public final ModelEntity modelEntity;
        public String apiName = "";
        public String attribute = "";
        public String text;
        public IntRange range;

        public Candidate(ModelEntity modelEntity) {
            this.modelEntity = modelEntity;
        }

        public IModelSearch.Candidate type(IModelSearch.Type type) {
            this.type = type;
            return this;
        }

        /**
         * Sets text to the same string and clears apiCandidate and range, so any of those set
         * earlier are lost; set them after this call.
         */
        public IModelSearch.Candidate candidate(String candidate) {
            this.candidate = candidate;
            this.apiCandidate = null;
            this.text = candidate;
            this.range = null;
            return this;
        }

        public IModelSearch.Candidate attribute(String apiName, String attribute) {
            this.apiName = apiName;
            // Falls back to the API name when no attribute is given
            this.attribute = Optional.ofNullable(attribute).orElse(apiName);
            return this;
        }

        public IModelSearch.Candidate apiCandidate(String apiCandidate) {
            this.apiCandidate = apiCandidate;
            return this;
        }

        public IModelSearch.Candidate text(String text) {
            this.text = text;
            return this;
        }

        public IModelSearch.Candidate range(int start, int end) {
            this.range = new IntRange(start, end);
            return this;
        }

        /**
         * Leaves apiCandidate and attribute as they are; apiCandidate is cleared by the next
         * candidate call.
         */
        public IModelSearch.Candidate clear() {
            this.candidate = "";
            this.type = null;
            this.apiName = "";
            this.text = null;
            this.range = null;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(this.candidate);
            Optional.ofNullable(this.apiCandidate).ifPresent((value) -> {
                builder.append("apiCandidate = ").append(value);
            });
            Optional.ofNullable(this.type).ifPresent((value) -> {
                builder.append("\ntype = ").append(value);
            });
            Optional.ofNullable(this.attribute).ifPresent((value) -> {
                builder.append("\nattribute = ").append(value);
            });
            Optional.ofNullable(this.apiName).ifPresent((value) -> {
                builder.append("\napiName = ").append(value);
            });
            Optional.ofNullable(this.text).ifPresent((value) -> {
                builder.append("\ntext = ").append(value);
            });
            Optional.ofNullable(this.range).ifPresent((value) -> {
                builder.append("\nrange = ").append(value);
            });
            return builder.toString();
        }
    }
}
