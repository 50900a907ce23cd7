/*
 * The tests' applet host: hands HorScrollerEval its parameters and code base, and records every
 * message given to showStatus.
 */
import java.applet.*;
import java.awt.Frame;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.*;

class TestHost implements AppletStub, AppletContext {

	Map<String, String> params = new HashMap<String, String>();
	URL codeBase;
	List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
	Frame frame;

	// Takes name, value pairs; a null value leaves the parameter absent.
	TestHost(URL codeBase, String... pairs) {
		this.codeBase = codeBase;
		for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
		}

	// Shows the applet in a frame before init, as IcedTea-Web does.
	HorScrollerEval showing() {
		HorScrollerEval applet = new HorScrollerEval();
		applet.setStub(this);
		frame = new Frame();
		frame.setLayout(null);
		frame.add(applet);
		applet.setBounds(0, 0, 500, 30);
		frame.setSize(600, 100);
		frame.setVisible(true);
		return applet;
		}

	void close() {
		frame.dispose();
		}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }
	public void showStatus(String status) { statuses.add(status); }

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
