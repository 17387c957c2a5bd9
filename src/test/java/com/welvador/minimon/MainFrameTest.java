/*
 * Drives the window end to end, building each frame through start() in the same order main uses:
 * init the settings, read them, then construct. Results come in through the file chooser,
 * readFromFile or setFile, and mouse and wheel events are dispatched straight onto the panel. The
 * panel is then painted off screen into a 1200 by 730 image, and pixel colours at fixed points of
 * the pie, legend and cards are checked. Settings fields are static and shared by every test, so
 * noSettings clears the saved file and PieMode before each one.
 */
package com.welvador.minimon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs, each through the window as MainFrame.main builds it.
 */
public class MainFrameTest
{
	/**
	 * A class rule, so one folder serves the whole class and user.home stays valid for every test.
	 */
	@ClassRule
	public static TemporaryFolder s_tmp = new TemporaryFolder();

	// Pie centre is (410,202); these points lie at 180 and 315 degrees.
	static final int PIE_LEFT_X = 310, PIE_LEFT_Y = 202;
	/**
	 * (480,272) is 70 px right of and 70 px below the centre.
	 */
	static final int PIE_LOW_X = 480, PIE_LOW_Y = 272;
	// Colour swatches of the legend's first two rows
	static final int LEGEND_X = 67, LEGEND_Y0 = 224, LEGEND_Y1 = 244;

	@BeforeClass
	public static void home()
	{
		// Set before any settingsFile() call, so the real home directory's settings are never read
		// or overwritten.
		System.setProperty("user.home", s_tmp.getRoot().getPath());
	}

	@Before
	public void noSettings()
	{
		// Settings fields are static and outlive each test, so the file and PieMode are reset by
		// hand.
		MainFrame.settingsFile().delete();
		Settings.PieMode = 0;
	}

	static MainFrame start()
	{
		Settings.init();
		MainFrame.readSettings();
		// The frame is built on the test thread rather than through invokeLater.
		return new MainFrame();
	}

	static String genome(String name, int hits, int dec, double prob)
	{
		// taxid, p_value and both lists are fixed, so the tests vary only the counts and
		// probability.
		return "\""+name+"\": {\"name\": \""+name+"\", \"taxid\": 7, \"hits\": "+hits
			+", \"deconvolved_hits\": "+dec+", \"probability\": "+prob+", \"p_value\": 0.5,"
			+" \"read_lengths\": [1, 2, 3], \"hits_distribution\": [3, 2, 1]}";
	}

	static String doc(String... genomes)
	{
		// The global totals are fixed, and the genomes are joined into one object keyed by name.
		return "{\"global\": {\"total_reads\": 100, \"processed_reads\": 90, \"mapped_reads\": 80,"
			+" \"hits\": 70, \"read_lengths\": [5, 10], \"mapped_read_lengths\": [1, 2]},"
			+" \"genomes\": {"+String.join(", ", genomes)+"}}";
	}

	static File results(String text) throws Exception
	{
		File f = s_tmp.newFile();
		Files.writeString(f.toPath(), text);
		return f;
	}

	/** b has three times a's mapped hits and a third of its deconvolved ones. */
	static File twoGenomes() throws Exception
	{
		// Mapped fractions are a 0.25 and b 0.75, deconvolved are a 0.75 and b 0.25, and a minimum
		// of 0.5 hides only a.
		return results(doc(genome("a", 100, 300, 0.1), genome("b", 300, 100, 0.9)));
	}

