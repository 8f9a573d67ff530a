/*
 * Plays an animation interactively by computing plot data for a chosen set of frames into the
 * shared PostDataCache and later showing any one of them from it. execute regenerates when the
 * hash of stateKey differs from the stored "lastkey", after a cache failure, or when the recorder
 * arrays are missing. Regeneration picks the frames, drops this player's cache entries and runs
 * animateFrames and then animateRange once per frame with frameIndex set. setFrameLabel uses that
 * index to cache each plot's data and record the frame's parameter changes. showFrame then applies
 * a frame's recorded changes, copies its cached data into the plots' own cache entries, runs the
 * plot group and applies the matching restore recorder.
 */
package com.zentaria.post.animation;

import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.model.properties.PropChangeRecorder;
import com.zentaria.nativemph.cache.PostDataCache;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.post.PostBlock;
import com.zentaria.post.plot.PlotOperation;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A Player operation.
 */
public class PlayerOperation extends AbstractAnimation {

    /**
     * Both arrays are indexed by position in the frame list, not by real frame number.
     * frameRecorders[i] receives the recorder passed to setFrameLabel and is applied before
     * showing that frame. frameRestoreRecorders[i] is filled by animateRange and applied
     * afterwards. The arrays persist between execute calls and stay null until a first generation
     * completes, which forces one.
     */
    private PropChangeRecorder[] frameRecorders;
    private PropChangeRecorder[] frameRestoreRecorders;

    /**
     * Creates a new Player operation.
     *
     * @param featureTag feature tag
     */
    public PlayerOperation(String featureTag) {
        super(featureTag);
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();

        // Plot group
        blocks.add(new AnimationBlocks.PlotGroupBlock(null, false));

        // Frames
        blocks.add(new AnimationBlocks.AnimationSweepBlock(true));

        // Data
        blocks.add(new AnimationBlocks.PlayerDataBlock());
        blocks.add(new AnimationBlocks.PlayerAdvancedDataBlock());

        return blocks.toArray(new PostBlock[0]);
    }

    public String getDescription() {
        return "Player";
    }

    public String getShortName() {
        return "play";
    }

    public boolean isExecutable() {
        return true;
    }

