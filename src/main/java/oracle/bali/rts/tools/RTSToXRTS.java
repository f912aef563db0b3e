package oracle.bali.rts.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/** Convert an old RTS into the XML encoded RTS. **/
public final class RTSToXRTS {
  private RTSToXRTS() {}
  

  /**
   * Maps a Java encoding name, as given on the command line, to the name written into the XML
   * declaration. Several Java names share one XML name, e.g. MS932 and SJIS both become Shift_JIS.
   * Lookup is by exact, case-sensitive key; a name not found here, e.g. UTF8, is declared under
   * its charset's canonical name, UTF-8.
   */
  private static String[][] _xmlEncodings = {
    {"Cp1250", "Windows-1250"},  // Windows Eastern European
    {"Cp1251", "Windows-1251"},  // windows Cyrillic
    {"Cp1252", "Windows-1252"},  // windows Latin-1
    {"Cp1253", "Windows-1253"},  // Windows Greek
    {"Cp1254", "Windows-1254"},  // Windows Turkish
    {"Cp1255", "Windows-1255"},  // Windows Hebrew
    {"Cp1256", "Windows-1256"},  // Windows Arabic
    {"Cp1257", "Windows-1257"},  // windows Baltic
    {"Cp1258", "Windows-1258"},  // Windows Vietnamese
    {"MS874",  "Windows-874"},   // Windows Thai

    {"MS932",  "Shift_JIS"},     // Windows Japanese
    {"GBK",    "GBK"},           // Windows Chinese
    {"MS949",  "Windows-949"},   // Windows Korean
    {"MS950",  "Windows-950"},   // Windows Traditional Chinese

    {"SJIS",   "Shift_JIS"},     // Shift-JIS Japanese
    {"GB2312", "GB2312"},        // Simplified Chinese
    {"KSC5601","KS_C_5601"},     // Korean
    {"BIG5",   "BIG5"},          // Traditional Chinese

    {"ISO8859-1", "ISO-8859-1"}, // ISO 8859-1 Latin Alphabet No. 1
    {"ISO8859-2", "ISO-8859-2"}, // ISO 8859-2 Latin Alphabet No. 2
    {"ISO8859-3", "ISO-8859-3"}, // ISO 8859-3 Latin Alphabet No. 3
    {"ISO8859-4", "ISO-8859-4"}, // ISO 8859-4 Latin Alphabet No. 4
    {"ISO8859-5", "ISO-8859-5"}, // ISO 8859-5 Latin/Cyrillic
    {"ISO8859-6", "ISO-8859-6"}, // ISO 8859-6 Latin/Arabic
    {"ISO8859-7", "ISO-8859-7"}, // ISO 8859-7 Latin/Greek
    {"ISO8859-8", "ISO-8859-8"}, // ISO 8859-8 Latin/Hebrew
    {"ISO8859-9", "ISO-8859-9"}, // ISO 8859-9 Latin Alphabet No. 5

    {"EUC_CN",     "GB2312"},    // EUC Simplified Chinese
    {"EUC_KR",     "KS_C_5601"}, // EUC Korean
    {"EUC_TW",     "EUC_TW"},    // EUC Traditional Chinese
    {"EUC_JP",     "EUC-JP"},    // JIS X 0201, 0208, 0212 Japanese
  };

