/*
 * Exports an animation of a plot group, either as a numbered image sequence or as a movie written
 * as AVI, Flash or animated GIF. execute builds an AnimationState from the feature and creates a
 * hidden image export set up from the animation's settings, then calls the inherited animateAll
 * and animateRange. setFrameLabel writes one image file per frame through that export and adds it
 * to frameList. For movies, MovieWriter assembles those temporary PNG frames into the output file
 * and the frames are deleted afterwards. Model history, the animating flag, the temporary export
 * and the plot group's window settings are changed only for the run and undone in a finally block.
 */
package com.zentaria.post.animation;

import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.properties.PropChangeRecorder;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.post.AviCodecs;
import com.zentaria.nativeutil.MovieViewer;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.post.PostBlock;
import com.zentaria.post.movie.MovieWriter;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FileMethods;
import com.zentaria.util.methods.FlStringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * An API for an animation operation feature.
 */
public class AnimationOperation extends AbstractAnimation {

    /**
     * Creates a new animation operation.
     *
     * @param featureTag feature tag
     */
    public AnimationOperation(String featureTag) {
        super(featureTag);
    }

    @Override
    protected PostBlock[] createBlocks() {
        ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();

        // Plot group
        blocks.add(new AnimationBlocks.PlotGroupBlock(null, false));

        // Output
        blocks.add(new AnimationBlocks.AnimationOutputBlock());
        blocks.add(new AnimationBlocks.AnimationFramesBlock());
        blocks.add(new AnimationBlocks.AnimationSweepBlock(false));
        blocks.add(new AnimationBlocks.ImageLayoutBlock(3));
        blocks.add(new AnimationBlocks.AnimationAdvancedBlock());

        return blocks.toArray(new PostBlock[0]);
    }

    public String getDescription() {
        return "Animation";
    }

    public String getShortName() {
        return "anim";
    }

    public boolean isExecutable() {
        return true;
    }

