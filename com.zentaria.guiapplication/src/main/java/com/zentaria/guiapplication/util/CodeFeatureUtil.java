/*
 * Helpers for code features in the model's application builder tree and for the editors that show
 * their code. They cover looking up code features, compiling a method-call feature and showing its
 * problems, and offset arithmetic on source strings. compileAndShowProblems compiles the feature,
 * then, only if the feature's editor view is open, groups the problems and caps them per range
 * before passing them to that view's code area. The position helpers work on character offsets
 * into the source string, using the start and end of a TextRange.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.application.util.CodePositionUtil;
import com.zentaria.application.util.MethodEditorSearchManager;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.guiapplication.MacroRecordingManager;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.application.util.CodeType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.CompilationResult;
import com.zentaria.util.classes.TextRange;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsMethodCodeArea;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeFeatureUtil {

    /**
     * All three lookups search the application builder feature for CODE_FEATURES; the other two
     * return a single child and the last match.
     */
    public static List<PropFeature> getCodeFeatures(Model model) {
        return PropFeatureUtil.findAllOfType((PropFeatureList)model.appBuilderFeature(), AppOperationID.CODE_FEATURES);
    }

    public static AppBuilderFeature getCodeFeature(Model model) {
        return (AppBuilderFeature)PropFeatureUtil.findChild((PropFeatureList)model.appBuilderFeature(), AppOperationID.CODE_FEATURES);
    }

    public static AppBuilderFeature getLastCodeFeature(Model model) {
        return (AppBuilderFeature)PropFeatureUtil.findLastFeature((PropFeatureList)model.appBuilderFeature(), AppOperationID.CODE_FEATURES);
    }

    /**
     * Throws IllegalArgumentException unless the feature's operation is a MethodCallOperation. The
     * compilation result is returned whether or not the problems could be shown.
     */
    public static CompilationResult compileAndShowProblems(IEditorDesktop desktop0, PropFeature feat) {
        if (!(feat.getOperation() instanceof MethodCallOperation)) {
            throw new IllegalArgumentException();
        }

        /* perform compilation */
        MethodCallOperation mco0 = (MethodCallOperation)feat.getOperation();
        CompilationResult cr0 = mco0.compile(feat);

        // without a desktop there is nowhere to show the compilation results
        if (desktop0 == null) {
            return cr0;
        }

        // A null view tag means no editor view is open for the feature, so compilation still
        // happens but no widget is updated.
        String s1 = desktop0.getViewTagForFeature(feat);

        // The code editor view for the feature may not be open.
        if (s1 != null) {
            // The cast requires the desktop to also be a DesktopWindow.
            DesktopWindow endw0 = (DesktopWindow) desktop0;

            CsMethodCodeArea ca0 = endw0.getViewManager().getView(s1).getMethodCodeArea(PropertyID.CODE_AREA.getName());

            /* fetch problems */
            List ecp0 = collectProblems(cr0);

            /* add messages to widget */
            String[][] as0 = new String[ecp0.size()][];
            // Each kept problem becomes one row of the array that the code area receives.
            for (int i = 0; i < ecp0.size(); ++i) {
                as0[i] = ((CompilationResult.CompilationProblem)ecp0.get(i)).getValue();
            }

            ca0.updateCompileErrors(as0);
        }

        return cr0;
    }

    /**
     * Problems are grouped by their range object, using its equals and hashCode, and at most
     * MAX_PROBLEMS_PER_RANGE are kept per group in their original order. For example, 20 problems
     * on one range keep their first 15. The order between groups follows HashMap iteration, not
     * source position.
     */
    private static List<CompilationResult.CompilationProblem> collectProblems(CompilationResult cr0) {
        // group all problems with the same character range
        final Map<Object, List<CompilationResult.CompilationProblem>> range_2_problemList = new HashMap<>();
        {
            final List<CompilationResult.CompilationProblem> cpl = cr0.getCompilationProblems();
            for (CompilationResult.CompilationProblem i : cpl) {
                List<CompilationResult.CompilationProblem> cpl2;
                if (range_2_problemList.containsKey(i.range)) {
                    cpl2 = range_2_problemList.get(i.range);
                } else {
                    cpl2 = new ArrayList<> ();
                    range_2_problemList.put(i.range, cpl2);
                }
                cpl2.add(i);
            }
        }

        // add MAX_PROBLEMS_PER_RANGE problems per range at most
        final List<CompilationResult.CompilationProblem> ecp1 = new ArrayList<>();
        for (Map.Entry<Object,List<CompilationResult.CompilationProblem>> i : range_2_problemList.entrySet()) {
            int nProblems = 0;
            for (CompilationResult.CompilationProblem j : i.getValue()) {
                if (nProblems >= MAX_PROBLEMS_PER_RANGE) {
                    break;
                }
                ecp1.add(j);
                ++nProblems;
            }
        }

        return ecp1;
    }

    /**
     * Cap applied per range, not to the whole list.
     */
    private static final int MAX_PROBLEMS_PER_RANGE = 15;

    /**
     * Computes how much white space there is at the start of the line
     * that holds the caret position.
     */
    public static int getIndentWidth(String s0, TextRange r0) {
        // Finds the last newline before the caret and counts the whitespace after it. The scan
        // starts on the newline itself, which is whitespace, and then subtracts i2+1. For example,
        // s0 "a\n  b" with start 5 gives i1 1, i3 4, and a width of 2. With no newline before the
        // caret the result is 0. A start beyond the string length makes substring throw.
        int i0 = 0;
        String s1 = s0.substring (0, r0.start);
        int i1 = s1.lastIndexOf ("\n");
        if (i1 != -1) {
            final int i2 = i1;

            int i3 = i2;
            while (i3 < s1.length() && Character.isWhitespace (s1.charAt(i3))) {
                i3 ++;
            }

            i0 = i3 - (i2+1);
        }

        return i0;
    }

    /* bound 'i0' so that: r0.start <= i0 <= r0.end */
    private static int clampPosition(int i0, TextRange r0, String s0, int tabSize, CodeType codeType) {
        // First clamps into [r0.start, r0.end], then lets CodePositionUtil move the offset forward
        // to a valid code position, so the value returned can differ from the clamped one.
        if (i0 < r0.start) {
            i0 = r0.start;
        } else if (i0 > r0.end) {
            i0 = r0.end;
        }

        return CodePositionUtil.adjustToValidPosition (
            i0,
            s0,
            r0,
            tabSize,
            MethodEditorSearchManager.Direction.FORWARD,
            codeType);
    }

    /**
     * Both ends are clamped on their own against bound. For example, r0 [2,50] with bound [10,40]
     * becomes [10,40] before the position adjustment.
     */
    public static TextRange clampRange(TextRange r0, TextRange bound, String s0, int tabSize, CodeType codeType) {
        final int offset1 = clampPosition(r0.start, bound, s0, tabSize, codeType);
        final int offset2 = clampPosition(r0.end, bound, s0, tabSize, codeType);
        return new TextRange (offset1, offset2);
    }

    /**
     * Return the range of the i'th line (counted from 1) in source code s0,
     * without the newline character.
     */
    public static TextRange getLineRange(String s0, int i, TextRange r0, boolean j0, int tabSize) {
        // i0 adds each line's length plus one for its newline, so after line i it points just past
        // that line. For example, "ab\ncd" with i 2 reads "ab" (i0 3) and then "cd" (i0 6), giving
        // range [3,5].
        int i0 = 0;

        BufferedReader bi0 = new BufferedReader (new StringReader (s0));

        String s1 = null;
        try {
            for (int j = 0; j < i; ++j) {
                s1 = bi0.readLine();

                if (s1 == null) {
                    break;
                }

                i0 += s1.length() + 1;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // s1 is null when i is less than 1 or when i is past the last line, and both cases throw.
        if (s1 == null) {
            throw new FlException ("Unexpectedly reached end of text");
        }

        int i1 = i0 - s1.length() - 1;
        int i2 = i0 - 1;

        return new TextRange (i1, i2);
    }

    public static TextRange getCursorRange(PropFeature pf, TextRange revisionCursorRange) {
        // A start or end of -1 means there is no stored range, and the caret then goes to offset
        // 0. Otherwise the returned range is empty, with start equal to end.
        if (revisionCursorRange.start != -1 && revisionCursorRange.end != -1) {
            // Place the caret at the end of the range when the feature is the one
            // tracked by the recording manager, otherwise at the start of the range.
            return MacroRecordingManager.getInstance().getFeature() == pf ? new TextRange(
                    revisionCursorRange.end, revisionCursorRange.end) :
                        new TextRange(
                                revisionCursorRange.start, revisionCursorRange.start);
        }
        else {
            return new TextRange(0,0);
        }
    }
}
