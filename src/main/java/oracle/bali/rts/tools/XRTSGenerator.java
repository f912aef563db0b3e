package oracle.bali.rts.tools;

import java.io.File;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import sun.tools.javac.Main;

/**
 * Generates resource bundles from XML resource files and compiles the
 * generated sources.
 **/
public final class XRTSGenerator {
  private XRTSGenerator() {}

  /* Compiles the generated Java source for each of the given resource files. */
  public static void compile(Enumeration thisFiles, Dictionary options)   
  {
    // The language suffix runs from the first "_" to the first ".", e.g. Basic_en.xrts gives
    // "_en". A name without "_", or one starting with it, gives "" and refers to the base bundle.
    while (thisFiles.hasMoreElements()) {
        /* copy/paste from XRTSMakeBundle */
        String rtsArg = (String)thisFiles.nextElement();
        String language = "";
        if (rtsArg.indexOf("_") > 0) {
          language = rtsArg.substring(rtsArg.indexOf("_"),rtsArg.indexOf("."));
        }
        Main compile = new Main(System.err,"javac");
        String compileFile = (String)options.get("compileFile");
        // This must match the source path that XRTSMakeBundle._generate writes for the same file.
        String thisCompileFile = compileFile + language + ".java";
        if (!((Boolean)options.get("quietMode")).booleanValue())
          System.out.println("Compiling " + thisCompileFile);
        
        Vector compileArgs = new Vector();
        compileArgs.addElement(thisCompileFile);
        String compileOpts = (String)options.get("compileOpts");
        // "None" is the marker for no extra javac options. Other options are split on single
        // spaces.
        if (!compileOpts.equals("None")) {
          StringTokenizer tokens = new StringTokenizer(compileOpts," ");
          while (tokens.hasMoreTokens()) {
            compileArgs.addElement(tokens.nextToken());
          }
        }
        
        // Prepends the current class path to any given class path.
        int classpathIndex = compileArgs.indexOf("-classpath");
        String classPath = System.getProperty("java.class.path");
        if (classpathIndex < 0) {
          compileArgs.addElement("-classpath");
          compileArgs.addElement(classPath);
        }
        else {
          // The tool's own class path goes first, joined with the platform's path separator. For
          // example, tool path A and user path B give "A:B" on Unix and "A;B" on Windows.
          String userClassPath = (String)compileArgs.elementAt(classpathIndex+1);
          compileArgs.setElementAt(classPath+File.pathSeparator+userClassPath, classpathIndex+1);
        }
        
        String[] args = new String[compileArgs.size()];
        for(int i = 0; i < compileArgs.size(); i++) {
          args[i] = (String)compileArgs.elementAt(i);
        }
        // Each file is compiled in its own javac run.
        compile.compile(args);        
    }
  }
  /**
   * Creates a language (writer) specific bundle of resources based on the
   * resource file data, parser configuration and writer and context information.
   *
   * @param parser the pre-configured instance of the SAX Parser that will be used to 
   *        parse the XML.
   * @param inputsource the pre-configured instance of the InputSource (provides the input data)
   * @param writer the language specific RTSWriter.
   * @param options the processing options and paths.
   */
  public static void generate(SAXParser parser, InputSource inputsource,
                              RTSWriter writer, Dictionary options)
    throws Throwable
  {
    // One handler serves as document, DTD, entity and error handler for the parse.
    XRTSParser handler = new XRTSParser(writer,options);
    parser.setDocumentHandler(handler);
    parser.setDTDHandler(handler);  
    parser.setEntityResolver(handler);    
    parser.setErrorHandler(handler);
    parser.setValidationMode(((Boolean)options.get("validate")).booleanValue());
    // Any parse failure ends the whole process with status 1.
    try {
      parser.parse(inputsource);
    }
    catch (IOException ioe) {
      System.err.println(ioe);
      System.exit(1);
    }
    catch (SAXParseException spe) {
      // Exits without printing the exception here, unlike the other two cases.
      System.exit(1);
    }
    catch (SAXException se) {
      System.err.println(se);
      System.exit(1);
    }
  }
}
