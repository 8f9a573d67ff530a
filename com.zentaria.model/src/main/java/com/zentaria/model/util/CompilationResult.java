/*
 * Holds the outcome of one compilation: the compiled class name and byte-code pairs, a read-only
 * list of problems, and a success flag that only the constructor sets, from the caller's flag and
 * the problem types. Each problem carries a line, a character range, a type and a message. Callers
 * can remap the ranges with a PositionShifter, export the problems as string rows through getValue
 * and getProblemsArray, rebuild one with fromValue, and ask whether any problem is hidden.
 */
package com.zentaria.model.util;

import com.zentaria.util.classes.IntPair;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.classes.PositionShifter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompilationResult {

    public enum ProblemType {
        ERROR, WARNING;
    }

    public static class CompilationProblem {
        public CompilationProblem(int line, int c1, int c2, ProblemType type, String message) {
          this(line, c1, c2, type, message, null);
        }

        /**
         * A null hidden flag leaves the decision to isHiddenProblem, which then treats an empty
         * range as hidden; the five-argument constructor always passes null.
         */
        public CompilationProblem(int line, int c1, int c2, ProblemType type, String message, Boolean hidden) {
            this.line = line;
            this.range = new IntPair(c1, c2);
            this.type = type;
            this.message = message;
            this.hidden = hidden;
        }

        public final ProblemType type;
        public final int line;
        /**
         * Not final because shiftProblemPositions replaces it; first is the start and second the
         * end of the range.
         */
        public IntPair range;
        public final String message;
        public final Boolean hidden;

        public String[] getValue(){
            // The row layout is line, start, end, type name, message; the hidden flag is not
            // written, so a problem rebuilt by fromValue has a null flag and its hiddenness comes
            // from the range alone.
            final String[] ret = new String[5];
            ret[0] = Integer.toString(line);
            ret[1] = Integer.toString(range.first);
            ret[2] = Integer.toString(range.second);
            ret[3] = type.name();
            ret[4] = message;
            return ret;
        }
        
        /**
         * Reads the layout written by getValue; a non-numeric position throws
         * NumberFormatException and an unknown type name makes ProblemType.valueOf throw
         * IllegalArgumentException.
         */
        public static CompilationProblem fromValue(String[] value){
          int pline = Integer.parseInt(value[0]);
          int p1 = Integer.parseInt(value[1]);
          int p2 = Integer.parseInt(value[2]);
          ProblemType ptype = ProblemType.valueOf(value[3]);
          return new CompilationProblem(pline, p1, p2, ptype, value[4]);
        }

       /**
        * Checks if the problem is hidden: the explicit hidden flag is used if it is set,
        * otherwise a problem with an empty range is hidden.
        */
        public boolean isHiddenProblem() {
          if (this.hidden != null) {
            return this.hidden;
          }
          if (this.range.first == this.range.second) {
            return true; // an empty range counts as hidden
          }
          return false;
        }
    }

    private List<CompilationProblem> problems = new ArrayList<CompilationProblem>();

    public CompilationResult(List<Pair<String, byte[]>> classBytePairs, List<CompilationProblem> problems) {
        this(classBytePairs, problems, true);
    }
    
    /**
     * If problems contain a problem of type ERROR it is considered
     * as a failed compilation
     */
    public CompilationResult(List<Pair<String, byte[]>> classBytePairs, List<CompilationProblem> problems, boolean succeeded) {
        this.classBytePairs = classBytePairs;
        // Only the list view is read-only; the problem objects inside can still have their range
        // replaced by shiftProblemPositions.
        this.problems = Collections.unmodifiableList(problems);
        if(!succeeded) {
            this.success = succeeded;
        } else {
            // A true flag is downgraded if any problem is an ERROR: succeeded=true with problems
            // [WARNING, ERROR] gives success false, while only warnings or an empty list keep it
            // true.
            for (CompilationProblem cp : problems) {
                if(cp.type == ProblemType.ERROR) {
                    succeeded = false;
                    break;
                }
            }
            this.success = succeeded;
        }
    }

    public void setClassBytes(List<Pair<String, byte[]>> classFileStringBytePairs) {
        this.classBytePairs = classFileStringBytePairs;
    }

    public List<Pair<String, byte[]>> getClassNameByteCodePairs() {
        return this.classBytePairs;
    }
    
    private boolean success = false;

    private List<Pair<String, byte[]>> classBytePairs;

    public boolean succeeded() {
        return success;
    }

    public List<CompilationProblem> getCompilationProblems() {
        return problems;
    }

    /**
     * Shift problem position according to prefix shift.
     */
    public void shiftProblemPositions(PositionShifter shiftor) {
        // Each range becomes a start and a length, is shifted, and is rebuilt as start to start
        // plus length: (10,14) is passed as shift(10,4), and a result of (3,4) becomes (3,7);
        // problems with a negative start are left unchanged.
        for (CompilationProblem cp: problems) {
            int preShift = cp.range.first;
            int length = cp.range.second - cp.range.first;
            if(preShift >= 0) {
                IntPair postShift = shiftor.shift(preShift, length);
                cp.range = new IntPair(postShift.first, postShift.first + postShift.second);
            }
        }
    }

    public String[][] getProblemsArray() {
      List<String[]> protoRet = new ArrayList<String[]>();
      for (CompilationProblem cp : problems) {
        protoRet.add(cp.getValue());
      }
      String[][] ret = protoRet.toArray(new String[protoRet.size()][]);
      return ret;
    }

    /**
     * Go through the list of compilation problems, and return true if any of them is hidden
     */
    public boolean hasHiddenProblems() {
      final List<CompilationProblem> problems = this.getCompilationProblems();
      for (CompilationProblem problem: problems) {
        if (problem.isHiddenProblem()) {
          return true;
        }
      }

      return false;
    }
}
