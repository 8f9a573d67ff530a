/*
 * Turns a model's recorded history, a list of method-call strings, into source text written
 * through an IExportBackend, so the output replays each call against a model or app variable. The
 * static entry points create one Export per run and hand the actions to writeCalls. For a
 * top-level run, writeCalls writes a header, the model creation and a modelPath call, then one
 * line per action: the target reference, the method name and its arguments. writeReference walks
 * an entity's unique id segment by segment, choosing method names from the static tables, and
 * records the geometry, mesh and feature tags it passes. writeCalls reads those tags while writing
 * string arguments, so it can export stored geometry and mesh files to disk and rewrite their
 * paths. ExportContext carries the flags and the open with-block target between calls, and the
 * backend is closed at the end of each writeCalls run.
 */
package com.zentaria.model.history;

import com.zentaria.api.AppModel;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.operations.GeomDefeatures;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Holds per-run state: the backend, plus the tags and model path that writeReference and
 * writeCalls share while one history is written. The constructor is private, so instances come
 * only from export, exportNested and toString, each creating a fresh one.
 */
public class Export {
    /**
     * Receives every token written; it is the backend taken from the ExportContext, or the one
     * passed to toString.
     */
    private final IExportBackend backend;
    /**
     * Directory that the automatic modelPath call writes. writeCalls sets it only when the history
     * has no one-argument modelPath call; otherwise it stays null. resolveFilePath compares the
     * backend's directory against it.
     */
    private String modelPath = null;
    /**
     * Tags of the geometry, mesh and feature that writeReference passed most recently. writeCalls
     * clears all three before writing each call's target, so while arguments are written they
     * describe that target, or a reference argument written earlier in the same call.
     */
    private String geomTag = null;
    private String meshTag = null;
    private String featureTag = null;

    /**
     * Variable that a reference starts from when neither a prefix nor the applicationNodeList
     * start applies.
     */
    public static final String modelVar = "model";
    /**
     * Variable used for ids under applicationNodeList; methods on that chain are looked up on
     * AppModel instead of Model.
     */
    private static final String appVariable = "app";

    /**
     * Whole-id replacements applied before a component-syntax id is walked. Only an id exactly
     * equal to the first column is replaced, so a batch or result feature id is written as the
     * batch or result node itself.
     */
    private static final String[][] uniqueIdRedirects = new String[][] {
        new String[] { "//@batch/@feature", "//@batch" },
        new String[] { "//@result/@feature", "//@result" }
    };

    private static final String[][] structureTable = new String[][] {
        // unique id pattern, method name, required suffix
        new String[] { "/@additionalUnit/@units", "additionalUnit", null },
        new String[] { "/@appDeclaration/@features", "declaration", null },
        new String[] { "/@appFileMenu/@feature/@features", "fileMenu", null },
        new String[] { "/@appForm/@features", "form", null },
        new String[] { "/@appFormItem/@features", "item", null },
        new String[] { "/@appFormObject/@feature/@features", "formObject", null },
        new String[] { "/@appMethod/@feature/@features", "method", null },
        new String[] { "/@appItem/@feature/@features", "item", null },
        new String[] { "/@applicationFeature/@features", "applicationFeature", null },
        new String[] { "/@appMenuBar/@feature/@features", "menuBar", null },
        new String[] { "/@appRibbon/@feature/@features", "ribbon", null },
        new String[] { "/@appToolBar/@feature/@features", "toolBar", null },
        new String[] { "/@baseUnit/@units", "baseUnit", null },
        new String[] { "/@batch/@feature/@features", "batch", null },
        new String[] { "/@bem/@features", "bem", null },
        new String[] { "/@coeff/@coeffs", "coeff", null },
        new String[] { "/@common/@features", "common", null },
        new String[] { "/@component/@components", "component", null },
        new String[] { "/@config/@configs", "config", null },
        new String[] { "/@constant/@objects", "constant", null },
        new String[] { "/@constr/@constraints", "constr", null },
        new String[] { "/@coordsys/@features", "coordSystem", null },
        new String[] { "/@cpl/@features", "cpl", null },
        new String[] { "/@dataset/@features", "dataset", null },
        new String[] { "/@derivedUnit/@units", "derivedUnit", null },
        new String[] { "/@elem/@elems", "elem", null },
        new String[] { "/@elementset/@objects", "elementSet", null },
        new String[] { "/@evaluationgroup/@features", "evaluationGroup", null },
        new String[] { "/@event/@events", "event", null },
        new String[] { "/@export/@features", "export", null },
        new String[] { "/@expr/@objects", "variable", null },
        new String[] { "/@extraDim/@features", "extraDim", null },
        new String[] { "/@extraDimSel", "extraDimSel", null },
        new String[] { "/@extraSelections", "selection", null },
        new String[] { "/@feature/@features", "feature", null },
        new String[] { "/@feature/@objects", "feature", null },
        new String[] { "/@featureInfo/@objects", "featureInfo", null },
        new String[] { "/@field/@elems", "field", null },
        new String[] { "/@field/@fields", "field", null },
        new String[] { "/@file/@objects", "file", null },
        new String[] { "/@form", "form", null },
        new String[] { "/@frame/@frames", "frame", null },
        new String[] { "/@func/@features", "func", null },
        new String[] { "/@geom/@geoms", "geom", null },
        new String[] { "/@geom/@objects", "object", null },
        new String[] { "/@geomdim/@elems", "geomdim", null },
        new String[] { "/@group/@groups", "group", null },
        new String[] { "/@hideEntities/@hides", "hideEntities", null },
        new String[] { "/@hideMesh/@hides", "hideMesh", null },
        new String[] { "/@hideObjects/@hides", "hideObjects", null },
        new String[] { "/@info/@objects", "info", null },
        new String[] { "/@init/@inits", "init", null },
        new String[] { "/@init/@objects", "init", null },
        new String[] { "/@intrule/@intrules", "intRule", null },
        new String[] { "/@massProp/@features", "massProp", null },
        new String[] { "/@material/@materials", "material", null },
        new String[] { "/@materialList/@materials", "feature", null },
        new String[] { "/@materialmodel/@models", "propertyGroup", null },
        new String[] { "/@mesh/@meshes", "mesh", null },
        new String[] { "/@methodCall", "methodCall", null },
        new String[] { "/@mglevel/@features", "mglevel", null },
        new String[] { "/@modelNode/@modelNodes", "modelNode", null },
        new String[] { "/@multiphysics/@features", "multiphysics", null },
        new String[] { "/@numerical/@features", "numerical", null },
        new String[] { "/@nodeGroup/@features", "nodeGroup", null },
        new String[] { "/@objective/@features", "objective", null },
        new String[] { "/@ode/@objects", "ode", null },
        new String[] { "/@pair/@pairs", "pair", null },
        new String[] { "/@param/@group/@groups", "param", null },
        new String[] { "/@paramCase/@paramCases", "paramCase", null },
        new String[] { "/@physics/@physints", "physics", null },
        new String[] { "/@probe/@features", "probe", null },
        new String[] { "/@problem/@problem", "problem", null },
        new String[] { "/@prop/@props", "prop", null },
        new String[] { "/@properties", "selection", "/@selection" },
        new String[] { "/@properties", "properties", null },
        new String[] { "/@quantity/@quantities", "quantity", null },
        new String[] { "/@reduced/@reducedModels", "reduced", null },
        new String[] { "/@reinit/@objects", "reinit", null },
        new String[] { "/@report/@features", "report", null },
        new String[] { "/@result/@feature/@features", "result", null },
        new String[] { "/@savePointData/@objects", "savePoint", null },
        new String[] { "/@selection/@selections", "selection", null },
        new String[] { "/@selection/@objects", "selection", null },
        new String[] { "/@shape/@shapes", "shape", null },
        new String[] { "/@sol/@solseqs", "sol", null },
        new String[] { "/@src/@elems", "src", null },
        new String[] { "/@sshape/@features", "sshape", null },
        new String[] { "/@study/@objects", "study", null },
        new String[] { "/@table/@features", "table", null },
        new String[] { "/@unitsystem/@systems", "unitSystem", null },
        new String[] { "/@virtualProp/@props", "prop", null },
        new String[] { "/@view/@views", "view", null },
        new String[] { "/@weak/@objects", "weak", null }
    };

