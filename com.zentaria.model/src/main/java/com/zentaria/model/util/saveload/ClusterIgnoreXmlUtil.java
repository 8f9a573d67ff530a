/*
 * Reads and writes a small XML list of (file, solution tag) pairs under a ClusterIgnore root, each
 * pair an Ignore element. The writer walks the model's solver sequences whose cluster storage is
 * single or shared and emits one element for each combination of solution and solution block,
 * turning each block's tag into a file name. The two readers share one parser that collects a
 * chosen attribute from the Ignore children of the first ClusterIgnore element. One reader then
 * drops duplicate file names, and the other parses solution tags as longs.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ClusterIgnoreXmlUtil {
    /**
     * Returns one value per Ignore element in document order, duplicates included. The list is
     * empty when no ClusterIgnore element exists, and only the first ClusterIgnore element is
     * read.
     */
    private static ArrayList<String> readIgnoreValues(InputStream inputStream, String attrName) throws IOException {
        ArrayList<String> values = new ArrayList<>();
        XmlElement2 xmlRoot = new XmlElement2("xml-root", null);

        // try-with-resources closes the reader and, with it, the caller's stream, so each stream
        // can be read only once.
        try (Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            XmlDocumentIo.read(reader, xmlRoot);
        }

        AttributeMap[] nodeArray = xmlRoot.getChildren("ClusterIgnore");
        if (nodeArray.length > 0) {
            AttributeMap[] ignoreNodes;
            int count = (ignoreNodes = nodeArray[0].getChildren("Ignore")).length;

            for (int i = 0; i < count; ++i) {
                AttributeMap element = ignoreNodes[i];
                values.add(element.getAttribute(attrName));
            }
        }

        return values;
    }

    public static ArrayList<String> getSolutionBlocks(InputStream inputStream) throws IOException {
        ArrayList<String> blocks = readIgnoreValues(inputStream, "file");
        // distinct keeps the first occurrence of each name in its original order, e.g. [a, b, a]
        // gives [a, b].
        return blocks.stream().distinct().collect(Collectors.toCollection(ArrayList::new));
    }

    public static ArrayList<Long> getSolutions(InputStream inputStream) throws IOException {
        ArrayList<Long> solutions = new ArrayList<>();

        try {
            for (String solution : readIgnoreValues(inputStream, "solTag")) {
                solutions.add(Long.parseLong(solution));
            }

            return solutions;
        } catch (NumberFormatException e) {
            // Any non-numeric solTag, such as "12x", fails the whole read instead of skipping that
            // entry.
            throw new FlException("Error_reading_file");
        }
    }

    public static void writeClusterIgnoreXml(Model model, BinaryFileHandle binaryHandle, File file, Map<BinaryManager.ResourceKey, String> uuidToName) throws IOException {
        CsXMLWriter xmlWriter = new CsXMLWriter(FlFileUtil.createWriter(file));
        xmlWriter.startDocument();
        xmlWriter.startSection("ClusterIgnore", new String[0]);

        for (SolverSequence solSeq : model.sol()) {
            // only solutions stored with single or shared cluster storage are listed
            if (!"single".equals(solSeq.getClusterStorage()) && !"shared".equals(solSeq.getClusterStorage())) {
                continue;
            }

            SolutionNative solutionNativeNode = solSeq.getSolutionnative();
            if (solutionNativeNode == null) {
                continue;
            }

            List<NativePrim> solutions = (List<NativePrim>) solutionNativeNode.getNode().dGet("solution");
            List<NativePrim> solutionBlocks = (List<NativePrim>) solutionNativeNode.getNode().dGet("solutionBlock");

            // The nested loops write the cross product: 2 solutions and 3 blocks give 6 Ignore
            // elements, each block file repeated once per solution, which is why getSolutionBlocks
            // removes duplicates.
            for (NativePrim solElem : solutions) {
                for (NativePrim block : solutionBlocks) {
                    // Block files are looked up with index 0 and the default binary type; a key
                    // absent from uuidToName yields null from Map.get.
                    BinaryManager.ResourceKey binaryID = new BinaryManager.ResourceKey(block.getNativeTag(), 0, BinaryType.DEFAULT);
                    xmlWriter.writeElement("Ignore", new String[]{"file", uuidToName.get(binaryID), "solTag", String.valueOf(solElem.getNativeTag())});
                }
            }
        }

        xmlWriter.endSection("ClusterIgnore");
        xmlWriter.endDocument();
    }
}