  /**
   * Builds a new lookup table from _xmlEncodings on every call.
   */
  private static Hashtable _getXMLEncodings()
  {
    Hashtable table = new Hashtable(89);
    for (int i = 0; i < _xmlEncodings.length; i++)
      table.put(_xmlEncodings[i][0], _xmlEncodings[i][1]);

    return table;
  }
  
  
  /** Check the RTS value for any escape characters that need to be
   converted for XML. **/
  private static String _replaceAnyEscapes(String value) {
    // Escapes the five XML special characters one at a time into a separate buffer, so an "&"
    // produced by an escape is never escaped again. For example, a<b&c becomes a&lt;b&amp;c. An
    // empty value gives an empty string.
    char ch;
    StringBuffer workVal = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      ch = value.charAt(i);
      switch (ch) {
        case '&' :
          workVal.append("&amp;");
          break;
        case '>' :
          workVal.append("&gt;");
          break;
        case '<' :
          workVal.append("&lt;");
          break;  
        case '\'' :
          workVal.append("&apos;");
          break; 
        case '\"' :
          workVal.append("&quot;");
          break; 
        default :
          workVal.append(ch);
      }
    }
    return workVal.toString();
  }
   

  private static void _usage()
  {
    System.out.println("Usage: java oracle.bali.rts.tools.RTSToXRTS " +
                       "[encoding] [package] [rtsFileName]");
    System.out.println("");
    System.out.println(
        "  [encoding] := a Java encoding e.g., MS932 for Windows Japanese");
    System.out.println(
        "  [package] := an optional packagename e.g., oracle.bali.rts.tools");
    System.out.println(
        "  [rtsInputFileName] with Locale e.g., AlertBundle_hu or OtherNameBundle_ca_ES_EURO");
  }
  
  
  public static void main(String[] args) throws IOException
  {        
    // Needs at least three arguments. Any beyond the third are ignored.
    if (args.length < 3) {
      System.err.println("Insufficient number of command line arguments.");
      _usage();
      System.exit(1);
    }
    
    // Input file name is an absolute string, i.e., a full path name
    File rtsFile = new File(new File(args[2]+".rts").getAbsolutePath());
    String inFileName = rtsFile.toString();
    
    // Output file
    String outFileName = rtsFile.getName();
    // The name always ends in ".rts" here, so a dot is always found. For example,
    // AlertBundle_hu.rts gives AlertBundle_hu. The output file is created in the current
    // directory, not beside the input.
    outFileName = outFileName.substring(0,outFileName.indexOf('.'));
    System.out.println("Creating " + outFileName + ".xrts");
    String encoding = args[0];
    // An unknown Java encoding name makes this throw, and the exception leaves main. The bytes are
    // written in this encoding, so it must agree with the declaration written below.
    PrintWriter writer = new PrintWriter(new BufferedWriter(
                                         new OutputStreamWriter( 
                                         new FileOutputStream(outFileName+".xrts"),encoding)));

    // Internalization note:
    // As the byte content of the XRTS file is in the same encoding as
    // the "encoding" specified in the <?xml version=... encoding="..."?> declaration
    // everything works fine and java.io always translates correctly.
    //
    Hashtable table = _getXMLEncodings();
    String xmlencoding = (String)table.get(encoding);
    if (xmlencoding == null)
      xmlencoding = Charset.forName(encoding).name();
    
    // Declares the XML name for the same encoding the writer uses, so readers decode the bytes as
    // they were written.
    writer.println("<?xml version=\"1.0\" encoding=\""+xmlencoding+"\"?>");
    writer.println("<!DOCTYPE resources SYSTEM \"rts.dtd\">");

    // The package information is supplied within each XRTS file.
    // Adding the destination package to the RTS resources tag.
    writer.print("<resources xmlns=\"http://xmlns.oracle.com/bali/rts\" ");
    String packageid = args[1];
    writer.println("package=\"" + packageid + "\">");
                
    // We read the RTS file (current locale) and convert the ASCII to Unicode
    // for further processing.
    RTSProperties rtsproperties = new RTSProperties(inFileName,encoding);
    Enumeration keys = rtsproperties.getOrderedKVPs().keys();                        

    while (keys.hasMoreElements()) {

      String key = (String)keys.nextElement();
      String value = (String)rtsproperties.get(key);        
      
      // Checking for escape characters and replacing with their XML equivalents.  
      String child = _replaceAnyEscapes(value);
            
      writer.println();
      // StringTokenizer drops empty lines. Each non-empty comment line becomes its own XML comment
      // above its resource.
      String comment = rtsproperties.getComment(key);
      if (comment.length() > 0) {
        StringTokenizer tokenizer = new StringTokenizer(comment, "\n");
        while (tokenizer.hasMoreTokens())
          writer.println("  <!--" + tokenizer.nextToken() + "-->");
      }
      writer.println("  <resource key=\"" + key + "\">" + child +
                     "</resource>");
    }
    writer.println("</resources>");  
    // Closing flushes the buffered writer. Without it, the tail of the file would not be written.
    writer.close();      
  }
}