	static BufferedImage paint(MainFrame f)
	{
		// The size is set first so the paint lays out at the image's size, and paintComponent runs
		// on the calling thread instead of through repaint.
		f.m_panel.setSize(1200, 730);
		BufferedImage img = new BufferedImage(1200, 730, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		f.m_panel.paintComponent(g);
		g.dispose();
		return img;
	}

	static boolean white(BufferedImage img, int x, int y)
	{
		// The mask drops the alpha byte, which getRGB returns as 0xff.
		return (img.getRGB(x, y) & 0xffffff) == 0xffffff;
	}

	static void mouse(MainFrame f, int id, int x, int y, int button)
	{
		f.m_panel.dispatchEvent(new MouseEvent(f.m_panel, id, 0, 0, x, y, 1, false, button));
	}

	static void waitFor(BooleanSupplier done) throws Exception
	{
		// Polls for about 5 s (100 times 50 ms), then asserts, so a timeout fails the test.
		for (int i=0; i<100 && !done.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void welcomeListsRecentFilesSavedLastTime() throws Exception
	{
		Settings.init();
		Settings.addHistory("/data/run1.json");
		MainFrame.writeSettings();

		BufferedImage img = paint(start());
		boolean text = false;
		// Any pixel on row 396 whose blue byte is under 150 is taken as the drawn file name.
		for (int x=263; x<380; x++) text |= (img.getRGB(x, 396) & 0xff) < 150;
		assertTrue(text);
	}

	@Test
	public void readFromFileShowsMonitorAndJoinsRecentList() throws Exception
	{
		// Only the document after the last "[]" line is shown.
		File file = results("[]\n"+doc(genome("x", 1, 1, 0.5))+"\n[]\n"+doc(genome("a", 100, 300, 0.1), genome("b", 300, 100, 0.9)));
		MainFrame f = start();
		// The chooser dialog is modal, so it is opened later on the event thread while this thread
		// waits for it.
		SwingUtilities.invokeLater(() -> f.m_panel.readFromFileDialog());
		waitFor(() -> chooser() != null);
		// Approving on the event thread closes the dialog and lets the modal call return.
		SwingUtilities.invokeAndWait(() -> { chooser().setSelectedFile(file); chooser().approveSelection(); });
		waitFor(() -> file.getAbsolutePath().equals(Settings.LastFile));
		// LastFile is set before the file is read on the event thread: let that call finish.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(file.getAbsolutePath(), Settings.FileHistory[0]);

		BufferedImage img = paint(f);
		// Legend sorted by fraction: b, whose slice holds the pie's left, comes first.
		assertEquals(img.getRGB(PIE_LEFT_X, PIE_LEFT_Y), img.getRGB(LEGEND_X, LEGEND_Y0));
		assertEquals(img.getRGB(PIE_LOW_X, PIE_LOW_Y), img.getRGB(LEGEND_X, LEGEND_Y1));
		// The two rows differ, so the two matches above can't pass by sharing one colour.
		assertNotEquals(img.getRGB(LEGEND_X, LEGEND_Y0), img.getRGB(LEGEND_X, LEGEND_Y1));
		// Two cards, then the background
		assertTrue(white(img, 610, 80) && white(img, 610, 220));
		assertFalse(white(img, 610, 147) || white(img, 610, 300));

		// Not JSON: the error is printed and the window keeps painting.
		MainFrame g = start();
		g.m_panel.readFromFile(results("{ not json"));
		// The failed parse leaves m_viewMode at 1, and paint must still return without throwing.
		assertEquals(1, g.m_panel.m_viewMode);
		paint(g);
	}

	static JFileChooser chooser()
	{
		for (Window w : Window.getWindows())
		{
			// The chooser dialog holds the JFileChooser as the first component of its content
			// pane.
			if (w.isShowing() && w instanceof JDialog && ((JDialog)w).getContentPane().getComponentCount() > 0
				&& ((JDialog)w).getContentPane().getComponent(0) instanceof JFileChooser)
				return (JFileChooser)((JDialog)w).getContentPane().getComponent(0);
		}
		// Stays null until the dialog shows, which is what waitFor polls on.
		return null;
	}

	@Test
	public void hoverHighlightsAndClickLoadsRecentFile() throws Exception
	{
		Settings.init();
		Settings.addHistory(twoGenomes().getPath());
		MainFrame.writeSettings();
		MainFrame f = start();
		// This first paint lays the panel out before any mouse event arrives.
		paint(f);

		mouse(f, MouseEvent.MOUSE_MOVED, 270, 395, MouseEvent.NOBUTTON);
		BufferedImage img = paint(f);
		boolean blue = false;
		for (int x=263; x<380; x++)
		{
			int c = img.getRGB(x, 396);
			// A blue byte more than 80 above the red byte marks a highlighted pixel.
			blue |= (c & 0xff) - ((c >> 16) & 0xff) > 80;
		}
		assertTrue(blue);

		mouse(f, MouseEvent.MOUSE_PRESSED, 270, 395, MouseEvent.BUTTON1);
		assertEquals(1, f.m_panel.m_viewMode);
		assertFalse(white(paint(f), 610, 147));
	}

	@Test
	public void pieModeTogglesAndIsRestored() throws Exception
	{
		File file = twoGenomes();
		MainFrame f = start();
		f.m_panel.readFromFile(file);
		BufferedImage img = paint(f);
		int a = img.getRGB(LEGEND_X, LEGEND_Y1);
		// Under mapped hits a holds a quarter, so the pie's left belongs to b.
		assertNotEquals(a, img.getRGB(PIE_LEFT_X, PIE_LEFT_Y));

		// A press at (360,40) switches PieMode to 1.
		mouse(f, MouseEvent.MOUSE_PRESSED, 360, 40, MouseEvent.BUTTON1);
		assertEquals(1, Settings.PieMode);
		// Deconvolved: a holds three quarters, the pie's left among them.
		assertEquals(a, paint(f).getRGB(PIE_LEFT_X, PIE_LEFT_Y));

		MainFrame.writeSettings();
		MainFrame g = start();
		g.m_panel.readFromFile(file);
		// The restarted frame reads PieMode 1 from the file and paints the deconvolved pie.
		assertEquals(a, paint(g).getRGB(PIE_LEFT_X, PIE_LEFT_Y));
	}

	@Test
	public void wheelAndBarScrollCardsAndFollowEachOther() throws Exception
	{
		String[] six = new String[6];
		// Six cards take more height than the panel, so the scrollbar is shown.
		for (int i=0; i<6; i++) six[i] = genome("g"+i, 10+i, 1, 0.5);
		MainFrame f = start();
		f.m_panel.readFromFile(results(doc(six)));
		assertTrue(f.m_scrollBar.isVisible());
		assertFalse(white(paint(f), 610, 147));

		// One notch scrolls 10 px, 1 of the bar's 90 for 870 px of cards; the bar hands nothing back.
		f.m_panel.dispatchEvent(new MouseWheelEvent(f.m_panel, MouseEvent.MOUSE_WHEEL, 0, 0, 700, 300, 0, false,
			MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
		assertEquals(1, f.m_scrollBar.getValue());
		BufferedImage img = paint(f);
		assertTrue(white(img, 700, 134));
		assertFalse(white(img, 700, 135));

		// The bar at 10 of 90 scrolls by 96 px.
		f.m_scrollBar.setValue(10);
		assertFalse(white(paint(f), 610, 51));
	}

	@Test
	public void minimumProbabilityHidesCardsAndLegendRows() throws Exception
	{
		MainFrame f = start();
		f.m_panel.readFromFile(twoGenomes());
		BufferedImage img = paint(f);
		int a = img.getRGB(LEGEND_X, LEGEND_Y1);
		assertTrue(white(img, 610, 220));

		// The spinner's change listener passes 0.5 to setMinProb, which filters out a (0.1).
		f.m_minProb.setValue(0.5);
		img = paint(f);
		assertFalse(white(img, 610, 220));
		assertTrue(white(img, LEGEND_X, LEGEND_Y1));
		// The pie still shows a's slice, so the minimum probability filters only cards and legend
		// rows.
		assertEquals(a, img.getRGB(PIE_LOW_X, PIE_LOW_Y));
	}

	@Test
	public void settingsSurviveRestartWithEmptyValues() throws Exception
	{
		Settings.init();
		Settings.addHistory("/data/one.json");
		Settings.addHistory("/data/two.json");
		Settings.PieMode = 1;
		Settings.LastFile = "/data/two.json";
		MainFrame.writeSettings();

		// Cleared in memory so the next check proves the value came from the file.
		Settings.PieMode = 0;
		start();
		assertEquals(1, Settings.PieMode);
		assertEquals("/data/two.json", Settings.LastFile);
		assertEquals("/data/two.json", Settings.FileHistory[0]);
		assertEquals("/data/one.json", Settings.FileHistory[1]);
		// Directory was never set and still comes back as the empty string, not null.
		assertEquals("", Settings.Directory);
	}

	@Test
	public void speciesFileIsPolledOnceSet() throws Exception
	{
		// Three "[]" blocks, so the first poll prints Size: 3.
		File file = results("[]\nE coli probability: 0.2\nB sub probability: 0.6\n"
			+"[]\nE coli probability: 0.5\nB sub probability: 0.5\n[]\nE coli probability: 0.1\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// An autoflushing stream gets each printed line into the buffer at once, and finally
		// restores stdout even if a wait fails.
		System.setOut(new PrintStream(out, true));
		try
		{
			start().m_panel.setFile(file.getPath());
			waitFor(() -> out.toString().contains("Size: 3"));
			FileWriter fw = new FileWriter(file, true);
			// Appending a fourth block must be picked up by the running poll.
			fw.write("[ALL\nB sub probability: 0.4\n");
			fw.close();
			waitFor(() -> out.toString().contains("Size: 4"));
		}
		finally
		{
			System.setOut(old);
		}
	}
}
