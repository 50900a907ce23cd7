/*
 * Drives HorScrollerEval through TestHost the way its applet host does. Every run is unregistered,
 * since nothing supplies the valid copyright.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test reads and sets the applet's package-visible fields directly, and only the first test
 * shows the applet in a frame.
 */
public class HorScrollerEvalTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	TestHost host(String... pairs) throws Exception {
		// The temporary folder's URL serves as both code base and document base, so the files
		// written by write are the ones that textFile names.
		return new TestHost(folder.getRoot().toURI().toURL(), pairs);
		}

	HorScrollerEval initialised(TestHost host) {
		HorScrollerEval applet = new HorScrollerEval();
		// The stub must be set before init, because Applet.getParameter reads parameters through
		// it.
		applet.setStub(host);
		applet.init();
		return applet;
		}

	void write(String name, String content) throws Exception {
		// TemporaryFolder.newFile fails if the name already exists, so each test writes a given
		// name only once.
		Files.write(folder.newFile(name).toPath(), content.getBytes());
		}

	// init is called on the event thread of an applet already showing, as IcedTea-Web
	// does; the host repaints too, so x is read and painted in one pass of its queue.
	@Test
	public void scrollsLeftTwoPixelsAFrameAndWraps() throws Exception {
		Color border = new Color(0,128,0);
		TestHost host = host("backgroundColor", "0,0,128", "textColor", "yellow", "borderColor", "0,128,0", "fontSize", "12");
		// showing sets the applet's bounds to 500 by 30, which is why the frame image below has
		// that size.
		HorScrollerEval applet = host.showing();
		BufferedImage frame = new BufferedImage(500, 30, BufferedImage.TYPE_INT_RGB);
		int[] xs = new int[4];
		try {
			EventQueue.invokeAndWait(() -> { applet.init(); xs[0] = applet.x; });
			// Right after init, x starts near the right edge of the 500-pixel width.
			assertEquals(497, xs[0]);
			applet.start();
			// In 300 ms the running thread must move x from 497 to below 490, which takes at least
			// four steps of two pixels.
			Thread.sleep(300);
			applet.stop();
			EventQueue.invokeAndWait(() -> {
				xs[0] = applet.x;
				// paint itself advances x, so the x read after painting is two less than the x
				// read before it.
				applet.paint(frame.getGraphics());
				xs[1] = applet.x;
				});
			assertTrue("the thread repainted, x = " + xs[0], xs[0] < 490);
			assertEquals(xs[0] - 2, xs[1]);
			// Five pixels left of where the text starts, at mid-height, only the background shows.
			assertEquals(new Color(0,0,128).getRGB(), frame.getRGB(xs[1] - 5, 15));
			assertTrue("text in textColor", count(frame, Color.yellow) > 0);
			// borderRaised is absent here and defaults to true, so the top-left corner is brighter
			// and the bottom-right corner darker.
			assertEquals(border.brighter().getRGB(), frame.getRGB(0, 0));
			assertEquals(border.darker().getRGB(), frame.getRGB(499, 29));

			int width = applet.fm.stringWidth(applet.text);
			EventQueue.invokeAndWait(() -> {
				// At minus the text's width the text lies just past the left edge, so this paint
				// draws no yellow and only moves x two further.
				applet.x = -width;
				applet.paint(frame.getGraphics());
				xs[2] = applet.x;
				xs[3] = count(frame, Color.yellow);
				// The next paint wraps x back to 498, near the right edge.
				applet.paint(frame.getGraphics());
				xs[1] = applet.x;
				});
			assertEquals(-width - 2, xs[2]);
			assertEquals("no text once it has left", 0, xs[3]);
			assertEquals(498, xs[1]);
			}
		finally {
			// The frame is disposed even when an assertion fails.
			host.close();
			}
		}

	static int count(BufferedImage frame, Color color) {
		int n = 0;
		// The scan assumes the frame is exactly 500 by 30 pixels.
		for (int x = 0; x < 500; x++)
			for (int y = 0; y < 30; y++)
				if (frame.getRGB(x, y) == color.getRGB()) n++;
		return n;
		}

	@Test
	public void appearanceParametersSetColoursFontAndBorder() throws Exception {
		HorScrollerEval applet = initialised(host("backgroundColor", "0,0,128", "textColor", "yellow",
			"borderColor", "255,128,0", "font", "Courier", "fontStyle", "BOLD", "fontSize", "12",
			"border", "no", "borderRaised", "yes"));
		assertEquals(new Color(0,0,128), applet.getBackground());
		assertEquals(Color.yellow, applet.textColor);
		assertEquals(new Color(255,128,0), applet.borderColor);
		assertEquals(new Font("Courier", Font.BOLD, 12), applet.f);
		assertFalse(applet.border);
		assertTrue(applet.borderRaised);
		}

	@Test
	public void absentOrMalformedParametersGiveDefaults() throws Exception {
		// Each value is malformed: 300 is out of range, "1,2" has two parts, "Red" and "bold" have
		// the wrong case, -4 is negative, and "Yes" and "true" are not "yes".
		TestHost bad = host("backgroundColor", "300,0,0", "textColor", "1,2", "borderColor", "Red",
			"font", "Arial", "fontStyle", "bold", "fontSize", "-4", "border", "Yes", "borderRaised", "true",
			"letters", "0,x,0", "negative", "0,-1,0", "word", "big");
		for (TestHost host : new TestHost[] {host(), bad}) {
			HorScrollerEval applet = initialised(host);
			assertEquals(Color.lightGray, applet.backgroundColor);
			assertEquals(Color.red, applet.textColor);
			assertEquals(Color.lightGray, applet.borderColor);
			assertEquals(new Font("Helvetica", Font.PLAIN, 17), applet.f);
			// An absent border or borderRaised gives true, while an unrecognised value gives
			// false.
			assertEquals(host != bad, applet.border);
			assertEquals(host != bad, applet.borderRaised);
			}
		HorScrollerEval applet = initialised(bad);
		// A non-numeric or negative component makes getColor return null, and a non-numeric number
		// makes getNumber return -2.
		assertNull(applet.getColor("letters"));
		assertNull(applet.getColor("negative"));
		assertEquals(-2, applet.getNumber("word"));
		}

	// init's own result is the unregistered message, so getFile is called again after it.
	@Test
	public void textFileGivesItsFirstLineAndMissingOrEmptyLeavesText() throws Exception {
		write("line.txt", "first line\nsecond line\n");
		write("empty.txt", "");
		TestHost host = host("textFile", "line.txt");
		HorScrollerEval applet = initialised(host);
		applet.getFile();
		assertEquals("first line", applet.text);
		for (String name : new String[] {"missing.txt", "empty.txt"}) {
			// params can still be changed after init because getFile reads the parameter again on
			// each call; a missing or empty file leaves the text from the last read.
			host.params.put("textFile", name);
			applet.getFile();
			assertEquals("first line", applet.text);
			}
		}

	@Test
	public void absentOrWrongCopyrightIsUnregistered() throws Exception {
		write("line.txt", "from the file\n");
		for (String copyright : new String[] {null, "Copyright (c) somebody else"}) {
			TestHost host = host("text", "From the page", "textFile", "line.txt", "copyright", copyright);
			HorScrollerEval applet = initialised(host);
			assertFalse(applet.allowed);
			assertEquals(applet.unregistered, applet.text);
			assertEquals(applet.unregistered, applet.status);
			// init reports the unregistered status exactly once.
			assertEquals(1, host.statuses.size());
			assertEquals(applet.unregistered, host.statuses.get(0));
			}
		}

	// A late pass shows the status once, and the next showing is timed from it.
	@Test
	public void statusShownEveryNextDispl() throws Exception {
		TestHost host = host();
		HorScrollerEval applet = initialised(host);
		// The init message is cleared so that only the thread's own reports are counted.
		host.statuses.clear();
		applet.nextDispl = 100;
		applet.displayStatus = 0;
		applet.start();
		Thread.sleep(450);
		applet.stop();
		int shown = host.statuses.size();
		// 450 ms at one report per 100 ms gives about four, and the range allows for timing slack.
		assertTrue("shown " + shown + " times", shown >= 3 && shown <= 5);
		for (String status : host.statuses) assertEquals(applet.unregistered, status);
		}

	@Test
	public void stopEndsThreadAndStartBeginsANewOne() throws Exception {
		HorScrollerEval applet = initialised(host());
		applet.start();
		Thread first = applet.thread;
		applet.stop();
		// stop clears the field at once, and the old thread must end within one second.
		assertNull(applet.thread);
		first.join(1000);
		assertFalse(first.isAlive());
		applet.start();
		assertNotSame(first, applet.thread);
		assertTrue(applet.thread.isAlive());
		applet.stop();
		}
}