    /**
     * Used only by writeLegacyReference. A path segment equal to a first-column name becomes a
     * call to the second-column method with that name as its argument, so Fillets is written as
     * defeaturing("Fillets").
     */
    private static final String[][] defeatureTable = new String[][] {
        // feature name, method name
        new String[] { "Fillets", "defeaturing" },
        new String[] { "Holes", "defeaturing" },
        new String[] { "ShortEdges", "defeaturing" },
        new String[] { "SliverFaces", "defeaturing" },
        new String[] { "SmallFaces", "defeaturing" },
        new String[] { "Spikes", "defeaturing" },
        new String[] { "DeleteFaces", "defeaturing" },
        new String[] { "DetachFaces", "defeaturing" }
    };

    /**
     * Applied after the table lookups in both reference walkers. A first-column method is replaced
     * by the second-column one only when the call just before it in the chain is the third column.
     * So feature right after view becomes light, and object right after savePoint becomes geom.
     */
    private static final String[][] contextRenames = new String[][] {
        // method, new method, name
        new String[] { "feature", "light", "view" },
        new String[] { "object", "geom", "savePoint" }
    };

    /**
     * Renames a plain path segment to the method name it is written as, with the first matching
     * row winning. For example, a segment expr is written as variable() and coordsys as
     * coordSystem().
     */
    private static final String[][] nameMappings = new String[][] {
        // internal name, export name
        new String[] { "additionalunit", "additionalUnit" },
        new String[] { "applicationNodeList", "app" },
        new String[] { "appMainWindow", "mainWindow" },
        new String[] { "appFile", "file" },
        new String[] { "appForms", "form" },
        new String[] { "appImage", "image" },
        new String[] { "appLibrary", "library" },
        new String[] { "appSound", "sound" },
        new String[] { "baseunit", "baseUnit" },
        new String[] { "coordsys", "coordSystem" },
        new String[] { "defeatureSelection", "detail" },
        new String[] { "derivedunit", "derivedUnit" },
        new String[] { "elementset", "elementSet" },
        new String[] { "evaluationgroup", "evaluationGroup" },
        new String[] { "exporter", "export" },
        new String[] { "expr", "variable" },
        new String[] { "intrule", "intRule" },
        new String[] { "localSubsequence", "geom" },
        new String[] { "materialList", "feature" },
        new String[] { "materialmodel", "propertyGroup" },
        new String[] { "optsequence", "opt" },
        new String[] { "savePointData", "savePoint" },
        new String[] { "sequence2D", "geom" },
        new String[] { "thermo", "capeopen" },
        new String[] { "statistics", "stat" }
    };
    
    // result of initialization, to avoid repeated complex operations    
    private static final String[][] simplifiedRedirects = stripAtMarkers(uniqueIdRedirects);
    private static final String[][] structurePrefixes = convertColumns(structureTable, 0, 2);

    /**
     * Options and cross-call state for one export: whether app history is included, whether calls
     * are grouped in with blocks, whether the run is nested, and the text of the with block
     * currently open. writeCalls reads and updates that text, so a later call can continue the
     * block or close it.
     */
    public static class ExportContext{
        /**
         * appHistory, modelMethod and recording are only reported through the getters below.
         * useWith makes writeCalls group calls into with blocks. nested is set by exportNested and
         * never cleared here.
         */
        private boolean appHistory, modelMethod, nested, useWith, recording;
        /**
         * Trimmed text of the open with(...) line, or null. writeCalls compares the next target's
         * with text against it and resets it to null after writing endwith.
         */
        private String withTarget;
        /**
         * Backend that export and exportToString give to the Export they create.
         */
        private IExportBackend backend;

        // Creates a context for recording a method call
        public static ExportContext getRecordMethodContext( boolean useWith, boolean appHistory, String withTarget ) {
          ExportContext context = new ExportContext(!appHistory, useWith);
          context.withTarget = withTarget;
          context.modelMethod = appHistory;
          context.recording = true;
          return context;
        }
        
        /**
         * Leaves every flag false and withTarget null, so calls are written without with blocks
         * and includeAppHistory reports false.
         */
        public ExportContext(IExportBackend backend){
          this.backend = backend;
        }
        
        /**
         * Uses a new JavaBackend as the output.
         */
        public ExportContext(boolean appHistory, boolean useWith){
          this(appHistory, useWith, new JavaBackend());
        }
        
        public ExportContext(boolean appHistory, boolean useWith, IExportBackend backend){
          this.appHistory = appHistory; 
          this.useWith = useWith;
          this.backend = backend;
        }
        