    /**
     * Nothing happens when no plot group is found or the feature is inactive. In that case
     * getExecutionMessage also returns null.
     */
    public void execute() {
        PropFeature anim = resultFeature;
        ResultFeature plotGroup = AnimationBlocks.PlotGroupBlock.getPlotGroup(anim);
        if (plotGroup == null || !anim.isActive()) {
            return;
        }
        String filename = AnimationBlocks.AnimationOutputBlock.getOutputFilename(anim);

        // If this is a movie, flash and animated gif require empty output file
        boolean movie = "movie".equals(anim.getString("type"));
        // The AVI check comes before createEmptyFile, so on other systems the run fails before any
        // output file is touched.
        if (movie) {
            if ("avi".equals(anim.getString("movietype")) && !SystemUtil.isWindows) {
                throw new FlException("AVI_files_can_only_be_generated_if_Windows_is_used");
            }
            // Creating or truncating the output first means an unwritable path fails here, through
            // createEmptyFile's exception, before any frame is rendered.
            createEmptyFile(filename);
        }

        // AnimationState reads type, file names, size and frame rate once. It is built before the
        // export so that its sdim, width and height can configure it.
        AnimationState stateObj = new AnimationState();
        
        Model model = resultFeature.getModel();
        ExportFeatureList exportList = model.result().export();
        // The unique tag avoids clashing with the user's own exports. The finally block removes
        // the export under this tag whether or not the run succeeds.
        String temp = exportList.uniquetag("tempimg");

        // The window settings are saved before anything changes them, so the finally block can put
        // them back.
        String oldWindow = plotGroup.getString("window");
        String oldWindowTitle = plotGroup.getString("windowtitle");
        try {
            model.hist().disable();
            anim.set("animating", true);
            // The plot group is switched to the graphics window only outside a standalone thick
            // application. In both cases its previous window is restored afterwards.
            if (!SystemUtil.isStandaloneThickApplication()) {
                plotGroup.set("window", "graphics");
            }
            // Create a new hidden image export as per the animation settings.
            stateObj.movieExport = (ExportFeature) exportList.create(temp, resultFeature.getString("plotgroup"),
                    "Image" + stateObj.sdim + "D");

            boolean oldLockRatio = stateObj.movieExport.getBoolean("lockratio"); // save the old state of the lockratio feature setting
            stateObj.movieExport.set("animating", true);
            stateObj.movieExport.set("unit", "px");
            stateObj.movieExport.set("lockratio", false); // so that setting the width does not change the height
            stateObj.movieExport.set("width", stateObj.width);
            stateObj.movieExport.set("height", stateObj.height);
            stateObj.movieExport.set("lockratio", oldLockRatio); // restore old lockratio setting
            // Size mode is copied after the explicit pixel width and height, so with current size
            // chosen the manual values are still present on the export.
            stateObj.movieExport.set("size", (stateObj.useCurrentSize ? "current" : "manual"));
            // Display settings with the same name on the animation and the export are copied in
            // groups by value type, so each one uses the matching getter.
            String[] boolParams = new String[] {
                "legend", "title", "logo"
            };
            for (String param : boolParams) {
                stateObj.movieExport.set(param, anim.getBoolean(param));
            }
            String[] intParams = new String[] {
                "fontsize", "resolution"
            };
            for (String param : intParams) {
                stateObj.movieExport.set(param, anim.getInt(param));
            }
            String[] strringParams = new String[] {
                "background", "options"
            };
            for (String param : strringParams) {
                stateObj.movieExport.set(param, anim.getString(param));
            }
            stateObj.movieExport.set("customcolor", anim.getDoubleArray("customcolor"));
            stateObj.movieExport.set("antialias", anim.getString("antialias"));
            // Axes are copied only for exports above one space dimension.
            if (stateObj.sdim > 1) {
                stateObj.movieExport.set("axes", anim.getBoolean("axes"));
            }

            animateAll(stateObj);

            // Export the frames
            boolean reverse = anim.getBoolean("reverse");
            PropChangeRecorder recorder = new PropChangeRecorder();
            // The frame files that setFrameLabel adds to frameList during this call are what the
            // movie branch below assembles, in list order.
            animateRange(stateObj, 0, 0, stateObj.frameCount, reverse, true, recorder);

            if ("movie".equals(stateObj.type)) {
                String movieType = anim.getString("movietype");
                try {
                    // Get the frame size from the first frame
                    int width = stateObj.width;
                    int height = stateObj.height;
                    if (stateObj.frameList.size() > 0) {
                        try {
                            BufferedImage image = ImageIO.read(new File(stateObj.frameList.get(0)));
                            if (image != null) {
                                width = image.getWidth();
                                height = image.getHeight();
                            }
                        } catch (IOException e) {
                        }
                    }

                    // The writer receives the frame file names in list order and the
                    // frames-per-second value from AnimationState.
                    MovieWriter converter = new MovieWriter(stateObj.frameList.toArray(), stateObj.fps);
                    if ("avi".equals(movieType)) {
                        double quality = anim.getDouble("aviqual");
                        String codec = Preferences.getInstance().getPreference("graphics.animation.avicodec");
                        // Get codec id
                        AviCodecs lister = new AviCodecs();
                        // With no preferred codec the first one is used; a preferred codec that is
                        // not among the available ones leaves the id at -1 and is reported.
                        int id = codec.length() == 0 ? 0 : -1;
                        String[] availCodecs = lister.getCodecNames();
                        // The loop does not stop at the first match, so a name listed twice takes
                        // the later index. For example, codec "X" among available names A, X gives
                        // id 1.
                        for (int i = 0; i < availCodecs.length; i++) {
                            if (codec.equals(availCodecs[i])) {
                                id = i;
                            }
                        }
                        if (id < 0) {
                            FlException ex2 = new FlException("Codec_not_available");
                            ex2.addParameterPair("Codec", codec);
                            throw ex2;
                        }
                        // Each movie type writes to the file returned by createFile and then hands
                        // it to saveFile under the requested name. This is the same pair
                        // createEmptyFile uses on the server.
                        File file = ModelInternalUtil.createFile(filename);
                        converter.writeAvi(id, quality, file.getAbsolutePath());
                        ModelInternalUtil.saveFile(file, filename);
                    } else if ("flash".equals(movieType)) {
                        boolean interpolation = anim.getBoolean("flashinterp");
                        File file = ModelInternalUtil.createFile(filename);
                        converter.writeFlash(interpolation, file.getAbsolutePath(), width, height);
                        ModelInternalUtil.saveFile(file, filename);
                        // The viewer is given the frame size taken from the first frame, or the
                        // configured size.
                        if (anim.getBoolean("flashopen")) {
                            MovieViewer.openFlash(new File(filename), "", width, height);
                        }
                    } else {
                        // Animated GIF
                        File file = ModelInternalUtil.createFile(filename);
                        converter.writeGif(file.getAbsolutePath());
                        ModelInternalUtil.saveFile(file, filename);
                        if (anim.getBoolean("gifopen")) {
                            MovieViewer.openGif(new File(filename), "", width, height);
                        }
                    }

                } catch (IOException e) {
                    // Only IOException is wrapped here with the file name and its message. The
                    // codec error above is already an FlException and passes through unchanged.
                    FlException ex = new FlException("Failed_to_create_movie.");
                    ex.addParameterPair("filename", filename);
                    ex.addParameterPair("details", e.getMessage());
                    throw ex;
                }
            }

        } finally {
            // These steps run after success and after any exception, so a failed export never
            // leaves the feature animating, the temporary export in the list, or history disabled.
            anim.set("animating", false);
            exportList.remove(temp);
            plotGroup.set("window", oldWindow);
            plotGroup.set("windowtitle", oldWindowTitle);
            model.hist().enable();

            // Delete the frames
            if ("movie".equals(stateObj.type)) {
                // Only movie frames are deleted, because they live in the temporary directory. For
                // an image sequence the frame files are the output and are kept.
                for (String frame : stateObj.frameList.toArray()) {
                    FileMethods.delete(new File(frame));
                }
            }
        }
    }

