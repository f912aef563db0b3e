/*
 * Tests the conversion of an .rts properties file to .xrts XML, and the RTSProperties reader. The
 * first test writes a Cp1252 file in the working directory and runs RTSToXRTS.main with an
 * encoding, a package and the path without its suffix. It then reads the .xrts back and checks the
 * XML declaration, package, comment placement, entity escaping and key order. The second test
 * checks key order, comment grouping and continued lines straight on RTSProperties.
 */
package oracle.bali.rts.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RTSToXRTSTest
{
  @Test
  public void convertsRtsFileToXrts() throws Exception
  {
    // RTSToXRTS writes into the current directory, target/ under surefire.
    File rts = new File("ConvertBundle_hu.rts").getAbsoluteFile();
    FileOutputStream out = new FileOutputStream(rts);
    // The keys z, b, a differ from sorted order. One value holds both a Properties unicode escape
    // and a raw non-ASCII byte, and another holds all five XML special characters.
    out.write(("# The title\nz.title=Caf\\u00e9 \u00e8\nb.text=a&b <c> \"d\" 'e'\na.last=1\n")
              .getBytes("Cp1252"));
    out.close();

    String rtsName = rts.getPath();
    // The substring cuts the four characters of ".rts".
    RTSToXRTS.main(new String[] {"Cp1252", "com.acme.res",
                                 rtsName.substring(0, rtsName.length() - 4)});

    String xrts = new String(Files.readAllBytes(new File("ConvertBundle_hu.xrts").toPath()),
                             Charset.forName("Cp1252"));
    // Cp1252 is declared under the name Windows-1252.
    assertTrue(xrts.startsWith("<?xml version=\"1.0\" encoding=\"Windows-1252\"?>"));
    assertTrue(xrts.contains("package=\"com.acme.res\">"));
    // The comment keeps the space after '#', and the escaped and raw characters both come out as
    // real characters.
    assertTrue(xrts.contains("  <!-- The title-->\n  <resource key=\"z.title\">Caf\u00e9 \u00e8</resource>"));
    assertTrue(xrts.contains(
        "<resource key=\"b.text\">a&amp;b &lt;c&gt; &quot;d&quot; &apos;e&apos;</resource>"));
    // Keys keep their file order, not alphabetical order.
    assertTrue(xrts.indexOf("z.title") < xrts.indexOf("b.text"));
    assertTrue(xrts.indexOf("b.text") < xrts.indexOf("a.last"));
    assertTrue(xrts.trim().endsWith("</resources>"));

    // An encoding outside the table is declared under its canonical name.
    RTSToXRTS.main(new String[] {"UTF8", "com.acme.res", rtsName.substring(0, rtsName.length() - 4)});
    xrts = new String(Files.readAllBytes(new File("ConvertBundle_hu.xrts").toPath()), "UTF-8");
    assertTrue(xrts.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
  }

  @Test
  public void propertiesKeepCommentsOrderAndContinuedLines() throws Exception
  {
    // "# first" and "! second" form one comment for k3. The blank line drops "# loose", so k2 has
    // none. k2's line continues onto the next one.
    String text = "# first\n! second\nk3=three\nk1=one\n# loose\n\nk2=two \\\n    more\n";
    RTSProperties properties = new RTSProperties(new ByteArrayInputStream(text.getBytes("ISO-8859-1")));

    List keys = Collections.list(properties.getOrderedKVPs().keys());
    assertEquals(List.of("k3", "k1", "k2"), keys);
    assertEquals(" first\n second", properties.getComment("k3"));
    // k1 has no comment because reading k3 cleared the collected lines.
    assertEquals("", properties.getComment("k1"));
    assertEquals("", properties.getComment("k2"));
    // Properties removes the backslash, the line break and the next line's leading spaces, giving
    // "two more".
    assertEquals("two more", properties.get("k2"));
  }
}