        public boolean includeAppHistory(){
          return appHistory;
        }
        
        public boolean isRecording(){
          return recording;
        }
        
        public boolean isModelMethod(){
          return modelMethod;
        }
    }

    private Export(IExportBackend backend){
        this.backend = backend;
    }
    
    private static String[][] convertColumns(String[][] table, int... columns) {
        String[][] res = new String[table.length][table[0].length];
        for (int row = 0; row < table.length; row++) {
            for (int col = 0; col < table[0].length; col++) {
                if (table[row][col] == null || !ArrayUtil.contains(columns, col)) {
                    res[row][col] = table[row][col];
                }else{
                    String uniequeId = table[row][col];
                    int lastIndexOf = uniequeId.lastIndexOf("@");
                    // Index 1 holds the @ of the first segment. Only a later @ marks a segment to
                    // cut, and the -1 also removes the slash in front of it.
                    if(lastIndexOf > 2){ // skip the first one which is root
                        uniequeId = uniequeId.substring(0, lastIndexOf - 1);
                    }
                    res[row][col] = ModelInternalUtil.convertEMFURItoDb(uniequeId);
                }
            }
        }  
        return res;
    }
    
    private static String[][] stripAtMarkers(String[][] s) {
        String[][] res = new String[s.length][s[0].length];
        for (int row = 0; row < s.length; row++) {
            for (int col = 0; col < s[0].length; col++) {
                String replaceAll = s[row][col].replaceAll("@", "");
                res[row][col] = replaceAll.substring(1);
            }
        }
        return res;
    }

    /**
     * Writes the model's full action history as a top-level run, with header, model creation,
     * modelPath call and footer, into the context's backend.
     */
    public static void export(Model model, ExportContext context)
            throws IOException {
        new Export(context.backend).writeCalls(model, model.hist().getActions()
                .collect(Collectors.toList()), context, null);
    }

    /**
     * Marks the context as nested before writing, so writeCalls leaves out the header, model
     * creation, modelPath call and footer. The flag stays set on the caller's context afterwards.
     */
    private static void exportNested(Model model, List<String> actions,
            ExportContext context, Map<String, String> prefixes)
            throws IOException {
        Export hs = new Export(context.backend);
        context.nested = true;
        hs.writeCalls(model, actions, context, prefixes);
    }

    /**
     * Writes the given actions as a nested run into a temporary file, then reads the file back and
     * returns its non-empty lines, each followed by a newline and with the backend's line lead
     * removed. The temporary file is deleted even when writing fails, and an IOException is
     * rethrown wrapped in FlException.
     */
    public static String exportToString(Model model, List<String> actions,
            ExportContext context, Map<String, String> prefixes) {
        try {
            StringBuilder res = new StringBuilder();
            String historyExportExt = ImageTokenService.getInstance()
                    .resolveExtension(".java");
            File tempJavaFile = FileManagerUtil.createTempFile(historyExportExt,
                    model.tag());
            try {
                // The backend now writes to the temporary file. writeCalls closes it at its end,
                // before the file is read back below.
                context.backend.init(tempJavaFile, historyExportExt);
                exportNested(model, actions, context, prefixes);
                for (String line : FlFileUtil.readLines(tempJavaFile)) {
                    // A freshly started line holds the lead text the backend puts at line start;
                    // it is cut from each read line that begins with it.
                    context.backend.startLine();
                    String pre = context.backend.getLine();
                    if (line.startsWith(pre))
                        line = line.substring(pre.length());
                    if (line.length() > 0)
                        res.append(line).append("\n");
                }
            } finally {
                // The null and exists checks let cleanup pass quietly when the file was never
                // created or is already gone.
                if (tempJavaFile != null && tempJavaFile.exists())
                    FlFileUtil.deleteFile(tempJavaFile);
            }
            return res.toString();
        } catch (IOException e) {
            throw new FlException(e);
        }
    }

    /**
     * Passes no prefix map, so the reference starts from modelVar or, for applicationNodeList ids,
     * from the app variable.
     */
    public static String toString(ModelEntityRef mer, String modelVar,
            IExportBackend backend) {
        return toString(mer, modelVar, backend, null);
    }

    /**
     * Writes only the accessor chain for mer onto a fresh backend line and returns it trimmed. The
     * tags set during the walk stay in this throwaway Export and do not affect any other run.
     */
    public static String toString(ModelEntityRef mer, String modelVar,
            IExportBackend backend, Map<String, String> prefixes) {
        Export hs = new Export(backend);
        backend.startLine();
        hs.writeReference(mer, modelVar, prefixes);
        return backend.getLine().trim();
    }

