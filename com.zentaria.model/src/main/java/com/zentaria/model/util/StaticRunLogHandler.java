/*
 * Runs a caller-supplied subroutine inside a RunLogRecorder session and records how that session
 * ended. setSubroutine must be called before runSubroutine. runSubroutine starts the recorder,
 * tagged with "#" plus the name, the version range and the title, and then runs the subroutine.
 * Afterwards it copies the current recorder's cancelled and stopped flags into fields, which
 * isStopped and isCancelled report.
 */
package com.zentaria.model.util;

import com.zentaria.model.Model;
import com.zentaria.nativeutil.runnable.RunLogRecorder;

public class StaticRunLogHandler {
  private double minVersion;
  
  private double maxVersion;
  
  private String name;
  
  private String title;
  
  private boolean stopped;
  
  private boolean cancelled;
  
  private IRunLogModelSubroutine subroutine = null;
  
  public StaticRunLogHandler(double minVersion, double maxVersion, String name, String title) {
    this.minVersion = minVersion;
    this.maxVersion = maxVersion;
    this.name = name;
    this.title = title;
    this.stopped = false;
    this.cancelled = false;
  }
  
  public void setSubroutine(IRunLogModelSubroutine subroutine) {
    this.subroutine = subroutine;
  }
  
  public final void runSubroutine(Model model, String... args) {
    boolean vcrRequired = false;
    try {
      RunLogRecorder.start("#" + this.name, this.minVersion, this.maxVersion, new String[] { "" }, this.title, "", 0.0D, false);
      // The flag is set only after start returns, so if start throws, the finally block leaves
      // stopped and cancelled at their earlier values.
      vcrRequired = true;
      if (this.subroutine != null) {
        this.subroutine.run(model, args);
      } else {
        throw new RuntimeException("The method setSubroutine must be used.");
      } 
    } finally {
      if (vcrRequired) {
        RunLogRecorder vcr = RunLogRecorder.current();
        // A null current recorder counts as neither cancelled nor stopped.
        this.cancelled = (vcr != null && vcr.isCancelled());
        this.stopped = (vcr != null && vcr.isStopped());
      } 
    } 
  }
  
  public boolean isStopped() {
    return this.stopped;
  }
  
  public boolean isCancelled() {
    return this.cancelled;
  }
}
