/*
 * Writes each bundle as Java source. startBundle opens the file named by the "outFile" option,
 * keeps its PrintWriter in the shared context under a private key, and prints the class header up
 * to the opening of the getContents array. Each write call adds one "{key, value}," row through
 * that stored writer. endBundle takes the writer out, closes the array, method and class, and
 * closes the file. Calls must come as startBundle, any number of writes, then endBundle, because a
 * write outside that pair finds no writer in the context.
 */
package oracle.bali.rts.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Dictionary;
import java.util.Enumeration;

/**
 * The RTSWriter of the "java" type: writes each bundle as the Java source of a
 * java.util.ListResourceBundle subclass, in plain ASCII.
 **/
public class RTS2SrcWriter implements RTSWriter
{
  /* The context key of the open source file. */
  private static final String _WRITER = "RTS2SrcWriter.writer";

  public RTS2SrcWriter()
  {
  }

  public void startBundle(Dictionary context, Dictionary options)
    throws Throwable
  {
    // FileWriter(File) uses the platform's default encoding.
    PrintWriter out = new PrintWriter(new BufferedWriter(
                                      new FileWriter((File)options.get("outFile"))));
    // The writer is kept in the context because the later calls receive only the two dictionaries.
    context.put(_WRITER, out);

    Object srcName = options.get("srcName");
    if (srcName != null)
      out.println("// Generated from the XML resource file " + srcName + ".xrts");
    // The context must hold a "package" string, since a null here would throw; XRTSParser stores
    // "" when the attribute is missing.
    String packageName = (String)context.get("package");
    // An empty package means the default package, so no declaration is written.
    if (packageName.length() > 0) {
      out.println("package " + packageName + ";");
      out.println();
    }
    out.println("public class " + options.get("outName") +
                " extends java.util.ListResourceBundle");
    out.println("{");
    out.println("  protected Object[][] getContents()");
    out.println("  {");
    // Every row written after this ends with a comma, which Java accepts after the last element of
    // an array initializer.
    out.println("    return new Object[][] {");
  }

  public void endBundle(Dictionary context, Dictionary options)
    throws Throwable
  {
    // The writer is removed, not just read, so no closed writer stays in the context after the
    // bundle ends.
    PrintWriter out = (PrintWriter)context.remove(_WRITER);
    out.println("    };");
    out.println("  }");
    out.println("}");
    // Closing flushes the BufferedWriter; without it the end of the class could be lost.
    out.close();
  }

  public void writeString(Dictionary context, Dictionary options,
                          String key, String value, Dictionary attrs)
    throws Throwable
  {
    _entry(context, key, _literal(value));
  }

  public void writeStringArray(Dictionary context, Dictionary options,
                               String key, String value[ ], Dictionary attrs[ ])
    throws Throwable
  {
    StringBuffer array = new StringBuffer("new String[] {");
    // A separator goes before every element but the first: {"a","b"} gives new String[] {"a",
    // "b"}, and an empty array gives new String[] {}.
    for (int i = 0; i < value.length; i++)
      array.append((i == 0) ? "" : ", ").append(_literal(value[i]));
    _entry(context, key, array.append("}").toString());
  }

  public void writeDictionary(Dictionary context, Dictionary options,
                              String key, Dictionary subDictionary,
                              Dictionary attrs)
    throws Throwable
  {
    StringBuffer pairs = new StringBuffer("new Object[][] {");
    Enumeration keys = subDictionary.keys();
    // Pairs come out in the dictionary's enumeration order, which for a Hashtable is not the
    // insertion order.
    while (keys.hasMoreElements()) {
      String subKey = (String)keys.nextElement();
      pairs.append("{").append(_literal(subKey)).append(", ")
           .append(_literal((String)subDictionary.get(subKey))).append("}");
      // The separator is added only when more keys follow, so no comma trails the last pair.
      if (keys.hasMoreElements())
        pairs.append(", ");
    }
    _entry(context, key, pairs.append("}").toString());
  }

  /**
   * The value must already be a Java expression; only the key is quoted here.
   */
  private static void _entry(Dictionary context, String key, String value)
  {
    ((PrintWriter)context.get(_WRITER)).println("      {" + _literal(key) + ", " + value + "},");
  }

  /**
   * The Java string literal of the given text. Characters outside printable ASCII are written
   * as unicode escapes, so the source reads the same in any encoding.
   */
  private static String _literal(String text)
  {
    StringBuffer literal = new StringBuffer("\"");
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      // Backslash, double quote and the three common control characters get their short Java
      // escapes.
      switch (ch) {
        case '\\' :
          literal.append("\\\\");
          break;
        case '\"' :
          literal.append("\\\"");
          break;
        case '\n' :
          literal.append("\\n");
          break;
        case '\r' :
          literal.append("\\r");
          break;
        case '\t' :
          literal.append("\\t");
          break;
        default :
          // Other characters below space or above tilde are written as a backslash, the letter u
          // and four lowercase hex digits, so char 233 ends in 00e9. A char above 0xFFFF arrives
          // as two surrogate chars, and each is escaped on its own.
          if (ch < ' ' || ch > '~')
            literal.append(String.format("\\u%04x", (int)ch));
          else
            literal.append(ch);
      }
    }
    return literal.append('\"').toString();
  }
}