    /**
     * Writes the actions in order. Each action becomes either a verbatim statement line or a call
     * line built from the target reference, the method name and the arguments. Some string
     * arguments also write geometry or mesh files to disk. The backend is closed at the end
     * whether or not writing succeeds, so an Export and its backend serve a single run.
     */
    private void writeCalls(Model model, List<String> actions,
            ExportContext context, Map<String, String> prefixes)
            throws IOException {
        // With component syntax off, each action is converted into one or more legacy calls. An
        // action that fromComponentSyntax returns null for is kept as it is. The converted calls
        // go back to strings because the loops below parse strings.
        if (!ComponentSyntaxUtil.isEnabled()) {
            // Legacy mode
            List<String> list2 = new ArrayList<String>();
            for (String l : actions) {
                MethodCall[] calls = ComponentSyntaxUtil
                        .fromComponentSyntax(new MethodCall(l));
                if (calls == null) {
                    list2.add(l);
                } else {
                    for (MethodCall call2 : calls)
                        list2.add(call2.toString());
                }
            }
            actions = list2;
        }
        // One explicit one-argument modelPath call anywhere in the history is enough to suppress
        // the automatic modelPath call below.
        boolean modelPathCall = false;
        for (int i = 0; i < actions.size(); i++) {
            String c = actions.get(i);
            MethodCall mc = new MethodCall(c);
            int nArgs = mc.getNArgs();
            if ("modelPath".equals(mc.getMethod()) && nArgs == 1)
                modelPathCall = true;
        }

        // The author goes into the header only when the preference is on and the model's author is
        // not blank; a blank author is passed as null.
        String author = null;
        if (Preferences.getInstance()
                .getBooleanPreference("general.historyexport.author")) {
            author = model.author();
            if (author.trim().length() == 0)
                author = null;
        }

        if (!context.nested) {
            backend.writeHeader(author);
            backend.createModel(modelVar);
        }

        // modelPath is computed even for nested runs because resolveFilePath compares against it.
        // A model with an empty save location uses the backend's own directory instead.
        if (!modelPathCall) {
            String loc = model.getSaveLocation().getPath();
            if ("".equals(loc)) {
                modelPath = backend.getParentFilePath();
            } else {
                modelPath = FileManagerUtil.getModelPath(loc, model.tag());
            }
            // Only a top-level run with a non-empty path writes the model.modelPath(path) line.
            if (!context.nested && modelPath != null && !modelPath.isEmpty()) {
                backend.startLine();
                backend.writeVoidCallPrefix();
                backend.writeVar(modelVar);
                backend.writeFieldAccess();
                backend.startMethodCall(Model.class, "modelPath", 1);
                backend.writeValue(modelPath);
                backend.endMethodCall();
                backend.endLine(true);
            }
        }

        // The try ensures the footer-independent backend.close runs even when an action fails
        // partway through.
        try {
        // Counted over the whole run, so the temporary names temp0, temp1 and so on never repeat
        // between calls.
        int nTemporaryArrays = 0;
        for (int i = 0; i < actions.size(); i++) {
            String c = actions.get(i);
            MethodCall mc = new MethodCall(c);
            int nArgs = mc.getNArgs();
            // Actions that the context excludes produce no output at all.
            if (!mc.shouldExport(context))
                continue;

            if (!mc.hasStatement()) {

                // Of consecutive set calls on the same entity with the same number of arguments,
                // and for two arguments the same first argument, only the last is written. For
                // example, set(size, 1) directly followed by set(size, 2) leaves only the second.
                // Arguments are compared with equals.
                if (i < actions.size() - 1 && "set".equals(mc.getMethod())
                        && nArgs >= 1 && nArgs <= 2) {
                    c = actions.get(i + 1);
                    MethodCall mc2 = new MethodCall(c);

                    if ("set".equals(mc2.getMethod())
                            && mc.getThis().getUniqueId()
                                    .equals(mc2.getThis().getUniqueId())
                            && mc2.getNArgs() == nArgs
                            && (nArgs == 1 || mc.getArg(0)
                                    .equals(mc2.getArg(0)))) {
                        continue;
                    }
                }
                // Cleared so the tags reflect only this call's target; writeReference below sets
                // them again as it walks the target.
                geomTag = meshTag = featureTag = null;

                String[] arrayVariableJavaLangStrings = new String[nArgs];
                // A backend that cannot write array literals inline gets each array argument of
                // the listed types declared first as a tempN variable. The name is stored at the
                // argument's index; null there means the argument is written inline.
                if (!backend.supportsArrayInitialization()) {
                    for (int j = 0; j < nArgs; j++) {
                        Object arg = mc.getArg(j);
                        String var = "temp" + nTemporaryArrays;
                        boolean done = false;
                        if (arg instanceof boolean[]) {
                            backend.declareVariable(var, (boolean[]) arg);
                            done = true;
                        } else if (arg instanceof boolean[][]) {
                            backend.declareVariable(var, (boolean[][]) arg);
                            done = true;
                        } else if (arg instanceof double[]) {
                            backend.declareVariable(var, (double[]) arg);
                            done = true;
                        } else if (arg instanceof double[][]) {
                            backend.declareVariable(var, (double[][]) arg);
                            done = true;
                        } else if (arg instanceof int[]) {
                            backend.declareVariable(var, (int[]) arg);
                            done = true;
                        } else if (arg instanceof int[][]) {
                            backend.declareVariable(var, (int[][]) arg);
                            done = true;
                        } else if (arg instanceof String[]) {
                            backend.declareVariable(var, (String[]) arg);
                            done = true;
                        } else if (arg instanceof String[][]) {
                            backend.declareVariable(var, (String[][]) arg);
                            done = true;
                        } else if (arg instanceof EVAL[]) {
                            backend.declareVariable(var, (EVAL[]) arg);
                            done = true;
                        }
                        if (done) {
                            arrayVariableJavaLangStrings[j] = var;
                            nTemporaryArrays++;
                        }
                    }
                }

                Class<?> cls = null;
                // Without with blocks, the line is the target reference, a field access and the
                // call. A disabled action is written as a comment.
                if (!context.useWith) {
                    backend.startLine();
                    if (mc.isDisabled()) {
                        backend.startComment();
                    }
                    cls = writeReference(mc.getThis(), modelVar, prefixes);
                    backend.writeFieldAccess();
                } else {
                    // For calls allowed inside a with block, the with(target) text is first built
                    // on a scratch line and compared with the text of the open block.
                    if(ApplicationUtil.isSupportedByWith( mc )) {
                      backend.startLine();
                      backend.startMethodCall("with", 1);
                      cls = writeReference(mc.getThis(), modelVar, prefixes);
                      backend.endMethodCall();
                      String newWithTarget = backend.getLine().trim();
                      // A new target closes any open block with endwith(). Because that starts a
                      // new line, the with(target) line is rebuilt before it is ended and
                      // remembered. When no block is open, the scratch line itself is ended and
                      // becomes the with line.
                      if (!newWithTarget.equals(context.withTarget)) {
                          if (context.withTarget != null) {
                              backend.startLine();
                              backend.startMethodCall("endwith", 0);
                              backend.endMethodCall();
                              backend.endLine(true);
                              backend.startLine();
                              backend.startMethodCall("with", 1);
                              cls = writeReference(mc.getThis(), modelVar, prefixes);
                              backend.endMethodCall();
                          }
                          backend.endLine(true);
                          context.withTarget = newWithTarget;
                          backend.startLine();
                          if (mc.isDisabled()) {
                              backend.startComment();
                          }
                      } else {
                          // Same target as the open block: a new line is started in place of the
                          // scratch line without ending it, and the call joins the block.
                          backend.startLine();
                          if (mc.isDisabled()) {
                              backend.startComment();
                          }
                      }
                      // Indents the call inside the with block; no field access comes before the
                      // method name here.
                      backend.writeVar("  ");
                      
                    } else {
                        
                        // end a current with as the method call is not supported by with
                        if (context.withTarget != null) {
                            // Ends the open block before the call is written normally on its own
                            // line.
                            backend.startLine();
                            backend.startMethodCall("endwith", 0);
                            backend.endMethodCall();
                            backend.endLine(true);
                            context.withTarget = null;
                        }
                        
                        backend.startLine();
                        if (mc.isDisabled()) {
                            backend.startComment();
                        }
                        cls = writeReference(mc.getThis(), modelVar, prefixes);
                        backend.writeFieldAccess();
                        
                    }
                }

                String method = mc.getMethod();
                // cls is the target's type from writeReference, or null when it could not be
                // determined, and is passed so the backend can look up the method.
                backend.startMethodCall(cls, method, nArgs);

                // An action parsed without an argument list gets the backend's omitted-arguments
                // marker.
                if(!mc.gotArgs()) {
                    backend.writeOmittedArguments();
                }
                
                for (int j = 0; j < nArgs; j++) {
                    if (j > 0) {
                        backend.writeArgumentSeparator();
                    }
                    Object arg = mc.getArg(j);
                    // A comments call on the root / whose key starts with modeldescr_, partdescr_
                    // or geomdescr_ writes the localized text in place of the key.
                    if (j == 0 && nArgs == 1
                            && "/".equals(mc.getThis().getUniqueId())
                            && "comments".equals(mc.getMethod())
                            && arg instanceof String) {
                        String sarg = (String) arg;
                        if (sarg.startsWith("modeldescr_")
                                || sarg.startsWith("partdescr_")
                                || sarg.startsWith("geomdescr_"))
                            arg = FlLocale.getString(sarg);
                    }
                    // A temporary array variable declared above is written by name instead of its
                    // contents.
                    if (arrayVariableJavaLangStrings[j] != null) {
                        backend.writeVar(arrayVariableJavaLangStrings[j]);
                    } else {
                        
                        // When the call takes varargs and the backend supports them, a last
                        // argument that is a one-dimensional boolean, double, int or String array
                        // is spread into separate arguments. An empty array writes no values.
                        // Other arrays, including two-dimensional ones, fall through to the
                        // writers below.
                        if (j == nArgs - 1 && mc.useVarArgs() && backend.supportsVarArgsMethodCalls() && arg != null && arg.getClass().isArray()) {
                            if(arg instanceof boolean[]) {
                                boolean[] boolArray = (boolean[]) arg;
                                for(int k = 0; k < boolArray.length; k++) {
                                    backend.writeValue(boolArray[k]);
                                    if( k < boolArray.length-1) {
                                        backend.writeArgumentSeparator();
                                    }
                                }
                                continue;
                            }else if(arg instanceof double[]) {
                                double[] doubleArray = (double[]) arg;
                                for(int k = 0; k < doubleArray.length; k++) {
                                    backend.writeValue(doubleArray[k]);
                                    if( k < doubleArray.length-1) {
                                        backend.writeArgumentSeparator();
                                    }
                                }
                                continue;
                            }else if(arg instanceof int[]) {
                                int[] intArray = (int[]) arg;
                                for(int k = 0; k < intArray.length; k++) {
                                    backend.writeValue(intArray[k]);
                                    if( k < intArray.length-1) {
                                        backend.writeArgumentSeparator();
                                    }
                                }
                                continue;
                            }else if(arg instanceof String[]) {
                                String[] stringArray = (String[]) arg;
                                for(int k = 0; k < stringArray.length; k++) {
                                    backend.writeValue(stringArray[k]);
                                    if( k < stringArray.length-1) {
                                        backend.writeArgumentSeparator();
                                    }
                                }
                                continue;
                            }
                        }
            
                        // Each argument type has its own writer; any type not listed ends the
                        // export with an internal error.
                        if (arg == null) {
                            backend.writeNullValue();
                        } else if (arg instanceof MethodCall.NullString) {
                            backend.writeNullStringValue();
                        } else if (arg instanceof Boolean) {
                            backend.writeValue(((Boolean) arg).booleanValue());
                        } else if (arg instanceof boolean[]) {
                            backend.writeValue((boolean[]) arg);
                        } else if (arg instanceof boolean[][]) {
                            backend.writeValue((boolean[][]) arg);
                        } else if (arg instanceof Double) {
                            backend.writeValue(((Double) arg).doubleValue());
                        } else if (arg instanceof double[]) {
                            backend.writeValue((double[]) arg);
                        } else if (arg instanceof double[][]) {
                            backend.writeValue((double[][]) arg);
                        } else if (arg instanceof Integer) {
                            backend.writeValue(((Integer) arg).intValue());
                        } else if (arg instanceof int[]) {
                            backend.writeValue((int[]) arg);
                        } else if (arg instanceof int[][]) {
                            backend.writeValue((int[][]) arg);
                        } else if (arg instanceof Character) {
                            backend.writeValue(((Character) arg).charValue());
                        } else if (arg instanceof ModelEntityRef) {
                            // A reference argument is written as its own chain and may change
                            // geomTag, meshTag and featureTag for later arguments of the same
                            // call.
                            writeReference((ModelEntityRef) arg, modelVar,
                                    prefixes);
                        } else if (arg instanceof String) {
                            String sarg = (String) arg;
                            // Inside a geometry, when the second argument is Composite or
                            // EditObject, the feature tagged by the first argument has its stored
                            // data exported to the path resolveFilePath gives; for a bare file
                            // name that path lies in the backend's directory. A lost feature or a
                            // failed export becomes a comment in the output and does not stop the
                            // run.
                            if (geomTag != null) {
                                if (j == 1 && sarg.equals("Composite")) {
                                    String geomFeatTag = (String) mc.getArg(0);
                                    if (model.geom().index(geomTag) == -1
                                            || model.geom(geomTag).feature()
                                                    .index(geomFeatTag) == -1) {
                                        backend.addComment("The geometry object below is lost and cannot be exported");
                                    } else {
                                        try {
                                            String path = resolveFilePath(model.geom(geomTag).feature(geomFeatTag).
                                            getString("filename"),
                                                    true);
                                            model.geom(geomTag).feature(geomFeatTag)
                                                    .exportStored(path);
                                        } catch (FlException ex) {
                                            backend.addComment("Failed to export geometry:");
                                            backend.addComment(FlLocale.getErrorString(ex
                                                    .getMessage()));
                                        }
                                    }
                                } else if (j == 1 && sarg.equals("EditObject")) {
                                    String geomFeatTag = (String) mc.getArg(0);
                                    if (model.geom().index(geomTag) == -1
                                            || model.geom(geomTag).feature()
                                                    .index(geomFeatTag) == -1) {
                                        backend.addComment("The geometry object below is lost and cannot be exported");
                                    } else {
                                        try {
                                            String s = model.geom(geomTag)
                                            .feature(geomFeatTag).getString("filename");
                                            // EditObject data is exported only when the feature's
                                            // filename is non-empty, whereas Composite is exported
                                            // with whatever filename it holds.
                                            if (s.length() > 0) {
                                            String path = resolveFilePath(s, true);
                                                model.geom(geomTag)
                                                        .feature(geomFeatTag)
                                                        .exportStored(path);
                                            }
                                        } catch (FlException ex) {
                                            backend.addComment("Failed to export geometry:");
                                            backend.addComment(FlLocale.getErrorString(ex.getMessage()));
                                        }
                                    }
                                } else if (j == 0
                                        && mc.getMethod().equals("setGeom")) {
                                    sarg = resolveFilePath(sarg, true);
                                    if (model.geom().index(geomTag) == -1) {
                                        backend.addComment("The geometry is lost and cannot be exported");
                                    } else {
                                        try {
                                            model.geom(geomTag).exportFinal(
                                                    sarg);
                                        } catch (FlException ex) {
                                            backend.addComment("Failed to export geometry:");
                                            backend.addComment(FlLocale.getErrorString(ex
                                                    .getMessage()));
                                        }
                                    }
                                }
                            } else if (meshTag != null && j == 1
                                    && sarg.equals("MeshObject")) {
                                // Same handling for a MeshObject inside a mesh. Here
                                // resolveFilePath runs outside the try, so only a failure of the
                                // export itself is turned into a comment.
                                String meshFeatTag = (String) mc.getArg(0);
                                if (model.mesh().index(meshTag) == -1
                                        || model.mesh(meshTag).feature()
                                                .index(meshFeatTag) == -1) {
                                    backend.addComment("The mesh object below is lost and cannot be exported");
                                } else {
                                    String path = resolveFilePath(model.mesh(meshTag)
                                            .feature(meshFeatTag)
                                            .getString("filename"), true);
                                    try {
                                        model.mesh(meshTag)
                                                .feature(meshFeatTag)
                                                .exportStored(path);
                                    } catch (FlException ex) {
                                        backend.addComment("Failed to export mesh:");
                                        backend.addComment(FlLocale.getErrorString(ex
                                                .getMessage()));
                                    }
                                }
                            }

                            // A filename value set on a file-based feature, a MeshObject in a mesh
                            // or a Composite or EditObject in a geometry, is resolved with
                            // exportStored false. A bare name is then prefixed with the backend's
                            // directory only when that directory differs from modelPath. The mesh
                            // tag is checked before the geometry tag.
                            if (featureTag != null
                                    && (meshTag != null || geomTag != null)
                                    && j == 1
                                    && mc.getArg(0) instanceof String
                                    && ((String) mc.getArg(0)).equals(
                                            "filename")) {
                                if (meshTag != null
                                        && model.mesh().index(meshTag) >= 0) {
                                    MeshSequence mso = model.mesh(meshTag);
                                    if (mso.feature().index(featureTag) >= 0
                                            && mso.feature(featureTag)
                                                    .getOperationID().equals(
                                                            "MeshObject"))
                                        sarg = resolveFilePath(sarg, false);
                                } else if (geomTag != null
                                        && model.geom().index(geomTag) >= 0) {
                                    GeomSequence gso = model.geom(geomTag);
                                    if (gso.feature().index(featureTag) >= 0) {
                                        String op = gso.feature(featureTag)
                                                .getOperationID();
                                        if (op.equals("Composite")
                                                || op.equals("EditObject"))
                                            sarg = resolveFilePath(sarg, false);
                                    }
                                }
                            }
                            backend.writeValue(sarg);
                        } else if (arg instanceof String[]) {
                            backend.writeValue((String[]) arg);
                        } else if (arg instanceof String[][]) {
                            backend.writeValue((String[][]) arg);
                        } else if (arg instanceof EVAL[]) {
                            backend.writeValue((EVAL[]) arg);
                        } else {
                            throw new RuntimeException("Internal model error.");
                        }
                    }
                }
                backend.endMethodCall();

                backend.endLine(true);

            } else {
                // An action that carries a whole statement is written verbatim, commented out when
                // disabled, and ended with endLine(false) where call lines use endLine(true).
                backend.startLine();
                if (mc.isDisabled()) {
                    backend.startComment();
                }
                String statement = mc.getStatement();
                backend.writeVar(statement);
                backend.endLine(false);
            }
        }
        // A with block still open after the last action is closed here, and withTarget is reset so
        // the context starts with no open block.
        if (context.withTarget != null) {
            backend.startLine();
            backend.startMethodCall("endwith", 0);
            backend.endMethodCall();
            backend.endLine(true);
            context.withTarget = null;
        }
        if (!context.nested) {
            backend.writeFooter();
        }
        } finally {
            // Closes the backend even when an action failed, so its output is finished at the end
            // of every run.
            backend.close();
        }
    }