    /**
     * The frame number is one-based and padded to the digit count of frameCount. With 120 frames,
     * frame index 4 gives "005", so the file is baseName + "005" + extension.
     */
    @Override
    protected void setFrameLabel(FrameState frameState, int frame, String text, PropChangeRecorder recorder) {
        AnimationState stateObj = (AnimationState) frameState;
        // Create the frame file name.
        int width = String.valueOf(frameState.frameCount).length();
        String frameStr = FlStringUtil.padLeft(String.valueOf(frame + 1), '0', width);
        String frameFile = stateObj.baseName + frameStr + stateObj.extension;

        stateObj.frameList.add(frameFile);
        // The format-specific filename property, for example "pngfilename", receives the frame
        // path. Running the hidden export then writes this single image.
        stateObj.movieExport.set("imagetype", stateObj.format);
        stateObj.movieExport.set(stateObj.format + "filename", frameFile);
        stateObj.movieExport.run();
    }

    /**
     * Returns null when execute would export nothing. Otherwise it names the movie file or reports
     * an image sequence.
     */
    public String getExecutionMessage() {
        ResultFeature plotGroup = AnimationBlocks.PlotGroupBlock.getPlotGroup(resultFeature);
        if (plotGroup != null && resultFeature.isActive()) {
            if ("movie".equals(resultFeature.getString("type"))) {
                String filename = AnimationBlocks.AnimationOutputBlock.getOutputFilename(resultFeature);
                return "Exported_animation_x#" + filename;
            } else {
                return "Exported_image_sequence";
            }
        }
        return null; // Not exporting an image
    }

    /**
     * Information about the rendering process.
     */
    private class AnimationState extends FrameState {

        /**
         * Name and/or path up to the point where the frame number and extension
         * are appended.
         */
        public final String baseName;
        /**
         * The type of output to generate: image sequence or movie.
         */
        public final String type;
        /**
         * The extension of each frame.
         */
        public final String extension;
        /**
         * The image type/format.
         */
        public final String format;
        /**
         * Whether to use the current image size.
         */
        public final boolean useCurrentSize;
        /**
         * The width of the image in pixels.
         */
        public final int width;
        /**
         * The height of the image in pixels.
         */
        public final int height;
        /**
         * The number of frames per second in a movie.
         */
        public final int fps;
        /**
         * List of frame files.
         */
        public final FlStringList frameList = new FlStringList();

        /**
         * Hidden exporter used by the animator.
         */
        public ExportFeature movieExport;

        /**
         * AnimationState reads its settings from the enclosing operation's resultFeature at
         * construction. Later changes to the feature do not affect a run already in progress.
         */
        public AnimationState() {
            super(false);

            type = resultFeature.getString("type");
            if ("movie".equals(type)) {
                // Movie frames go to the temporary directory as PNG. The millisecond timestamp in
                // the base name separates runs started at different times.
                baseName = SystemUtil.getTmpDirRoot() + "/frame" + System.currentTimeMillis();
                extension = ".png";
                format = "png";
            } else {
                // The image file name is split at its last dot. For example, "out/pic.JPG" gives
                // base "out/pic", extension ".JPG" and format jpeg. A name with no dot gives an
                // empty extension and png. An unrecognised extension keeps its spelling in the
                // file name but is written as png.
                String filename = resultFeature.getString("imagefilename");
                int dotIndex = filename.lastIndexOf('.');
                if (dotIndex < 0) {
                    dotIndex = filename.length();
                }
                baseName = filename.substring(0, dotIndex);
                extension = filename.substring(dotIndex); // dotIndex may be length return ""
                String ext = extension.toLowerCase(Locale.ENGLISH);
                if (".bmp".equals(ext)) {
                    format = "bmp";
                } else if (".eps".equals(ext)) {
                    format = "eps";
                } else if (".jpeg".equals(ext) || ".jpg".equals(ext)) {
                    format = "jpeg";
                } else {
                    format = "png";
                }
            }

            // Width and height are stored as doubles on the feature and truncated to whole pixels
            // here.
            width = (int) resultFeature.getDouble("width");
            height = (int) resultFeature.getDouble("height");
            useCurrentSize = "current".equals(resultFeature.getString("size"));
            fps = resultFeature.getInt("fps");
        }
    }
}