    public void execute() {
        PropFeature feature = resultFeature;
        // The flag is cleared first, so any early return or exception leaves it false. It is set
        // true only after a frame has been shown.
        feature.set("framesucceeded", false);
        ResultFeature plotGroup = AnimationBlocks.PlotGroupBlock.getPlotGroup(feature);
        if (plotGroup == null) {
            return;
        }
        PlayerState stateObj = new PlayerState();
        int numFrames = stateObj.frameCount;

        // Frames are limited to maxframes unless choices are shown with "all" selected. For
        // example, maxframes 20 with 50 available frames gives 20.
        boolean incrementalSweep =
                "on".equals(feature.getString("showchoicegroup"))
                && "all".equals(feature.getString("framesel"));
        boolean limitFrames = !incrementalSweep;
        if (limitFrames) {
            numFrames = Math.min(feature.getInt("maxframes"), stateObj.frameCount);
        }
        int[] frames;
        // Only the hash of the state string is stored, so a change to the player, the plot group,
        // or any active plot's rangecoloractive value triggers regeneration.
        if ((stateKey(plotGroup).hashCode() != feature.getInt("lastkey")) || feature.getBoolean("cachefailure") ||
                frameRecorders == null || frameRestoreRecorders == null) {

            // In display-only mode missing data is never regenerated, and framesucceeded stays
            // false.
            if (feature.getBoolean("onlydisplay")) {
                return; // don't execute
            }
            int maxFrames = feature.getInt("maxframeskey");
            // With fewer frames available than maxframeskey, or more during an incremental sweep,
            // the frame count is stored and all frames are used. The count goes into maxframeskey
            // when run from an action and into maxframes otherwise. For example, 8 available
            // against a key of 20 gives 8 frames.
            if ((stateObj.frameCount < maxFrames) || (incrementalSweep && stateObj.frameCount > maxFrames)) {
                // The number of available frames changed, store it and use all frames
                String featureString = (feature.getBoolean("runfromaction")) ? "maxframeskey" : "maxframes";
                feature.set(featureString, stateObj.frameCount);
                numFrames = stateObj.frameCount;
            }
            frames = new int[numFrames];
            for (int i = 0; i < numFrames; i++) {
                // Spreads the chosen frames evenly over all available ones, always including the
                // first and last; with 10 available and 4 chosen this gives 0, 3, 6, 9. When
                // numFrames is 1 only the first frame is used.
                frames[i] = (i * (stateObj.frameCount - 1)) / Math.max(numFrames - 1, 1);
            }
            // If the cache is more than half full we throw everything away.
            PostDataCache cache = PostDataCache.getInstance();
            // Removing every entry with this player's prefix discards frames from an earlier
            // generation before new ones are written.
            cache.removeWithPrefix(cacheKeyPrefix(), true);
            double used = cache.getFillRatio();
            if (used > 0.5) {
                cache.shrink(0L);
            }
            // Generate data in cache
            Results results = plotGroup.getModel().result();
            // Auto style updates are off while frames are generated and restored in the finally
            // block even on failure.
            boolean oldAutoStyle = results.isAutoStyleUpdates();
            results.setAutoStyleUpdates(false);
            int lastKey;
            try {
                animateFrames(stateObj, frames);
                // The key is taken after animateFrames and before the per-frame loop. lastkey and
                // framelist are stored only after the try completes, so a failure leaves lastkey
                // unchanged for the next call to compare against.
                lastKey = stateKey(plotGroup).hashCode();

                // Cache the frame parameter setup
                feature.set("frameparameters", new String[numFrames]);

                // Slot i of both arrays matches frames[i]. setFrameLabel overwrites
                // frameRecorders[i] with the recorder it is given.
                frameRecorders = new PropChangeRecorder[numFrames];
                frameRestoreRecorders = new PropChangeRecorder[numFrames];
                for (int i = 0; i < numFrames; i++) {
                    frameRecorders[i] = new PropChangeRecorder();
                    frameRestoreRecorders[i] = new PropChangeRecorder();
                    // frameIndex must be set before animateRange, because setFrameLabel uses it to
                    // choose the recorder and frameparameters slot it writes.
                    stateObj.frameIndex = i;
                    animateRange(stateObj, frames[0], frames[i], frames[i] + 1, false, true, frameRestoreRecorders[i]);
                }
            } finally {
                results.setAutoStyleUpdates(oldAutoStyle);  /* Restore isAutoStyleUpdates */
            }
            feature.set("lastkey", lastKey);
            feature.set("framelist", frames);

        } else {
            // Everything is ok, use stored sequence of frames
            frames = feature.getIntArray("framelist");
        }

        // Display the current frame
        int currentFrame = feature.getInt("showframe");
        currentFrame--;  // the concept in the UI is to start with 1. In the code we start with 0.
        // The one-based UI value is clamped into the frame list. showframe 0 becomes position 0,
        // and showframe 99 with 20 frames becomes position 19.
        currentFrame = Math.min(currentFrame, frames.length - 1);
        currentFrame = Math.max(0, currentFrame);
        // The real frame number selects the cache keys. The position selects the recorders and the
        // parameter label.
        int realFrameNo = frames[currentFrame];
        // cachefailure is cleared before showFrame, which sets it again if any plot's data is
        // missing, so the next execute regenerates.
        feature.set("cachefailure", false);
        showFrame(realFrameNo, currentFrame);
        feature.set("displaymode", "active");
        feature.set("framesucceeded", true);
    }