    /**
     * Writes the accessor chain for mer's unique id and returns the class of the last object
     * reached, or null once a type cannot be determined. Ids whose second character is / use the
     * component syntax walked here; all others go to writeLegacyReference. The chain starts from a
     * prefix variable, the app variable, or javaLangString.
     */
    private Class<?> writeReference(ModelEntityRef mer, String javaLangString,
            Map<String, String> prefixes) {
        String uid = mer.getUniqueId();
        if (uid.length() > 1 && uid.charAt(1) == '/') {
            // Component syntax
            for (int i = 0; i < uniqueIdRedirects.length; i++) {
                if (uid.equals(uniqueIdRedirects[i][0]))
                    uid = uniqueIdRedirects[i][1];
            }
            String methodName = null;
            Class<?> cls = Model.class;
            int pos = 1;
            backend.writeVoidCallPrefix();
            Pair<String, Integer> m = lookupPrefix(
                    uid, prefixes);
            // A matching prefix supplies the variable and the position after it. Its type is
            // unknown, so cls becomes null. If the prefix covers the whole id, nothing follows the
            // variable and null is returned.
            if (m != null) {
                backend.writeVar(m.getFirst());
                if (uid.length() == m.getSecond().intValue())
                    // method omitted, needs to be written by client
                    return null;
                pos = m.getSecond().intValue();
                cls = null;
            } else
                if (uid.startsWith("//@applicationNodeList/") || uid.equals("//@applicationNodeList")) {
                    pos = "//@applicationNodeList".length();
                    cls = AppModel.class;
                    backend.writeVar(appVariable);
                } else {
                backend.writeVar(javaLangString);
            }
            // Each pass consumes one segment. A structureTable row with a quoted value is tried
            // first; failing that, the segment is read as a plain /@name.
            while (pos < uid.length()) {
                backend.writeFieldAccess();
                boolean redirectFound = false;
                for (int i = 0; i < structureTable.length; i++) {
                    if (!redirectFound) {
                        String value = null;
                        for (String attribute : new String[] { "name", "tag",
                                "key" }) {
                            String pat1 = structureTable[i][0] + "["
                                    + attribute + "=";
                            if (uid.indexOf(pat1, pos) == pos) {
                                // The extra 1 skips the opening quote. The value then runs up to a
                                // quote that is directly followed by ]; any other quote is kept as
                                // part of the value.
                                pos += pat1.length() + 1;
                                StringBuilder sb = new StringBuilder();
                                while (true) {
                                    char ch = uid.charAt(pos++);
                                    if (ch == '\'' && uid.charAt(pos) == ']') {
                                        value = sb.toString();
                                        pos++;
                                        // A key value must be followed by /@value, and a row with
                                        // a suffix requires that suffix next. Both are skipped,
                                        // and a missing one is an internal error.
                                        if ("key".equals(attribute)) {
                                            if (!uid.startsWith("/@value", pos))
                                                throw new RuntimeException(
                                                        "Internal model error.");
                                            pos += "/@value".length();
                                        }
                                        String pat2 = structureTable[i][2];
                                        if (pat2 != null) {
                                            if (!uid.startsWith(pat2, pos))
                                                throw new RuntimeException(
                                                        "Internal model error.");
                                            pos += pat2.length();
                                        }
                                        break;
                                    }
                                    // %xx is read as two hexadecimal digits giving one character,
                                    // so %2F adds a slash to the value.
                                    if (ch == '%') {
                                        String hex = uid.substring(pos,
                                                pos + 2);
                                        pos += 2;
                                        ch = (char) Integer.parseInt(hex, 16);
                                    }
                                    sb.append(ch);
                                }
                            }
                        }
                        // The tags recorded here are the ones writeCalls later uses to find the
                        // geometry, mesh or feature behind string arguments.
                        if (value != null) {
                            String structureName = structureTable[i][1];
                            if (structureName.equals("geom")) {
                                geomTag = value;
                            } else if (structureName.equals("mesh")) {
                                meshTag = value;
                            } else if (structureName.equals("feature")) {
                                featureTag = value;
                            }
                            // The rename depends on the previous call in this chain, so
                            // feature(...) right after view(...) is written as light(...).
                            if (methodName != null) {
                                for (String[] row : contextRenames) {
                                    if (structureName.equals(row[0])
                                            && methodName.equals(row[2])) {
                                        structureName = row[1];
                                        break;
                                    }
                                }
                            }
                            backend.startMethodCall(cls, structureName, 1);
                            backend.writeValue(value);
                            backend.endMethodCall();
                            // The next type is the return type of method(String) on the current
                            // class, found by reflection.
                            if (cls != null)
                                cls = findReturnType(cls, structureName,
                                        String.class);
                            methodName = structureName;
                            redirectFound = true;
                        }
                    }
                }
                // No row matched: pos skips the /@ and the segment up to the next / becomes a
                // zero-argument call, after the name mappings and context renames are applied.
                if (!redirectFound) {
                    pos += 2;
                    int i = uid.indexOf('/', pos);
                    if (i < 0)
                        i = uid.length();
                    String name = uid.substring(pos, i);
                    pos = i;
                    // defeature.N is written as defeaturing with the N-th entry of
                    // GeomDefeatures.getNames(), so defeature.0 uses the first entry. A
                    // non-numeric N is an internal error.
                    if (name.startsWith("defeature.")) {
                        try {
                            int num = Integer.parseInt(name
                                    .substring(name.indexOf('.') + 1));
                            String defeatureMethod = "defeaturing";
                            backend.startMethodCall(cls, defeatureMethod, 1);
                            backend.writeValue(GeomDefeatures.getNames()[num]);
                            backend.endMethodCall();
                            if (cls != null)
                                cls = findReturnType(cls, defeatureMethod,
                                        String.class);
                            continue;
                        } catch (NumberFormatException e) {
                            throw new RuntimeException("Internal model error.");
                        }
                    }
                    // A bracket in a plain segment means no structureTable row fits it, which is
                    // treated as an internal error.
                    if (name.indexOf('[') >= 0)
                        throw new RuntimeException("Internal model error.");
                    for (String[] row : nameMappings) {
                        if (name.equals(row[0])) {
                            name = row[1];
                            break;
                        }
                    }
                    if (methodName != null) {
                        for (String[] row : contextRenames) {
                            if (name.equals(row[0])
                                    && methodName.equals(row[2])) {
                                name = row[1];
                                break;
                            }
                        }
                    }
                    backend.startMethodCall(cls, name, 0);
                    backend.endMethodCall();
                    if (cls != null)
                        cls = findReturnType(cls, name);
                    methodName = name;
                }
            }
            return cls;
        }
        return writeLegacyReference(mer, javaLangString, prefixes);
    }

