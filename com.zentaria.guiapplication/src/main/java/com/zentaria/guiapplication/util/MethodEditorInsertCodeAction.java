/*
 * Generates code for the selected model tree node and inserts it into the current method editor.
 * isAvailable tests the action's type against a set of types built from two sources: the node's
 * attribute descriptor tags and the feature data provider's copy-as-code flags. For editor-type
 * nodes that set is cached in the prepare context. execute builds a CodeGenerator over a parser
 * context for the model. buildEdit chooses the generated text and a selection range by action
 * type, and the method editor helper inserts the text. execute returns false in every case.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.applapi.variables.VariableData;
import com.zentaria.application.util.CodeGenerator;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.application.util.AppFeatureContainer;
import com.zentaria.application.util.ParserSupport;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.guimph.views.MethodEditorHelper;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.edit.util.CopyAsCodeInfo;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.featuredata.ApplicationFormsFeatureData;
import com.zentaria.model.featuredata.NonEntityProviderFactory;
import com.zentaria.model.history.Export;
import com.zentaria.model.history.JavaBackend;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.simple.SimpleAppFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.CodeSnippet;
import com.zentaria.util.methods.ArrayUtil;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MethodEditorInsertCodeAction extends EditorTemplateAction {
  /**
   * This is set by onPrepare. It is the shared context in which getActionTypeCache stores the
   * computed action type set, so later calls with the same context reuse it.
   */
  private com.zentaria.guimph.views.treeaction.TreeActionContext cache = null;

  public MethodEditorInsertCodeAction(EditorTemplatesTree.ActionTypes actionType) {
    super(actionType);
  }

  /**
   * The insert-code action puts code into the method editor (its own execute) and creates no form
   * features, so it has no targets.
   */
  @Override
  protected List<PropFeature> findTargets(FeatureBuilder.RowNumberingBuilder builder, PropFeature element) {
    return null;
  }

  public boolean isEditorType(String editorTypeId) {
    // The METHOD name is lower-cased before the comparison, so the id must already be lower case.
    // For example "method" matches but "METHOD" does not.
    return IEditorDesktop.EditorType.METHOD.name().toLowerCase().equals(editorTypeId);
  }

  @Override
  public boolean isAvailable() {
    // Editor-type nodes read the cached set. Other nodes rebuild the set on every call.
    if (this.isEditorTypeNode(this.featureNode)) {
      return this.getActionTypeCache().actionTypes.contains(this.actionType);
    } else {
      if (this.getEntity() instanceof AppBuilderFeature) {
        AppBuilderFeature feature = (AppBuilderFeature)this.getEntity();
        // A form-local feature is hidden when a method editor is open and the feature is not
        // exposed to that editor's feature. With no open method editor this check is skipped.
        if (ApplicationUtil.isFormLocalFeature(feature) && ((IEditorDesktop)this.window).getCurrentMethodEditor() != null && !ApplicationUtil.isFormLocalExposed(feature, ((IEditorDesktop)this.window).getCurrentMethodEditor().getFeature())) {
          return false;
        }
      }

      Set<EditorTemplatesTree.ActionTypes> actionTypes = EnumSet.noneOf(EditorTemplatesTree.ActionTypes.class);
      this.collectActionTypes(actionTypes);
      this.collectCopyAsCodeActionTypes(actionTypes);
      return actionTypes.contains(this.actionType);
    }
  }

  @Override
  public void onPrepare(com.zentaria.guimph.views.treeaction.TreeActionContext cache) {
    this.cache = cache;
  }

  // Reuses the action types stored in the prepare cache, computing them when missing
  protected com.zentaria.guiapplication.util.MethodEditorInsertCodeAction.ActionTypeCache getActionTypeCache() {
    com.zentaria.guiapplication.util.MethodEditorInsertCodeAction.ActionTypeCache res = null;
    if (this.cache != null) {
      res = (com.zentaria.guiapplication.util.MethodEditorInsertCodeAction.ActionTypeCache)this.cache.get(com.zentaria.guiapplication.util.MethodEditorInsertCodeAction.ActionTypeCache.class);
    }

    // A cache miss, or having no context at all, computes the set from both collectors.
    if (res == null) {
      res = new com.zentaria.guiapplication.util.MethodEditorInsertCodeAction.ActionTypeCache();
      Set<EditorTemplatesTree.ActionTypes> actionTypes = EnumSet.noneOf(EditorTemplatesTree.ActionTypes.class);
      this.collectActionTypes(actionTypes);
      this.collectCopyAsCodeActionTypes(actionTypes);
      res.actionTypes = actionTypes;
    }

    // The result is written back even when it was just read from the cache. Without a context, the
    // set is rebuilt on every call.
    if (this.cache != null) {
      this.cache.put(res);
    }

    return res;
  }

  /**
   * Derives types from the tags of the node's attribute descriptors. When the entity is null, only
   * RUN can be added. A non-null entity always gets EDITNODE.
   */
  private void collectActionTypes(Set<EditorTemplatesTree.ActionTypes> actionTypes) {
    ModelEntity entity = this.getEntity();
    if (entity != null) {
      AbstractModelTreeFeatureGroup.AttributeDescriptor[] descriptors = this.featureNode.getAttributeDescriptors();
      String[] attDesc = new String[descriptors.length];

      for(int i = 0; i < descriptors.length; ++i) {
        AbstractModelTreeFeatureGroup.AttributeDescriptor descriptor = descriptors[i];
        attDesc[i] = descriptor.getTag();
      }

      ModelPath path = new ModelPath(this.getEntityName());
      boolean isGet;
      // With the SET tag present, GET and SET depend on the path and entity kind. With an
      // attribute, a shortcut data field gets only GET, while property features, parameter
      // containers, physics and expressions get both. Without an attribute, only VALID_VALUES or
      // UNIT_SET features get both.
      if (ArrayUtil.contains(attDesc, EditorTemplatesTree.ActionTypes.SET.getTag())) {
        isGet = false;
        boolean isSet = false;
        if (path.hasAttribute()) {
          // The shortcut check comes first because a shortcut data field is also a PropFeature and
          // would otherwise fall into the next branch, which adds SET.
          if (entity instanceof PropFeature && AppOperationID.SHORTCUT_DATA_FIELD.isOfType((PropFeature)entity)) {
            isGet = true;
            isSet = false;
          } else if (entity instanceof PropFeature || entity instanceof ParameterContainer || entity instanceof Physics || entity instanceof ExpressionBase) {
            isGet = true;
            isSet = true;
          }
        } else if (entity instanceof PropFeature && AppOperationID.isOfType((PropFeature)entity, new AppOperationID[]{AppOperationID.VALID_VALUES, AppOperationID.UNIT_SET})) {
          isGet = true;
          isSet = true;
        }

        if (isGet) {
          actionTypes.add(EditorTemplatesTree.ActionTypes.GET);
        }

        if (isSet) {
          actionTypes.add(EditorTemplatesTree.ActionTypes.SET);
        }
      }

      if (ArrayUtil.contains(attDesc, EditorTemplatesTree.ActionTypes.RUN.getTag())) {
        actionTypes.add(EditorTemplatesTree.ActionTypes.RUN);
      }

      // A DISABLE tag enables both the ENABLE and DISABLE entries.
      if (ArrayUtil.contains(attDesc, EditorTemplatesTree.ActionTypes.DISABLE.getTag())) {
        actionTypes.add(EditorTemplatesTree.ActionTypes.ENABLE);
        actionTypes.add(EditorTemplatesTree.ActionTypes.DISABLE);
      }

      // isGet is reused here. This check runs regardless of the descriptor tags, so GET and SET
      // can appear even without a SET tag.
      isGet = DialogTitles.supportsGetSet(path, entity);
      if (isGet) {
        actionTypes.add(EditorTemplatesTree.ActionTypes.GET);
        actionTypes.add(EditorTemplatesTree.ActionTypes.SET);
      }

      actionTypes.add(EditorTemplatesTree.ActionTypes.EDITNODE);
    } else {
      AbstractModelTreeFeatureGroup.AttributeDescriptor[] descriptors = this.featureNode.getAttributeDescriptors();
      String[] tags = new String[descriptors.length];

      for(int i = 0; i < descriptors.length; ++i) {
        tags[i] = descriptors[i].getTag();
      }

      if (ArrayUtil.contains(tags, EditorTemplatesTree.ActionTypes.RUN.getTag())) {
        actionTypes.add(EditorTemplatesTree.ActionTypes.RUN);
      }
    }

  }

  /**
   * Entities whose names contain ":" and entities without a feature data provider add nothing.
   * Otherwise the CopyAsCodeInfo flags map as follows: access to GET, create to CREATE, set to
   * SETALL, run to RUN.
   */
  private void collectCopyAsCodeActionTypes(Set<EditorTemplatesTree.ActionTypes> actionTypes) {
    ModelEntity entity = this.getEntity();
    if (entity != null && !this.getEntityName().contains(":")) {
      IFeatureDataProvider dataProvider = this.window.getDesktopDataModel().getFeatureDataProvider(this.getEntity());
      if (dataProvider != null) {
        CopyAsCodeInfo info = dataProvider.getCopyAsCodeInfo(entity);
        if (info.access) {
          actionTypes.add(EditorTemplatesTree.ActionTypes.GET);
        }

        if (info.create) {
          actionTypes.add(EditorTemplatesTree.ActionTypes.CREATE);
        }

        if (info.set) {
          actionTypes.add(EditorTemplatesTree.ActionTypes.SETALL);
        }

        if (info.run) {
          actionTypes.add(EditorTemplatesTree.ActionTypes.RUN);
        }
      }

    }
  }

  @Override
  public boolean execute() {
    Model model = this.window.getModel();
    AppFeatureContainer collector = new AppFeatureContainer();
    collector.setAppBuilderFeature(model.appBuilderFeature());
    // The parser context wraps a "parseFeature" application feature over the model's app builder
    // feature, together with the physics variable data. The generator uses it with the method
    // editor's editing context.
    SimpleAppFeature feature = new SimpleAppFeature("parseFeature", "ParserApplicationFeature", collector, model);
    ParserSupport.Context context = new ParserSupport.Context(feature, (VariableData) (Object) model.physics().getVarData());
    MethodEditorHelper helper = (MethodEditorHelper)((IEditorDesktop)this.window).getEditorHelper(IEditorDesktop.EditorType.METHOD);
    CodeGenerator insert = new CodeGenerator(context, helper.getEditorContext());
    EditResult editres = this.buildEdit(insert);
    if (editres.text != null) {
      // The range to select in the inserted text: the end's (a caret or the value set), else the
      // start's; without one the caret goes after the text.
      com.zentaria.util.classes.TextRange selection = editres.selectionEnd != null ? editres.selectionEnd : editres.selectionStart;
      // Example: a GET result "x.get()" stores selectionEnd 7..7 before ";" is appended. The caret
      // therefore lands before the semicolon of "x.get();". With no range, both ends equal the
      // text length and the caret goes after the text.
      int start = selection != null ? selection.start : editres.text.length();
      int end = selection != null ? selection.end : editres.text.length();
      helper.insertText(editres.text, start, end, false);
    }

    return false;
  }

  /**
   * The action's tag is compared with each type's tag in turn, and the first match decides. For
   * EDITNODE or an unmatched tag the text stays null, so execute inserts nothing.
   */
  private MethodEditorInsertCodeAction.EditResult buildEdit(CodeGenerator ed) {
    String action = this.actionType.tag;
    ModelEntity entity = this.getEntity();
    String entityName = this.getEntityName();
    IEditorDesktop window = (IEditorDesktop)this.window;
    MethodEditorInsertCodeAction.EditResult result = new MethodEditorInsertCodeAction.EditResult();
    CodeSnippet tmp;
    if (action.equals(EditorTemplatesTree.ActionTypes.CREATE.getTag())) {
      result.text = ed.createCode(entity);
    } else if (action.equals(EditorTemplatesTree.ActionTypes.SETALL.getTag())) {
      boolean generateWith = Preferences.getInstance().getBooleanPreference("methodeditor.settings.generatewith");
      if ("applicationforms".equals(entityName)) {
        result.text = this.getFormsFeatureData().getSetJavaCode(generateWith);
      } else if (entity != null) {
        result.text = entity.getSetJavaCode("model", generateWith);
      }
    } else if (action.equals(EditorTemplatesTree.ActionTypes.SET.getTag())) {
      ModelPath path = new ModelPath(entityName);
      // The attribute comes from the path when it has one, else from the entity's tag. The index
      // is the path's first index value, or -1 when the path has none.
      String attribute = path.hasAttribute() ? path.getAttribute() : entity.tag();
      int index = path.numIndices() > 0 ? path.getIndexValue(0) : -1;
      String value = ed.getValueCode(entity, attribute, index);
      String suffix = ed.getSetSuffix(entity, attribute);
      ApplicationFormsFeatureData fd = null;
      // Forms feature data is passed only when the parent node's tag is "applicationforms".
      // Otherwise fd stays null.
      if (this.featureNode.getParentNode() != null && "applicationforms".equals(this.featureNode.getParentNode().getNodeTag())) {
        fd = this.getFormsFeatureData();
      }

      tmp = ed.getSetCode(entity, fd, attribute, value, null, index, suffix);
      result.text = tmp.code;
      if (result.text != null) {
        int offset = tmp.offset;
        // Both ranges cover the value code inside the snippet, so the value is selected after
        // insertion. For example, offset 10 with value "1.0" selects 10..13.
        result.selectionStart = result.selectionEnd = new com.zentaria.util.classes.TextRange(offset, offset + value.length());
      }
    } else if (action.equals(EditorTemplatesTree.ActionTypes.GET.getTag())) {
      ModelPath path = new ModelPath(entityName);
      if ("applicationforms".equals(entityName)) {
        // The forms node's model entity reference is exported as Java code rooted at "model".
        result.text = Export.toString(this.getFormsFeatureData().getModelEntityRef(), "model", new JavaBackend());
        if (result.text != null) {
          result.selectionEnd = new com.zentaria.util.classes.TextRange(result.text.length(), result.text.length());
          result.text = String.valueOf(result.text) + ";";
        }
      } else {
        String code;
        if (path.hasAttribute()) {
          if (this.featureNode.getParentNode() != null && "applicationforms".equals(this.featureNode.getParentNode().getNodeTag())) {
            code = ed.getFormsPropertyCode(entity, this.getFormsFeatureData(), path.getAttribute());
          } else {
            code = ed.getPropertyCode(entity, path.getAttribute());
          }

          result.text = code;
          if (result.text != null) {
            result.selectionEnd = new com.zentaria.util.classes.TextRange(result.text.length(), result.text.length());
            result.text = String.valueOf(result.text) + ";";
          }
        } else if (entity instanceof AppBuilderFeature && AppOperationID.isOfType((PropFeature)entity, new AppOperationID[]{AppOperationID.VALID_VALUES, AppOperationID.UNIT_SET})) {
          code = ed.getPropertyCode(entity, entity.tag());
          result.text = code;
          if (result.text != null) {
            result.selectionEnd = new com.zentaria.util.classes.TextRange(result.text.length(), result.text.length());
            result.text = String.valueOf(result.text) + ";";
          }
        } else {
          result.text = ed.getEntityCode(entity);
          if (result.text != null) {
            result.selectionEnd = new com.zentaria.util.classes.TextRange(result.text.length(), result.text.length());
            result.text = String.valueOf(result.text) + ";";
          }
        }
      }
    } else if (action.equals(EditorTemplatesTree.ActionTypes.RUN.getTag())) {
      if (entity != null) {
        // Form features are run through runFormCode. Any other entity goes through runCode.
        // Without an entity, the model itself is run under the node name.
        if (entity instanceof AppBuilderFeature && AppOperationID.FORM.isOfType((PropFeature)entity)) {
          result.text = ed.runFormCode(entity, false);
        } else {
          result.text = ed.runCode(entity, entityName, "");
        }
      } else {
        result.text = ed.runCode(this.window.getModel(), entityName, "");
      }
    } else if (action.equals(EditorTemplatesTree.ActionTypes.ENABLE.getTag())) {
      result.text = ed.setEnabledCode(entity, "true");
    } else if (action.equals(EditorTemplatesTree.ActionTypes.DISABLE.getTag())) {
      result.text = ed.setEnabledCode(entity, "false");
    } else if (action.equals(EditorTemplatesTree.ActionTypes.EDITNODE.getTag())) {
      String[] parts = entityName.split(":");
      if (parts.length > 0 && entity != null) {
        MethodEditorHelper h = (MethodEditorHelper)window.getEditorHelper(IEditorDesktop.EditorType.METHOD);
        // This opens the entity in the method editor instead of producing text.
        h.editNode(entity);
      }
    }

    return result;
  }

  /**
   * A new forms feature data object is created on each call, from the desktop data model and the
   * model.
   */
  private ApplicationFormsFeatureData getFormsFeatureData() {
    return NonEntityProviderFactory.instance().createApplicationFormsFeatureData(this.window.getDesktopDataModel(), this.window.getModel());
  }

  /**
   * A null text means nothing is inserted. Both ranges are offsets within text, and execute
   * prefers selectionEnd over selectionStart.
   */
  private static class EditResult {
    String text;
    com.zentaria.util.classes.TextRange selectionStart;
    com.zentaria.util.classes.TextRange selectionEnd;
  }

  /**
   * This is stored in the prepare context keyed by its class, which is how getActionTypeCache
   * finds it again.
   */
  private static class ActionTypeCache {
    private Set<EditorTemplatesTree.ActionTypes> actionTypes;
  }
}