    /**
     * Collects each active plot's post data in list order. Disabled plots get an empty array, so
     * the indexes stay aligned with the second loop below, which walks the same list.
     */
    @Override
    protected void setFrameLabel(FrameState frameState, int frame, String text, PropChangeRecorder recorder) {
        PlayerState stateObj = (PlayerState) frameState;
        frameRecorders[stateObj.frameIndex] = recorder;
        ResultFeature plotGroup = AnimationBlocks.PlotGroupBlock.getPlotGroup(resultFeature);
        long start = System.currentTimeMillis();
        PostDataCache cache = PostDataCache.getInstance();
        PostData[][] newData = new PostData[stateObj.featureCount][];
        int featureNo = 0;
        for (Iterator it = plotGroup.feature().getActiveList().iterator(); it.hasNext();) {
            PropFeature feature = (PropFeature) it.next();
            PlotOperation plot = (PlotOperation) feature.getOperation();
            if (plot.createOptions().getEnabled()) {
                newData[featureNo] = plot.getPostData();
            } else {
                newData[featureNo] = new PostData[0]; // write empty
            }
            featureNo++;
        }
        // We reuse objects when possible
        if (stateObj.datasets != null && newData.length == stateObj.datasets.length) {
            for (int i = 0; i < newData.length; i++) {
                if (newData[i].length == stateObj.datasets[i].length) {
                    for (int j = 0; j < newData[i].length; j++) {
                        newData[i][j].reuse(stateObj.datasets[i][j]);
                    }
                }
            }
        }
        stateObj.datasets = newData;
        // Elapsed time is split evenly over the features and given to cache.put with each entry.
        // Math.max avoids division by zero; for example, 300 ms over 3 features gives 100.
        int msPerFeature = (int) (System.currentTimeMillis() - start) / Math.max(stateObj.featureCount, 1);
        featureNo = 0;
        for (Iterator it = plotGroup.feature().getActiveList().iterator(); it.hasNext();) {
            PropFeature feature = (PropFeature) it.next();
            PlotOperation plot = (PlotOperation) feature.getOperation();
            if (plot.createOptions().getEnabled()) {
                // Entries are keyed by the real frame number and the plot's own cache key, hashed
                // to the cache id.
                String id = frameKey(plot, frame);
                cache.put(id.hashCode(), msPerFeature, newData[featureNo], id);
            }
            featureNo++;
        }
        // The label text for this frame is stored at its frame-list position. showFrame later
        // copies it to shownparameter.
        String[] frameParameters = resultFeature.getStringArray("frameparameters");
        frameParameters[stateObj.frameIndex] = text;
        resultFeature.set("frameparameters", frameParameters);
    }

