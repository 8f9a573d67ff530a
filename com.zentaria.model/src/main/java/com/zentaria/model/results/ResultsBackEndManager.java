/*
 * Keeps, for each model tag, the results back end registered for the player, the report and the
 * export, in three separate maps. The singleton is created on first request and registers itself
 * with the model manager, so removing a model drops all three of its entries. Setters replace any
 * earlier back end stored for the same tag, and getters return null when none was set.
 */
package com.zentaria.model.results;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.IModelManagerListener;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManagerEvent;

import java.util.HashMap;
import java.util.Map;

public class ResultsBackEndManager implements IModelManagerListener {

  private Map<String, IResultsBackEnd> playerBackEnds = new HashMap<String, IResultsBackEnd>();
  private Map<String, IResultsBackEnd> reportBackEnds = new HashMap<String, IResultsBackEnd>();
  private Map<String, IResultsBackEnd> exportBackEnds = new HashMap<String, IResultsBackEnd>();
  private static ResultsBackEndManager instance = null;

  @Override
  public void handleEvent(ModelManagerEvent e) {
    // Only model removal matters here; every other event type leaves the maps unchanged.
    if (e.getEventType() == ModelManagerEvent.Type.MODELREMOVED) {
      playerBackEnds.remove(e.getModel().tag());
      reportBackEnds.remove(e.getModel().tag());
      exportBackEnds.remove(e.getModel().tag());
    }
  }

  private ResultsBackEndManager() {
    // Registering in the constructor means removal events are received from the first getInstance
    // call onward.
    ModelInternalUtil.getModelManager().addModelManagerListener(this);
  }

  public static ResultsBackEndManager getInstance() {
    if (instance == null) {
      instance = new ResultsBackEndManager();
    }
    return instance;
  }

  public IResultsBackEnd getPlayerBackEnd(Model model) {
    return playerBackEnds.get(model.tag());
  }

  public void setPlayerBackEnd(Model model, IResultsBackEnd backEnd) {
    playerBackEnds.put(model.tag(), backEnd);
  }

  public IResultsBackEnd getReportBackEnd(Model model) {
    return reportBackEnds.get(model.tag());
  }

  public void setReportBackEnd(Model model, IResultsBackEnd backEnd) {
    reportBackEnds.put(model.tag(), backEnd);
  }

  public IResultsBackEnd getExportBackEnd(Model model) {
    return exportBackEnds.get(model.tag());
  }

  public void setExportBackEnd(Model model, IResultsBackEnd backEnd) {
    exportBackEnds.put(model.tag(), backEnd);
  }

}
