package com.zentaria.guimph.modnav;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.physics.Physics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The model wizard's pane of the study types that the component's physics interfaces offer (their
 * valid analysis types): the type chosen becomes a new study with its step.
 */
public class StudyPane extends ModelWizardChoicePane
{
  private final Map<String, AnalysisID> types = new LinkedHashMap<String, AnalysisID>();

  public StudyPane(MphDesktopWindow window, ModelNode component)
  {
    super("modnav_analysis", "Select_Study", window);
    for (Map.Entry<String, Physics> physics : getEMFModel().physics().getPhysints())
      if (component == null || physics.getValue().getParentModel() == component)
        for (AnalysisID type : physics.getValue().getApp().getValidAnalysisTypes())
          types.putIfAbsent(type.id(), type);
    for (AnalysisID type : types.values())
      addChoice(type.id(), type.descr());
  }

  protected Object apply(String choice)
  {
    Model model = getEMFModel();
    AnalysisID type = types.get(choice);
    Study study = model.study().create(model.study().uniquetag("std"));
    study.feature().create(type.shortName(), type.id());
    return study;
  }
}
