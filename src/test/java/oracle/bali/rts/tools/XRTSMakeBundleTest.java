/*
 * Runs XRTSMakeBundle end to end with the "java" writer. Before each test, a base file and an _en
 * file are written into a fresh temp folder whose name holds a "." and an "_"; each file has a
 * string, a string-array and a named-list. The tests check that generated sources are plain ASCII
 * and compile to bundles ResourceBundle can load with locale fallback. They also check that
 * -byfile with -dn converts a single file under a new base name, and that a DTD-invalid file ends
 * the program with status 1 unless -dontvalidate is given.
 */
package oracle.bali.rts.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Test;

public class XRTSMakeBundleTest
{
  private Path _dir;
  /**
   * This is the -dd destination folder, inside _dir.
   */
  private Path _out;

  @Before
  public void writeXrtsFiles() throws Exception
  {
    // A "." and "_" in the folder must not be taken for the suffix or language of a file name.
    _dir = Files.createTempDirectory("xrts_dir.");
    _out = Files.createDirectory(_dir.resolve("out"));
    // The base text holds quotes, a backslash and characters above 0x7F, so it reaches every
    // branch of the source writer's escaping.
    _write("Basic.xrts", "hello", "Hello \"there\" C:\\dir caf\u00e9 \u65e5\u672c", "Mon");
    _write("Basic_en.xrts", "hello", "Hello, en", "Monday");
  }

  private void _write(String name, String key, String text, String day) throws Exception
  {
    // package="" puts the class in the default package, so it is named plain Basic. The DOCTYPE
    // names rts.dtd, which XRTSParser resolves from the class path.
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
      "<!DOCTYPE resources SYSTEM \"rts.dtd\">\n" +
      "<resources xmlns=\"http://xmlns.oracle.com/bali/rts\" package=\"\">\n" +
      "  <resource key=\"" + key + "\">" + text + "</resource>\n" +
      "  <string-array key=\"days\"><value>" + day + "</value><value>Tue</value></string-array>\n" +
      "  <named-list key=\"colors\"><resource key=\"A\">red</resource></named-list>\n" +
      "</resources>\n";
    Files.write(_dir.resolve(name), xml.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void makesAndCompilesBundles() throws Exception
  {
    // With no suffix, the base name takes in Basic_en.xrts too, as the English lookup below needs
    // Basic_en.
    XRTSMakeBundle.main(new String[] {"java", _dir.resolve("Basic").toString(),
                                      "-dd", _out.toString(), "-compile", "-quiet"});

    assertTrue(Files.exists(_out.resolve("Basic.class")));
    byte[] source = Files.readAllBytes(_out.resolve("Basic.java"));
    // Bytes are signed, so any byte of 0x80 or above is negative; every byte >= 0 proves the file
    // is ASCII.
    for (int i = 0; i < source.length; i++)
      assertTrue("source is plain ASCII", source[i] >= 0);

    // The null parent lets the bundles come only from _out and the bootstrap classes, not from the
    // test class path.
    ClassLoader loader = new URLClassLoader(new URL[] {_out.toUri().toURL()}, null);
    ResourceBundle base = ResourceBundle.getBundle("Basic", Locale.ROOT, loader);
    assertEquals("Hello \"there\" C:\\dir caf\u00e9 \u65e5\u672c", base.getString("hello"));
    ResourceBundle en = ResourceBundle.getBundle("Basic", Locale.ENGLISH, loader);
    assertEquals("Hello, en", en.getString("hello"));
    // The English bundle's own array overrides the base one, giving Monday.
    assertArrayEquals(new String[] {"Monday", "Tue"}, en.getStringArray("days"));
    // A named-list turns into an Object[][] of key and value pairs.
    assertArrayEquals(new Object[][] {{"A", "red"}}, (Object[][])en.getObject("colors"));
  }

  @Test
  public void byFileTakesOnlyTheGivenFileUnderTheDestinationName() throws Exception
  {
    XRTSMakeBundle.main(new String[] {"java", _dir.resolve("Basic_en.xrts").toString(), "-byfile",
                                      "-dn", "MyBundle", "-dd", _out.toString(), "-quiet"});

    // With -byfile only Basic_en.xrts is read, so no base class appears, and -dn replaces the base
    // name while the language suffix stays.
    assertFalse(Files.exists(_out.resolve("MyBundle.java")));
    String source = new String(Files.readAllBytes(_out.resolve("MyBundle_en.java")),
                               StandardCharsets.US_ASCII);
    assertTrue(source.contains("public class MyBundle_en extends java.util.ListResourceBundle"));
  }

  @Test
  public void validatesAgainstTheDtdUnlessTold() throws Exception
  {
    Files.write(_dir.resolve("Bad.xrts"),
                ("<?xml version=\"1.0\"?>\n<!DOCTYPE resources SYSTEM \"rts.dtd\">\n" +
                 "<resources xmlns=\"http://xmlns.oracle.com/bali/rts\"><bogus/></resources>\n")
                .getBytes(StandardCharsets.US_ASCII));

    // An invalid file ends the program, so it runs in a JVM of its own.
    assertEquals(1, _run(false));
    // Without validation, XRTSParser ignores the unknown element, and a bundle with no entries is
    // still written.
    assertEquals(0, _run(true));
    assertTrue(Files.exists(_out.resolve("Bad.java")));
  }

  private int _run(boolean dontValidate) throws Exception
  {
    // The child runs on the same java binary and class path as the test.
    ProcessBuilder builder = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), XRTSMakeBundle.class.getName(),
      "java", _dir.resolve("Bad").toString(), "-dd", _out.toString(), "-quiet");
    if (dontValidate)
      builder.command().add("-dontvalidate");
    // inheritIO sends the child's messages to the test output; waitFor returns its exit status.
    return builder.inheritIO().start().waitFor();
  }
}
