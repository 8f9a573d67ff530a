/*
 * Runs a list of child data-process features in one of two ways: in sequence with progress
 * reporting, or queued for background execution with a start hour and a limit on concurrent runs.
 * Sequential runs happen in beforeInitialize when cs.batch is not true; when cs.batch is true,
 * onRun removes every child feature instead. Queued runs pass through a single-thread executor,
 * which waits on a shared lock for the start hour and a free slot. It then hands the process to a
 * cached pool, which releases the slot and wakes the waiters when the process finishes.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchFiles;
import com.zentaria.batch.BatchOperationID;
import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.runnable.Progress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.emf.ecore.EObject;

/**
 * The operation that runs the batch data processes below it.
 */
public class BatchData extends BatchSequenceNode {

	/**
	 * Runs each admitted process on its own thread; the pool has no fixed size, so runningCount
	 * and the limit are what cap concurrent runs.
	 */
	private static ExecutorService cachedExecutor = Executors.newCachedThreadPool();
	/**
	 * Admits queued processes one at a time in submission order, so a task waiting for its hour or
	 * a slot holds back every later one.
	 */
	private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Used only as a monitor: it guards runningCount and carries the wait/notifyAll signalling
	 * between the two executors.
	 */
	private static final Object LOCK = new int[0];
	private static volatile int runningCount = 0;
	
    /**
     * Constructor
     *
     * @param opid ID of the new operation object
     */
    public BatchData(String opid) {
        super(opid);
    }

    @Override
    protected OperationGroup[] createBuildingBlocks() {

        return new OperationGroup[] {          
        };
    }

    public String getDescription() {
        return "Batch_data";
    }

    @Override
    public String[] getAllowedSubOperations(){
        return BatchOperationID.PROCESS_OPERATION_NAMES;
    }

    @Override
    protected void onRun(PropFeature feature) {
        if (Boolean.parseBoolean(System.getProperty("cs.batch", Boolean.toString(false)))) {
            ArrayList<String> tagList = new ArrayList<String>();
            // Tags are collected first and removed afterwards, so the child list does not change
            // while it is being iterated; the NOREMOVE flag is cleared before each removal.
            for (Iterator it = ((BatchFeature)feature).feature().iterator(); it.hasNext();){
                PropFeature subFeature = (PropFeature)it.next();
                tagList.add(subFeature.tag());
            }
            for (String tag:tagList) {
                ((BatchFeature)feature).feature(tag).getEntityFlags().remove(ModelEntityFlags.NOREMOVE.getLiteral());
                ((BatchFeature)feature).feature().remove(tag);
            }
        }
    }

    @Override
    protected void beforeInitialize(PropFeature feature, ParamSweepState state) {
        String batchProperty = System.getProperty("cs.batch");
        if (!Boolean.toString(true).equals(batchProperty)) {
			EObject batchRoot = feature;
			// Climbs two containment levels at a time while the grandparent is a BatchFeature,
			// ending at the outermost batch feature.
			while (batchRoot.eContainer()!=null && batchRoot.eContainer().eContainer() instanceof BatchFeature) {
				batchRoot = batchRoot.eContainer().eContainer();
			}
            boolean oldUnchanged = ((BatchFeature)batchRoot).isStateKeyChanged();
            try {
                int nFeat = ((BatchFeature)feature).feature().size(); 
                int count = 0;
                // Each child gets an equal share of progress: with 4 children, the shares begin at
                // 0, 0.25, 0.5 and 0.75 and each spans 0.25.
                double progressRatio = 1.0 / nFeat;
                for (Iterator it = ((BatchFeature)feature).feature().iterator(); it.hasNext();){
                    PropFeature subFeature = (PropFeature)it.next();
                    boolean canceled = false;
                    try {
                        Progress.begin("Batch_data", (double)count / (double)nFeat, progressRatio, new String[0]);
                        canceled = true;
                        subFeature.set("operation", "progress");
                        ((BatchProcess)subFeature.getOperation()).runOperation(subFeature, state);
                        ++count;
                    } finally {
                        if (canceled) {
                            Progress progress = Progress.current();
                            // A canceled or interrupted progress stops the loop, so the remaining
                            // children are not run.
                            if (progress != null && progress.isCanceled() || (progress != null && progress.isInterrupted())) {
                                break;
                            }
                        }
                    }
                }
            } finally {
                // The state key is saved only when isStateKeyChanged returned false before the
                // loop, and this happens even if a child threw.
                if (!oldUnchanged) ((BatchFeature)batchRoot).saveStateKey();
            }
        }
    }
    
    /**
     * Returns the current hour of the day as two digits, 00 to 23, in the default time zone.
     */
    private static String currentHour() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		date.setTime(System.currentTimeMillis());
		return sdf.format(date);
	}
    
    /**
     * Schedules the tagged child and queues its run, returning without waiting for the start hour,
     * a free slot or the run itself.
     */
    public void executeProcess(PropFeature dataFeature, ParamSweepState state, String tag, final int limit, final String startHour) {
        BatchFeature subFeature = ((BatchFeature)dataFeature).feature(tag);
		final BatchProcess process = (BatchProcess)subFeature.getOperation();
		process.schedule(subFeature, state);
		final String outputBase = subFeature.getString("filename");
		singleExecutor.submit(new Runnable() {
			public void run() {
				try {
					synchronized (LOCK) {
						// Wait for the requested start hour, then for a free slot
						if (!"now".equals(startHour)) {
							// If the start hour has already passed today, the task first waits
							// until the hour reads 00; at 22, each wait is 1 hour 5 minutes. It
							// then waits for the start hour: at 10 with a start of 14, the first
							// wait is 3 hours 5 minutes. After each wait the hour is read again,
							// and interrupts are ignored.
							int hourNow = Integer.parseInt(currentHour());
							int startHourPeg = Integer.parseInt(startHour);
							if (hourNow > startHourPeg) {
								while (hourNow > 0) {
									try {
										LOCK.wait((24 - hourNow - 1)*60*60*1000 + 5*60*1000);
									} catch (InterruptedException ex) {
										// Ignore.
									}
									hourNow = Integer.parseInt(currentHour());
								}
							}
							while (hourNow < startHourPeg) {
								try {
									LOCK.wait((startHourPeg - hourNow - 1)*60*60*1000 + 5*60*1000);
								} catch (InterruptedException ex) {
									// Ignore.
								}
								hourNow = Integer.parseInt(currentHour());
							}
						}
						// Waits until fewer than limit processes are running; the slot is taken
						// while the lock is still held, so no other task can claim it between the
						// check and the increment.
						while (runningCount >= limit) {
							try {
								LOCK.wait();
							} catch (InterruptedException ex) {
								// Ignore.
							}
						}
						++runningCount;
					}
					runProcess(process, outputBase);
				} catch (Throwable t) {
					// A failed scheduling is written to the process's log and status, as its run's failures are.
					BatchFiles.writeError(outputBase, t);
				}
			}
		});
    }
    
    private static void runProcess(final BatchProcess process, final String outputBase) {
		cachedExecutor.submit(new Runnable() {
			public void run() {
				try {
					try {
						process.run();
					} finally {
						// The slot is released in finally, and every waiter is woken, so the count
						// stays correct even when run throws.
						synchronized (LOCK) {
							--runningCount;
							LOCK.notifyAll();
						}				
					}
				} catch (Throwable t) {
					BatchFiles.writeError(outputBase, t);
				}
			}
		});
    }
}
