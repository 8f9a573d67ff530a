/*
 * Holds the expressions for one plot evaluation: a main list, an optional first and second
 * expression, and an optional list of extra expressions, plus a name and an element-filter choice.
 * getAllExpressions flattens them in the order main, first, second, then non-blank extras. The
 * index methods report where the optional entries land in that flat list. Callers that build their
 * own expression lists rely on those indices, so the index arithmetic must follow the same order
 * as getAllExpressions.
 */
package com.zentaria.post.plot;

import com.zentaria.util.classes.FlStringList;

public class PostExpression {
    public String[] getExpressions() {
        return expressions;
    }

    // index of the first extra expression, if it is set
    public int[] getFirstIndices() {
        // Returns an empty array when there are no extras or the first extra is blank; otherwise a
        // one-element array with that extra's flat index.
        if(hasExtraExpressions()) {
            int[] indices = getIndices();
            int idx = indices.length > 0 ? indices[0] : -1;
            if(idx>=0) { return new int[] {idx}; }
        }
        return new int[0];
    }

    public int[] getExtraIndices() {
        if(hasExtraExpressions()) {
            return new int[] { 1 };
        }
        return new int[0];
    }

    public void setExpressions(String[] expressions) {
        this.expressions = expressions;
    }
    private String[] expressions;

    public void setFirstExpression(String firstExpression) {
        this.firstExpression = firstExpression;
    }

    public void setExtraExpressions(String[] dirExpressions) {
        this.extraExpressions = dirExpressions;
    }

    public void setSecondExpression(String secondExpression) {
        this.secondExpression = secondExpression;
    }

    private String firstExpression, secondExpression;
    private String[] extraExpressions;


    public void setNameAndFilter(String name, ElemFilter elemFilter) {
        this.name = name;
        this.elemFilter = elemFilter;
    }

    public enum ElemFilter {
        ALL("all"),
        ANY("any"),
        XOR("xor");

        public final String elLogic;

        ElemFilter(String elLogic) {
            this.elLogic = elLogic;
        }

        /**
         * Unknown or null logic strings fall back to ANY instead of failing.
         */
        public static ElemFilter fromLogic(String s) {
            for (ElemFilter ef : values())
                if (ef.elLogic.equals(s))
                    return ef;

            return ANY;
        }
    }

    private String name;
    private ElemFilter elemFilter;

    public boolean hasFirstExpression() {
        if (firstExpression != null) return true;

        return false;
    }

    public boolean hasExtraExpressions() {
        if (extraExpressions != null) return true;

        return false;
    }

    /**
     * Index of the first (auxiliary) expression in getAllExpressions: right after the main list,
     * or -1 when there is none.
     */
    public int getAuxiliaryIndex() {
        return hasFirstExpression() ? getExpressionCount() : -1;
    }

    public boolean hasSecondExpression() {
        if (secondExpression != null) return true;

        return false;
    }

    public String getName() {
        return name;
    }

    public PostExpression.ElemFilter getElemFilter() {
        return elemFilter;
    }

    public int getExpressionCount() {
        return expressions != null ? expressions.length : 0;
    }

    /**
     * Counts the main list plus the first expression. The second expression is left out here, and
     * getIndices adds it.
     */
    public int getTotalCount() {

        return hasFirstExpression() ? (getExpressionCount() + 1) : getExpressionCount();
    }

    public int[] getIndices() {
        // Extras start after main, first and second. With 2 main expressions, first and second
        // set, and extras {"a", "", "b"}, start is 4 and the result is {4, -1, 5}, matching the
        // flat list [e0, e1, first, second, a, b].
        int start = hasSecondExpression() ? getTotalCount() + 1 : getTotalCount();

        int[] dim = new int[extraExpressions != null ? extraExpressions.length : 0];
        for (int i = 0; i < dim.length; i++) {
            // Blank extras get -1 and do not advance the position, because getAllExpressions drops
            // them too.
            if (extraExpressions[i] != null && extraExpressions[i].trim().length() > 0) {
                dim[i] = start++;
            } else
                dim[i] = -1;
        }
        return dim;
    }

    public String[] getAllExpressions() {
        FlStringList exprList = new FlStringList(expressions);

        if (firstExpression != null)
            exprList.add(firstExpression);

        if (secondExpression != null)
            exprList.add(secondExpression);

        if (extraExpressions != null) {
            FlStringList dirList = new FlStringList();
            for (String str : extraExpressions) {
                if (str != null && str.trim().length() > 0)
                    dirList.add(str);
            }
            if (dirList.size() > 0)
                exprList.addAll(dirList.toArray());
        }

        return exprList.toArray();
    }

    /**
     * Entries that are null or only whitespace do not count.
     */
    public boolean hasAnyExpression() {
        boolean hasExp = false;
        for (String str : getAllExpressions()) {
            if (str != null && str.trim().length() > 0) {
                hasExp = true;
                break;
            }
        }

        return hasExp;
    }

    /**
     * The flat list is rebuilt on each call.
     */
    public int getAllExpressionCount() {
        return getAllExpressions().length;
    }
}