    /**
     * Takes the real frame number for cache lookups and the frame-list position for the recorders
     * and labels. Data is shown only if every enabled plot's entry is still in the cache.
     */
    private void showFrame(int frame, int frameNo) {
        ResultFeature plotGroup = AnimationBlocks.PlotGroupBlock.getPlotGroup(resultFeature);
        // Check that all plots are in cache
        PostDataCache cache = PostDataCache.getInstance();
        boolean allPlotsCached = true;
        for (Iterator it = plotGroup.feature().getActiveList().iterator(); it.hasNext();) {
            PropFeature feature = (PropFeature) it.next();
            PlotOperation plot = (PlotOperation) feature.getOperation();
            if (plot.createOptions().getEnabled()) {
                String id = frameKey(plot, frame);
                if (cache.get(id.hashCode()) == null) {
                    allPlotsCached = false;
                    break;
                }
            }
        }
        if (!allPlotsCached) {
            // In display-only mode a cache miss is ignored without marking a failure.
            if (resultFeature.getBoolean("onlydisplay")) {
                return; // don't execute
            }
            // Mark the cache as failed so that the frames are generated again
            resultFeature.set("cachefailure", true);
            // The first miss marks cachefailure so the next execute regenerates. A second
            // consecutive miss throws instead of looping. Any successful lookup resets the count
            // to 0.
            int failures = resultFeature.getInt("cachefailurecount");
            failures++;
            resultFeature.set("cachefailurecount", failures);
            if (failures >= 2) {
                throw new FlException("Plot_not_found_in_cache_Animation_might_be_too_large");
            }
        } else {
            resultFeature.set("cachefailurecount", 0);

            Results results = plotGroup.getModel().result();
            boolean oldAutoStyle = results.isAutoStyleUpdates();
            results.setAutoStyleUpdates(false);
            // Set window to graphics while the frame is shown
            String oldWindow = plotGroup.getString("window");
            String oldWindowTitle = plotGroup.getString("windowtitle");
            try {
                // The graphics window and auto style setting are restored in the outer finally,
                // after the frame's restore recorder has been applied.
                plotGroup.set("window", "graphics");
                try {
                    // Apply the parameter values of the frame
                    frameRecorders[frameNo].applyHistory();
                    // Copy the cached data into the plots of the plot group
                    for (Iterator it = plotGroup.feature().getActiveList().iterator(); it.hasNext();) {
                        PropFeature feature = (PropFeature) it.next();
                        PlotOperation plot = (PlotOperation) feature.getOperation();
                        if (plot.createOptions().getEnabled()) {
                            // The cached frame data is copied into new PostData objects and put
                            // under the plot's own cache hash, and the plot is marked built.
                            // Running the plot group then uses this data, while the per-frame
                            // entry stays separate.
                            PostData[] data = cache.get(frameKey(plot, frame).hashCode());
                            PostData[] data2 = new PostData[data.length];
                            for (int i = 0; i < data2.length; i++) {
                                data2[i] = new PostData(data[i]);
                            }
                            cache.put(plot.computeCacheHash(), 1000, data2, plot.getCacheKey());
                            ((ResultFeature) feature).setStatus(FEATURE_STATUS.BUILT);
                        }
                    }
                    // The plot group runs with the frame's parameter values still applied. The
                    // inner finally applies the restore recorder afterwards, even if the run
                    // throws.
                    plotGroup.run();
                } finally {
                    frameRestoreRecorders[frameNo].applyHistory();
                }
            } finally {
                plotGroup.set("window", oldWindow);
                plotGroup.set("windowtitle", oldWindowTitle);
                results.setAutoStyleUpdates(oldAutoStyle);  /* Restore isAutoStyleUpdates */
            }

            String[] frameParameters = resultFeature.getStringArray("frameparameters");
            // The label of the shown frame is published only when its data was found and
            // displayed.
            resultFeature.set("shownparameter", frameParameters[frameNo]);
        }
    }


    /**
     * Keys combine the player prefix, the real frame number and the plot's cache key. For example,
     * tag "pl1", frame 7 and plot key K give "player$pl1$7$K".
     */
    private String frameKey(PlotOperation plot, int frame) {
        return cacheKeyPrefix() + frame + '$' + plot.getCacheKey();
    }

    /**
     * The prefix contains this feature's tag, so removeWithPrefix in execute discards only this
     * player's frames.
     */
    private String cacheKeyPrefix() {
        return "player$" + resultFeature.tag() + '$';
    }


    public String getExecutionMessage() {
        return null;
    }

    /**
     * Returns a string representing all state affecting the player.
     *
     * @return a string representing all state
     */
    private String stateKey(ResultFeature plotGroup) {
        // The key joins the player's and plot group's generated keys, plus tag|value for each
        // active plot that has a rangecoloractive property. Only its hashCode is kept, in lastkey.
        StringBuffer key = new StringBuffer(resultFeature.generateKey());
        key.append(plotGroup.generateKey());
        for (Iterator effects = plotGroup.feature().getActiveList().iterator(); effects.hasNext();) {
            PropFeature feature = (PropFeature) effects.next();
            if (feature.getOperation().getPropSet().getFromAllProperty("rangecoloractive") != null) {
                key.append(feature.tag()).append('|').
                        append(feature.getString("rangecoloractive"));
            }
        }
        return key.toString();
    }


    /**
     * Information about the rendering process.
     */
    protected class PlayerState extends FrameState {

        /**
         * Constructs a new PlayerState.
         */
        public PlayerState() {
            super(true);
        }
        /**
         * New datasets created in the last frame.
         */
        public PostData[][] datasets = null;
        /**
         * Index of the current frame.
         */
        public int frameIndex;
    }
}
