/*
 * Loads XML diagram symbol databases, keyed by resource name, into a static cache and uses them to
 * set up diagram blocks. Parsing turns each object element into a block definition holding
 * parameter rows of name, type and default value, named variables and an ordered list of
 * connection rules, and collects stream types from 2D-symbol definitions. Initializing a block
 * copies its definition's parameters onto it and then derives its port names by running every
 * connection rule over those parameter values, so ports must be recomputed when parameters change.
 * Some readers, such as updateConnections and the name listings, use only the cache and need
 * loadDatabase to have run first.
 */
package com.zentaria.model.diagram;

import com.zentaria.nativeutil.constants.ExpressionEvaluator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.XmlDocumentIo;
import com.zentaria.util.renderer.DiagramBlock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DiagramSymbolsDatabase {
   /**
    * Cache of parsed databases by resource name; an entry is added or replaced only after both
    * reading and parsing succeed, so a failed reload keeps the previous entry.
    */
   private static final Map<String, DiagramSymbolsDatabase.ParsedDatabase> databases = new HashMap();

   public static void loadDatabase(String database, boolean reload) {
      ParsedDatabase pd = databases.get(database);
      // A cached database is reused unless reload is requested; otherwise the whole resource is
      // read into memory before parsing.
      if (reload || pd == null) {
         String content;
         Reader reader = null;

         URL url;
         try {
            url = PluginUtil.getResourceUrl(database);
            StringWriter sw = new StringWriter();
            // Characters are copied in chunks of this size until read returns -1.
            char[] buf = new char[65536];
            int read;
            // A file URL is read from the file, any other URL from its stream, both as UTF-8; the
            // reader is closed in finally.
            if ("file".equals(url.toURI().getScheme())) {
               File f = new File(url.toURI());
               reader = new InputStreamReader(new FileInputStream(f), "UTF-8");

               while((read = reader.read(buf)) >= 0) {
                  sw.write(buf, 0, read);
               }
            } else {
               InputStream is = url.openStream();
               reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

               while((read = reader.read(buf)) >= 0) {
                  sw.write(buf, 0, read);
               }

               is.close();
            }

            content = new String(sw.getBuffer());
         } catch (Exception ex) {
            throw new RuntimeException("Error while reading diagram symbols database " + database, ex);
         } finally {
            FlFileUtil.closeQuietly(reader);
         }

         pd = new ParsedDatabase();

         try {
            // parse returns normally when it hits a checked exception, so such a database is still
            // cached here, holding only what was parsed before the failure.
            pd.parse(content);
         } catch (Exception ex) {
            throw new RuntimeException("Error while parsing diagram symbols database " + database);
         }

         databases.put(database, pd);
      }
   }

   /**
    * Returns the raw XML text kept from the last load, loading the database first if it is not
    * cached.
    */
   public static String getFileContent(String database) {
      loadDatabase(database, false);
      ParsedDatabase pd = databases.get(database);
      if (pd == null) {
         throw new RuntimeException("Internal error");
      } else {
         return pd.content;
      }
   }

   /**
    * Lists the blocks of an already loaded database as two rows: row 0 holds names and row 1
    * descriptions, in the order the blocks first appeared in the file. Returns null instead of
    * loading when the database is not cached. For blocks A and B the result is
    * {{"A","B"},{descA,descB}}, where a block without a description shows as "#A".
    */
   public static String[][] getBlocksNamesAndDescriptions(String database) {
      String[][] out = (String[][])null;
      ParsedDatabase pd = databases.get(database);
      if (pd == null) {
         return out;
      } else {
         out = new String[2][pd.blocks.size()];
         int pos = 0;
         Iterator it = pd.blocks.entrySet().iterator();

         while(it.hasNext()) {
            Entry<String, DiagramSymbolsDatabase.BlockDefinition> entry = (Entry)it.next();
            DiagramSymbolsDatabase.BlockDefinition b = entry.getValue();
            out[0][pos] = b.name;
            out[1][pos] = b.description;
            ++pos;
         }

         return out;
      }
   }

   /**
    * Same two-row layout as for blocks, built from the stream types; each description is "#"
    * followed by the type, as parseStream sets it, and null is returned when the database is not
    * cached.
    */
   public static String[][] getConnectionsNamesAndDescriptions(String database) {
      String[][] out = (String[][])null;
      ParsedDatabase pd = databases.get(database);
      if (pd == null) {
         return out;
      } else {
         out = new String[2][pd.streams.size()];
         int pos = 0;
         Iterator it = pd.streams.entrySet().iterator();

         while(it.hasNext()) {
            Entry<String, DiagramSymbolsDatabase.StreamType> entry = (Entry)it.next();
            DiagramSymbolsDatabase.StreamType s = entry.getValue();
            out[0][pos] = s.type;
            out[1][pos] = s.description;
            ++pos;
         }

         return out;
      }
   }

   /**
    * Gives the block a fresh copy of its definition's parameters, copying each row so later edits
    * on the block never change the cached template, then recomputes ports and connections from
    * those values. The block's name must exist in the database, since findBlockParameters returns
    * null otherwise.
    */
   public static void initializeBlockParameters(DiagramBlock block, String database) {
      String[][] template = findBlockParameters(block, database);
      String[][] parameters = new String[template.length][];
      int index = 0;
      String[][] source = template;
      int count = template.length;

      for(int i = 0; i < count; ++i) {
         String[] pair = source[i];
         parameters[index++] = Arrays.copyOf(pair, pair.length);
      }

      block.setParameters(parameters);
      // Must follow setParameters because port names are computed from the block's current
      // parameters; the database is already cached by findBlockParameters, which updateConnections
      // relies on since it does not load.
      updateConnections(block, database);
   }

   /**
    * Brings a block's stored parameters in line with the current definition without touching ports
    * or connections; unknown block names are ignored. A block whose parameters are the single cell
    * "invalid" takes its values from getParametersReinitialization instead of the template;
    * otherwise a merge happens only if the row count differs or any name differs at the same
    * position.
    */
   public static void reinitializeBlockParameters(DiagramBlock block, String database) {
      String[][] template = findBlockParameters(block, database);
      if (template != null) {
         String[][] parameters = block.getParameters();
         if (parameters.length == 1 && parameters[0].length == 1 && "invalid".equals(parameters[0][0])) {
            FlLogger.info("Initializing diagram block parameters");
            block.setParameters(block.getParametersReinitialization());
         } else {
            boolean updateNeeded = false;
            // Names are compared by position, so the same names in another order also trigger a
            // merge.
            if (parameters.length == template.length) {
               for(int i = 0; i < template.length; ++i) {
                  if (!template[i][0].equals(parameters[i][0])) {
                     updateNeeded = true;
                     break;
                  }
               }
            } else {
               updateNeeded = true;
            }

            String[][] newParameters = null;
            if (updateNeeded) {
               newParameters = mergeParameters(template, parameters);
            }

            if (newParameters != null) {
               block.setParameters(newParameters);
            }

         }
      }
   }

   /**
    * Rebuilds the parameters in template order with template names and types, keeping each value
    * whose name the block already had and taking the template default for the rest; names not in
    * the template are dropped. Example: template {{a,double,1},{b,int,2}} and parameters
    * {{a,double,5}} give {{a,double,5},{b,int,2}}. Every row needs at least three entries.
    */
   private static String[][] mergeParameters(String[][] template, String[][] parameters) {
      String[][] newParameters = null;
      if (template.length != parameters.length) {
         newParameters = new String[template.length][];
      } else {
         // With equal lengths the block's own array is overwritten row by row; this loses nothing
         // because every old value is captured in valueMap before the first row is replaced.
         newParameters = parameters;
      }

      Map<String, String> valueMap = new HashMap();
      String[][] source = parameters;
      int count = parameters.length;

      for(int i = 0; i < count; ++i) {
         String[] p = source[i];
         // If a name occurs twice, its later value wins.
         valueMap.put(p[0], p[2]);
      }

      for(int i = 0; i < template.length; ++i) {
         String value = valueMap.get(template[i][0]);
         if (value == null) {
            value = template[i][2];
         }

         newParameters[i] = new String[]{template[i][0], template[i][1], value};
      }

      return newParameters;
   }

   /**
    * Returns a deep copy of the definition's parameters so callers can change it without affecting
    * the cache; an unknown block name throws.
    */
   public static String[][] getDefaultParameters(DiagramBlock block, String database) {
      String[][] parameters = findBlockParameters(block, database);
      if (parameters == null) {
         throw new RuntimeException("Cannot find block \"" + block.getName() + "\"");
      } else {
         return ArrayUtil.deepCopy(parameters);
      }
   }

   /**
    * Loads the database if needed and returns the definition's cached parameter array itself, not
    * a copy, or null when the block name is unknown; the result must not be modified in place.
    */
   private static String[][] findBlockParameters(DiagramBlock block, String database) {
      loadDatabase(database, false);
      ParsedDatabase pd = databases.get(database);
      if (pd == null) {
         throw new RuntimeException("Cannot find database " + database);
      } else {
         String blockName = block.getName();
         BlockDefinition dbBlock = pd.blocks.get(blockName);
         return dbBlock == null ? null : dbBlock.parameters;
      }
   }

   /**
    * Recomputes the block's port names from its current parameters and resizes its connection list
    * to match, keeping connections by index. Unlike the other block methods it does not load the
    * database, which must already be cached. Example: two connections and four computed ports give
    * {c0, c1, "", ""}; four connections and two ports keep only {c0, c1}. When the counts already
    * match, connections are left as they are even if port names changed.
    */
   public static void updateConnections(DiagramBlock block, String database) {
      ParsedDatabase pd = databases.get(database);
      if (pd == null) {
         throw new RuntimeException("Cannot find database " + database);
      } else {
         String blockName = block.getName();
         BlockDefinition dbBlock = pd.blocks.get(blockName);
         if (dbBlock == null) {
            throw new RuntimeException("Cannot find block " + blockName);
         } else {
            String[] connections = dbBlock.computePortNames(block);
            block.setPortNames(connections);
            String[] oldConnections = block.getConnections();
            if (oldConnections.length != connections.length) {
               int oldSize = oldConnections.length;
               String[] newArray = Arrays.copyOf(oldConnections, connections.length);
               if (connections.length > oldSize) {
                  // New ports start out unconnected
                  Arrays.fill(newArray, oldSize, connections.length, "");
               }

               block.setConnections(newArray);
            }

         }
      }
   }

   /**
    * Builds a block definition from one object element. The element needs exactly one 'parameters'
    * and one 'connections' child: more than one throws with a message, and none fails when index 0
    * is read.
    */
   private static DiagramSymbolsDatabase.BlockDefinition parseBlock(AttributeMap e) {
      String name = e.getAttribute("name");
      String description = e.getAttribute("description");
      if (description == null) {
         description = "#" + name;
      }

      DiagramSymbolsDatabase.BlockDefinition block = new DiagramSymbolsDatabase.BlockDefinition(name, description);
      AttributeMap[] parametersElements = e.getChildrenByName("parameters");
      if (parametersElements.length > 1) {
         throw new RuntimeException("Block with name " + name + " has multiple 'parameters' children.");
      } else {
         List<String[]> parameters = new ArrayList();
         AttributeMap[] parameterChildren = parametersElements[0].getChildren();
         int parameterCount = parameterChildren.length;

         for(int i = 0; i < parameterCount; ++i) {
            AttributeMap child = parameterChildren[i];
            // Only 'parameter' children count; each becomes a row {name, type, default} in
            // document order.
            if ("parameter".equals(child.getTagName())) {
               String parameterName = child.getAttribute("name");
               String parameterType = child.getAttribute("type");
               String parameterDefaultValue = child.getAttribute("default");
               parameters.add(new String[]{parameterName, parameterType, parameterDefaultValue});
            }
         }

         block.parameters = parameters.toArray(new String[parameters.size()][]);
         Map<String, String> variables = new HashMap();
         AttributeMap[] connectionsElements = e.getChildrenByName("connections");
         if (connectionsElements.length > 1) {
            throw new RuntimeException("Block with name " + name + " has multiple 'connections' children.");
         } else {
            AttributeMap[] connectionChildren = connectionsElements[0].getChildren();
            int connectionCount = connectionChildren.length;

            // Connection rules are kept in document order, which fixes the order of the computed
            // ports. A 'repeat' or 'condition' element adds one rule per 'connection' grandchild,
            // all sharing its repeats/min/max or expression; 'variable' elements define named
            // values for those expressions; other tags are skipped.
            for(int i = 0; i < connectionCount; ++i) {
               AttributeMap child = connectionChildren[i];
               String pattern;
               if ("connection".equals(child.getTagName())) {
                  pattern = child.getAttribute("name");
                  block.connectionRules.add(new DiagramSymbolsDatabase.SingleConnection(pattern));
               } else {
                  AttributeMap[] grandChildren;
                  int grandChildCount;
                  int j;
                  AttributeMap grandChild;
                  if ("repeat".equals(child.getTagName())) {
                     pattern = child.getAttribute("repeats");
                     String min = child.getAttribute("min");
                     String max = child.getAttribute("max");
                     grandChildren = child.getChildren();
                     grandChildCount = grandChildren.length;

                     for(j = 0; j < grandChildCount; ++j) {
                        grandChild = grandChildren[j];
                        // Any grandchild other than 'connection' aborts loading of the whole
                        // database.
                        if (!"connection".equals(grandChild.getTagName())) {
                           throw new RuntimeException("Unsupported node " + child.getTagName());
                        }

                        String holdersName = grandChild.getAttribute("name");
                        block.connectionRules.add(new DiagramSymbolsDatabase.RepeatedConnection(holdersName, pattern, min, max));
                     }
                  } else if ("condition".equals(child.getTagName())) {
                     pattern = child.getAttribute("expression");
                     grandChildren = child.getChildren();
                     grandChildCount = grandChildren.length;

                     for(j = 0; j < grandChildCount; ++j) {
                        grandChild = grandChildren[j];
                        // Same rule as for 'repeat': any non-'connection' grandchild aborts the
                        // load.
                        if (!"connection".equals(grandChild.getTagName())) {
                           throw new RuntimeException("Unsupported node " + child.getTagName());
                        }

                        String holdersName = grandChild.getAttribute("name");
                        block.connectionRules.add(new DiagramSymbolsDatabase.ConditionalConnection(holdersName, pattern));
                     }
                  } else if ("variable".equals(child.getTagName())) {
                     String varName = child.getAttribute("name");
                     // The text is read through XmlElement2, so the child must be of that type; a
                     // repeated variable name keeps its last text.
                     variables.put(varName, ((XmlElement2)child).getText());
                  }
               }
            }

            // Variables are flattened into {name, value, name, value, ...} so they can be appended
            // to the parameter pairs given to ExpressionEvaluator; HashMap order leaves their
            // sequence unspecified.
            block.variables = new String[variables.size() * 2];
            int varIndex = 0;
            Iterator it = variables.entrySet().iterator();

            while(it.hasNext()) {
               Entry<String, String> entry = (Entry)it.next();
               block.variables[varIndex++] = entry.getKey();
               block.variables[varIndex++] = entry.getValue();
            }

            return block;
         }
      }
   }

   /**
    * Stream types carry only a type, and their description is always "#" plus the type.
    */
   private static DiagramSymbolsDatabase.StreamType parseStream(AttributeMap e) {
      String type = e.getAttribute("type");
      DiagramSymbolsDatabase.StreamType streamType = new DiagramSymbolsDatabase.StreamType(type, "#" + type);
      return streamType;
   }

   /**
    * Result of parsing one database: the raw XML text plus blocks and stream types keyed by name
    * in file order.
    */
   private static class ParsedDatabase {
      public String content;
      private LinkedHashMap<String, DiagramSymbolsDatabase.BlockDefinition> blocks;
      private LinkedHashMap<String, DiagramSymbolsDatabase.StreamType> streams;

      /**
       * Reads blocks from every objects/object element under the document root and stream types
       * from streams/stream elements of definitions whose mode is "2dsymbols"; other definitions
       * are ignored. The maps are replaced before parsing, so a repeated parse never mixes in
       * earlier entries, and a later duplicate name replaces the earlier definition while keeping
       * its original position.
       */
      public void parse(String db) {
         this.blocks = new LinkedHashMap();
         this.streams = new LinkedHashMap();
         this.content = db;

         try {
            XmlElement2 root = new XmlElement2("xml-root", null);
            XmlDocumentIo.read(new StringReader(db), root);
            // XmlDocumentIo reads into the holder element created above, so the document's real
            // root is its first child.
            AttributeMap rootElement = root.getChildren()[0];
            AttributeMap[] elements = rootElement.getChildrenByName("objects");
            int count = elements.length;

            int i;
            int childCount;
            for(i = 0; i < count; ++i) {
               AttributeMap e = elements[i];
               AttributeMap[] objects = e.getChildrenByName("object");
               childCount = objects.length;

               for(int j = 0; j < childCount; ++j) {
                  AttributeMap b = objects[j];
                  DiagramSymbolsDatabase.BlockDefinition block = DiagramSymbolsDatabase.parseBlock(b);
                  this.blocks.put(block.name, block);
               }
            }

            elements = rootElement.getChildrenByName("definitions");
            count = elements.length;

            for(i = 0; i < count; ++i) {
               AttributeMap e = elements[i];
               if ("2dsymbols".equals(e.getAttribute("mode"))) {
                  AttributeMap[] streamsElements = e.getChildrenByName("streams");
                  childCount = streamsElements.length;

                  for(int j = 0; j < childCount; ++j) {
                     AttributeMap streamsElement = streamsElements[j];
                     AttributeMap[] streamElements = streamsElement.getChildrenByName("stream");
                     int streamCount = streamElements.length;

                     for(int k = 0; k < streamCount; ++k) {
                        AttributeMap streamElement = streamElements[k];
                        DiagramSymbolsDatabase.StreamType stream = DiagramSymbolsDatabase.parseStream(streamElement);
                        this.streams.put(stream.type, stream);
                     }
                  }
               }
            }
         } catch (Exception ex) {
            // Checked exceptions and errors mentioning 'com.zentaria.cefs' are ignored
            if (!(ex instanceof RuntimeException) || ex.getMessage() != null && ex.getMessage().contains("'com.zentaria.cefs'")) {
               // Returning here leaves blocks and streams with whatever was added before the
               // failure, and loadDatabase still caches this database.
               return;
            }

            throw (RuntimeException)ex;
         }

      }
   }

   /**
    * Adds numbered ports prefix+i for i from min up to but not including max, with the expressions
    * evaluated over the block's non-string parameters and the definition's variables and floored
    * to integers. Without min, min is 0; without max, max is repeats plus min, so repeats gives
    * the count; when max is given, repeats is only checked for sign. Example: prefix "in", repeats
    * "n" with n = 2.7 and min "1" give repeats 2, max 3, ports in1 and in2. A negative repeats or
    * min above max throws.
    */
   private static class RepeatedConnection implements DiagramSymbolsDatabase.ConnectionRule {
      public final String prefix;
      public final String repeats;
      public final String min;
      public final String max;

      public RepeatedConnection(String prefix, String repeats, String min, String max) {
         this.prefix = prefix;
         this.repeats = repeats;
         this.min = min;
         this.max = max;
      }

      @Override
      public void addPorts(Collection<String> connections, DiagramSymbolsDatabase.BlockDefinition block, String[][] parameters) {
         // Parameter name/value pairs come first, then the variable pairs; parameters typed
         // "string" are left out, so expressions can refer only to the others.
         List<String> paramsAndVars = new ArrayList();
         String[][] params = parameters;
         int count = parameters.length;

         int index;
         String[] p;
         for(index = 0; index < count; ++index) {
            p = params[index];
            if (!"string".equals(p[1])) {
               paramsAndVars.add(p[0]);
               paramsAndVars.add(p[2]);
            }
         }

         String[] variables = block.variables;
         count = variables.length;

         for(index = 0; index < count; ++index) {
            paramsAndVars.add(variables[index]);
         }

         ExpressionEvaluator ce = new ExpressionEvaluator(paramsAndVars.toArray(new String[paramsAndVars.size()]));
         int repeatsInt = (int)Math.floor(ce.evaluate(this.repeats));
         int minInt = this.min == null ? 0 : (int)Math.floor(ce.evaluate(this.min));
         int maxInt = this.max == null ? repeatsInt + minInt : (int)Math.floor(ce.evaluate(this.max));
         if (repeatsInt >= 0 && minInt <= maxInt) {
            for(int i = minInt; i < maxInt; ++i) {
               connections.add(this.prefix + i);
            }

         } else {
            throw new FlException("Invalid repeats");
         }
      }
   }

   /**
    * Adds its single port only when the condition evaluates to a nonzero number, so 0 hides the
    * port and any other value, such as 0.5 or -1, shows it.
    */
   private static class ConditionalConnection implements DiagramSymbolsDatabase.ConnectionRule {
      public final String name;
      public final String condition;

      public ConditionalConnection(String name, String condition) {
         this.name = name;
         this.condition = condition;
      }

      @Override
      public void addPorts(Collection<String> connections, DiagramSymbolsDatabase.BlockDefinition block, String[][] parameters) {
         // Same variable set as RepeatedConnection: non-string parameter pairs followed by the
         // definition's variables.
         List<String> paramsAndVars = new ArrayList();
         String[][] params = parameters;
         int count = parameters.length;

         int index;
         String[] p;
         for(index = 0; index < count; ++index) {
            p = params[index];
            if (!"string".equals(p[1])) {
               paramsAndVars.add(p[0]);
               paramsAndVars.add(p[2]);
            }
         }

         String[] variables = block.variables;
         count = variables.length;

         for(index = 0; index < count; ++index) {
            paramsAndVars.add(variables[index]);
         }

         ExpressionEvaluator ce = new ExpressionEvaluator(paramsAndVars.toArray(new String[paramsAndVars.size()]));
         double result = ce.evaluate(this.condition);
         if (result != 0.0) {
            connections.add(this.name);
         }

      }
   }

   /**
    * Adds its port unconditionally, whatever the parameters.
    */
   private static class SingleConnection implements DiagramSymbolsDatabase.ConnectionRule {
      public final String name;

      public SingleConnection(String name) {
         this.name = name;
      }

      @Override
      public void addPorts(Collection<String> connections, DiagramSymbolsDatabase.BlockDefinition block, String[][] parameters) {
         connections.add(this.name);
      }
   }

   /**
    * A rule appends zero or more port names for one block definition, reading the block's current
    * parameters.
    */
   private interface ConnectionRule {
      void addPorts(Collection<String> connections, DiagramSymbolsDatabase.BlockDefinition block, String[][] parameters);
   }

   /**
    * One block type from the database; parameters is the template of {name, type, default} rows,
    * variables the flattened name/value pairs, and connectionRules the ordered port rules.
    */
   private static class BlockDefinition {
      public final String name;
      public final String description;
      private String[][] parameters;
      private String[] variables;
      private List<DiagramSymbolsDatabase.ConnectionRule> connectionRules = new ArrayList();

      public BlockDefinition(String name, String description) {
         this.name = name;
         this.description = description;
      }

      /**
       * Runs every rule in order on the block's current parameters, so port names follow rule
       * order; nothing here removes duplicate names.
       */
      public String[] computePortNames(DiagramBlock block) {
         String[][] parameters = block.getParameters();
         List<String> connections = new ArrayList();
         Iterator it = this.connectionRules.iterator();

         while(it.hasNext()) {
            DiagramSymbolsDatabase.ConnectionRule rule = (DiagramSymbolsDatabase.ConnectionRule)it.next();
            rule.addPorts(connections, this, parameters);
         }

         return connections.toArray(new String[connections.size()]);
      }
   }

   private static class StreamType {
      public final String type;
      public final String description;

      public StreamType(String name, String description) {
         this.type = name;
         this.description = description;
      }
   }
}