    /**
     * Looks up a public method with the given parameter types on cls and returns its return type,
     * or null when the method is missing or not accessible. The walkers stop calling this once cls
     * is null, so the rest of the chain stays untyped.
     */
    private Class<?> findReturnType(Class<?> cls, String methodName,
            Class<?>... argCls) {
        try {
            Method method = cls.getMethod(methodName, argCls);
            return method.getReturnType();
        } catch (SecurityException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Walks a legacy slash-separated id without @ markers, much as writeReference does, using
     * simplifiedRedirects, structurePrefixes and the /applicationNodeList start. It returns the
     * final class or null.
     */
    private Class<?> writeLegacyReference(ModelEntityRef mer,
            String javaLangString, Map<String, String> prefixes) {
        // Legacy pre-component syntax
        String uid = mer.getUniqueId();
        for (int i = 0; i < simplifiedRedirects.length; i++) {
            if (uid.equals(simplifiedRedirects[i][0]))
                uid = simplifiedRedirects[i][1];
        }
        int n = uid.length();
        Class<?> cls = Model.class;
        String methodName = null;
        String attribute = null;
        int pos = 1;
        backend.writeVoidCallPrefix();
        Pair<String, Integer> m = lookupPrefix(uid,
                prefixes);
        if (m != null) {
            backend.writeVar(m.getFirst());
            if (uid.length() == m.getSecond().intValue())
                // method omitted, needs to be written by client
                return null;
            pos = m.getSecond().intValue();
            cls = null;
        } else if (uid.startsWith("/applicationNodeList/") || uid.equals("/applicationNodeList")) {
            pos = "/applicationNodeList".length();
            cls = AppModel.class;
            backend.writeVar(appVariable);
        } else {
            backend.writeVar(javaLangString);
        }
        // Each pass skips one slash and tries structurePrefixes. A prefix followed by / takes the
        // next segment as its value, written as structureName(value).
        while (pos < n) {
            if (uid.charAt(pos) == '/')
                pos++;
            boolean redirectFound = false;
            for (int i = 0; i < structurePrefixes.length; i++) {
                if (!redirectFound) {
                    String value = null;
                    String pat1 = structurePrefixes[i][0] + "/";
                    if (uid.indexOf(pat1, pos) == pos) {
                        pos += pat1.length();
                        StringBuilder sb = new StringBuilder();
                        while (pos < n) {
                            char ch = uid.charAt(pos++);
                            if (ch == '/')
                                break;
                            sb.append(ch);
                        }
                        value = sb.toString();
                    }
                    if (value != null) {
                        String structureName = structurePrefixes[i][1];
                        if (structureName.equals("geom")) {
                            geomTag = value;
                        } else if (structureName.equals("mesh")) {
                            meshTag = value;
                        } else if (structureName.equals("feature")) {
                            featureTag = value;
                        }
                        if (methodName != null) {
                            for (String[] row : contextRenames) {
                                if (structureName.equals(row[0])
                                        && methodName.equals(row[2])) {
                                    structureName = row[1];
                                    break;
                                }
                            }
                        }
                        backend.writeFieldAccess();
                        backend.startMethodCall(cls, structureName, 1);
                        backend.writeValue(value);
                        backend.endMethodCall();
                        if (cls != null)
                            cls = findReturnType(cls, structureName,
                                    String.class);
                        methodName = structureName;
                        redirectFound = true;
                    }
                }
            }
            // Otherwise the segment is read on its own. name[x] after a selection call becomes
            // extraDimSel(x); after any other call the brackets are dropped and the remembered
            // attribute becomes the argument. A segment starting with @ writes nothing and is kept
            // as that attribute until the next plain segment.
            if (!redirectFound) {
                int i = uid.indexOf('/', pos);
                if (i < 0)
                    i = uid.length();
                String name = uid.substring(pos, i);
                pos = i;
                String value = null;
                if (name.endsWith("]")) {
                    i = name.indexOf("[");
                    if ("selection".equals(methodName)) {
                        value = name.substring(i + 1, name.length() - 1);
                        name = "extraDimSel";
                    } else {
                        name = name.substring(0, i);
                        value = attribute;
                    }
                }
                if (name.startsWith("@")) {
                    attribute = name.substring(1);
                } else {
                    attribute = null;
                    // A defeature name such as Holes becomes defeaturing("Holes"); all rows are
                    // checked, but each name appears only once.
                    for (String[] row : defeatureTable) {
                        if (row[0].equals(name)) {
                            value = name;
                            name = row[1];
                        }
                    }
                    for (String[] row : nameMappings) {
                        if (name.equals(row[0])) {
                            name = row[1];
                            break;
                        }
                    }
                    if (methodName != null) {
                        for (String[] row : contextRenames) {
                            if (name.equals(row[0])
                                    && methodName.equals(row[2])) {
                                name = row[1];
                                break;
                            }
                        }
                    }
                    backend.writeFieldAccess();
                    // A segment with a value gets a one-argument call, and its return type is
                    // looked up with a String parameter; any other segment gets a zero-argument
                    // call.
                    if (value == null) {
                        backend.startMethodCall(cls, name, 0);
                    } else {
                        backend.startMethodCall(cls, name, 1);
                        backend.writeValue(value);
                    }
                    backend.endMethodCall();
                    if (cls != null) {
                        if (value == null) {
                            cls = findReturnType(cls, name);
                        } else {
                            cls = findReturnType(cls, name, String.class);
                        }
                    }
                    methodName = name;
                }
            }
        }
        return cls;
    }

    /**
     * Marker that may begin a stored file name; resolveFilePath replaces it with the exported
     * file's name without its extension.
     */
    private String fileNamePlaceholder() {
        return "$FILENAME$";
    }
    
    /**
     * Changes only a bare file name, one with no parent directory. A leading $FILENAME$ becomes
     * the backend file's name without extension. The backend's directory is put in front when it
     * differs from modelPath or when exportStored is set. For example, backend file Demo.java in
     * directory D, path $FILENAME$_part.dat and exportStored true give D, the separator and
     * Demo_part.dat. A path that already has a directory comes back unchanged.
     */
    private String resolveFilePath(String path, boolean exportStored)
            throws IOException {
        String file = backend.getFileName();
        String modelName = file.substring(0, file.lastIndexOf("."));
        
        if ("".equals(FileManagerUtil.getParentPath(path, FileOpFlags.DEFAULT))) {
            String filePath = backend.getParentFilePath();
            if (path.startsWith(fileNamePlaceholder())) {
                path = modelName + path.substring(fileNamePlaceholder().length());
            }
            if (!FlStringUtil.equals(filePath, modelPath) || exportStored) {
                path = filePath + SystemUtil.getClientFileSeparator() + path;
            }
        } 
        return path;
    }

    private Pair<String, Integer> lookupPrefix(
            String uid, Map<String, String> prefixes) {
        if (prefixes != null && !prefixes.isEmpty()) {
            while (true) {
                String v = prefixes.get(uid);
                if (v != null) {
                    return new Pair(v, Integer.valueOf(uid.length()));
                }
                int i = uid.lastIndexOf('/');
                if (i < 0)
                    return null;
                uid = uid.substring(0, i);
                if (uid.length() <= 1)
                    return null;
            }
        }
        return null;
    }
}
