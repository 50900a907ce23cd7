/*
 * Scrolls one line of text from right to left across a fixed 500 by 30 panel, drawing each frame
 * into an off-screen image before copying it to the screen. init reads the applet parameters once,
 * turns colour, font, style, size and yes/no strings into AWT values with fixed fallbacks, and may
 * replace the text with the first line of a file beside the code base. A background thread then
 * repaints every 20 milliseconds and shows a status message every five seconds. Each paint moves
 * the shared x position two pixels left and wraps it back once the text has fully left the panel.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class HorScrollerEval extends Applet implements Runnable {

	/**
	 * SColorArray and ColorMap are parallel arrays, as are SStyleArray and StyleMap: the name
	 * found at index i maps to the value at the same index, so the pairs must keep the same length
	 * and order.
	 */
	String SColorArray[] 	 = {"black","blue","cyan","darkGray","gray","green","lightGray","magenta","orange","pink","red","white","yellow"};
	Color ColorMap[]	 = {Color.black,Color.blue,Color.cyan,Color.darkGray,Color.gray,Color.green,Color.lightGray,Color.magenta,Color.orange,Color.pink,Color.red,Color.white,Color.yellow};
	String SStyleArray[]	 = {"PLAIN","ITALIC","BOLD"};
	int StyleMap[]		 = {Font.PLAIN,Font.ITALIC,Font.BOLD};

	String fontArray[]	 = {"Dialog","Helvetica","TimesRoman","Courier"};
	Thread thread;
	/**
	 * x is the left edge of the text in pixels; init starts it at the width minus 3, which is 497
	 * after the resize.
	 */
	int z,x;
	Graphics og;
	Image im;
	
	Font f;
	String text = "";
	String fileName;

	Vector v = new Vector(10);

	String temp;
	FontMetrics fm;

	int FontHeight = 17;
	Color backgroundColor;
	int tempInt;
	String font;
	int style;
	int fontSize = 17;
	Color textColor;
	boolean border = true;
	boolean borderRaised = true;
	Color borderColor;
    
    String unregistered = "Unregistered: Contact support@scrollmaker.example";
    String slogan = "FREE applets at www.scrollmaker.example";
	boolean allowed = true;
	/**
	 * displayStatus is the absolute time in milliseconds at which run next shows the status;
	 * nextDispl is the gap between showings.
	 */
	long diffTime, displayStatus;
	int nextDispl = 5000;
	String status;

	public void init() {
		super.init();
                // The check runs first, but its result is applied only after getFile, so an
                // unregistered copy shows the unregistered message whatever text or textFile
                // supplied.
                allowed = checkSecurity(); 
                status = slogan;

		text = getParameter("text");
		if (text == null) text = "Please add a text paramter";

		backgroundColor = getColor("backgroundColor");
		if (backgroundColor == null) backgroundColor = Color.lightGray;

		textColor = getColor("textColor");
		if (textColor == null) textColor = Color.red;

		border = getBoolean("border");
		borderRaised = getBoolean("borderRaised");

		borderColor = getColor("borderColor");
		if (borderColor == null) borderColor = Color.lightGray;

		// getFont returns -1 when the parameter is absent and -2 when the name is unknown, and
		// both fall back to index 1; for example "Courier" gives index 3.
		tempInt = getFont("font");
		if (tempInt < 0) tempInt = 1;
		font = fontArray[tempInt];

		tempInt = getStyle("fontStyle");
		if (tempInt < 0) tempInt = 0;
		style = StyleMap[tempInt];

		fontSize = getNumber("fontSize");
		if (fontSize < 0) fontSize = 17;

            f = new Font(font,style,fontSize);
		fm = getFontMetrics(f);

		// A host that shows the applet before init repaints at once here, so fm must be set first.
            setBackground(backgroundColor);

		resize(500,30);
		x = size().width - 3;

		getFile();

		if (!allowed)	{
			text = unregistered;
			status = unregistered;}

		displayStatus = System.currentTimeMillis() + nextDispl;
		}

	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			}
		thread.start();
		}

	public void stop() {
		if (thread != null) {
			thread.stop();
			}
    		thread = null;
    		}

	public void run() {
		while (true) {
			// The next showing is timed from the current time, so a late loop pass shows the
			// status once rather than several times in a row.
			if (System.currentTimeMillis() > displayStatus)	{
				showStatus(status);
				displayStatus = System.currentTimeMillis() + nextDispl;
				}

			repaint();
			pause(20);
			}
		}

	/**
	 * Skips the default clear, because paint fills the whole buffer and copies it over the screen.
	 */
	public void update(Graphics g) {
		paint(g);
		}

	public void paint(Graphics g) {
		// The buffer is built lazily with the size at the first paint and is only rebuilt while im
		// is null.
		if (im == null) {
			im = createImage(bounds().width,bounds().height);
			og = im.getGraphics();
            	og.setColor(backgroundColor);
	            og.setFont(f);
           }

		// With text 200 pixels wide, the reset happens once x drops below -200, when the right end
		// has passed the left edge; the text then re-enters from the right edge.
		if (x < -fm.stringWidth(text)) {
			x = size().width;
			}

		og.setColor(backgroundColor);
		og.fillRect(0,0,size().width,bounds().height);
		og.setColor(textColor);
		og.setFont(f);
		// x is decreased inside the call, so each frame moves two pixels; the baseline is the
		// vertical centre plus a third of FontHeight, 15 + 5 = 20 for a 30-pixel panel.
		og.drawString(text,x -= 2,(FontHeight/3)+bounds().height/2); 

		if (border) {
			og.setColor(borderColor);
			// Three 3D rectangles, each inset one pixel more, form a three-pixel frame drawn over
			// the text.
			for(int j = 0; j < 3; j++)	{
				og.draw3DRect(j,j,size().width - (j*2) - 1,size().height - (j*2) - 1,borderRaised);
				}
			}

		g.drawImage(im,0,0,this);

		}

	void pause(int time) {
        	try {
              		Thread.sleep(time);
              	}
        	catch (InterruptedException e) {
        	}
	}

	public boolean handleEvent(Event event) {

		return super.handleEvent(event);
		}

	// Replaces the text with the first line of the file named by the textFile parameter
	void getFile() {
		URL fileURL = null;
		DataInputStream dataInput = null;
		InputStream input = null;

		fileName = getParameter("textFile");

		if (fileName == null) return;

		try {
			// The parameter is appended directly to the code base, so it is read as a path
			// relative to the applet's directory.
			fileURL = new URL(getCodeBase() + fileName);
		} catch (MalformedURLException e) {
			return;
		}

		try {
			input = fileURL.openStream();
			BufferedInputStream bis = new BufferedInputStream(input);
			dataInput = new DataInputStream(bis);
			// A file with no lines yields null here and leaves the current text unchanged.
			String line = dataInput.readLine();
			if (line != null) text = line;
		} catch (IOException e) {
			try {
				if (input != null) input.close();
			} catch (IOException e2) { }
			return;
		}

		try {
			dataInput.close();
		} catch (IOException e) { }
	}

	/**
	 * Accepts either "r,g,b" in decimal or a colour name matched case-sensitively; "255,128,0" has
	 * commas at 3 and 7 and gives 255, 128 and 0. Absent or malformed values, or any part below 0
	 * or above 255, return null so the caller uses its default.
	 */
	Color getColor(String parm) {
		int red = 0;
		int green = 0;
		int blue = 0;
		int z = 0;
		String sRed = "";
		String sGreen = "";
		String sBlue = "";
             
            temp = getParameter(parm);

		if (temp == null) return null;

		red = temp.indexOf(",");		
		if (red > 0) {
			sRed = temp.substring(0, red);
			green = temp.indexOf(",", red + 1);
			if (green < 0) return null;
			sGreen = temp.substring(red + 1, green);
			sBlue = temp.substring(green + 1, temp.length());

			try {
				red = Integer.valueOf(sRed).intValue();
			}
			catch (NumberFormatException e) {
				return null; }
			try {
				green = Integer.valueOf(sGreen).intValue();
			}
			catch (NumberFormatException e) {
				return null; }
			try {
				blue = Integer.valueOf(sBlue).intValue();
			}
			catch (NumberFormatException e) {
				return null; }

			if ((red > 255) || (green > 255) || (blue > 255)) return null;
			if ((red < 0) || (green < 0) || (blue < 0)) return null;

			return new Color(red,green,blue);
       }

      for(int i = 0; i < SColorArray.length; i++) {
          z = temp.compareTo(SColorArray[i]);
          if (z == 0) return ColorMap[i];
      }
          
		return null;

	}

	int getFont(String parm) {
        
		temp = getParameter(parm);

		if (temp == null) return -1;

      for(int i = 0; i < fontArray.length; i++)
           {
            	int z = temp.compareTo(fontArray[i]);
            	if (z == 0) return i;
           }

		return -2;
	}

	int getStyle(String parm) {

		temp = getParameter(parm);
		if (temp == null) return -1;
    		for(int i = 0; i < SStyleArray.length; i++) {
       		int z = temp.compareTo(SStyleArray[i]);
        		if (z == 0) return i;
       }

		return -2;
	}

	/**
	 * Returns -1 when absent and -2 when not a number; since init treats any negative as missing,
	 * a negative fontSize also falls back to 17.
	 */
	int getNumber(String parm) {
		int num = 0;
		temp = getParameter(parm);
		if (temp == null) return -1;

		try {
			num = Integer.valueOf(temp).intValue();
		}
		catch (NumberFormatException e) {
			return -2; }

	return num;
	}

	/**
	 * An absent parameter counts as true; otherwise only the exact string "yes" is true, so "Yes"
	 * or "true" give false.
	 */
	boolean getBoolean(String parm) {

       	String StringTemp;

		StringTemp = getParameter(parm);
		if (StringTemp == null) return true;
		z = StringTemp.compareTo("yes");
		if (z == 0) return true;
		else return false;
	}

    // Registered only when the copyright parameter matches exactly
    boolean checkSecurity() {

       String security;
       String valid = "ConsultScroll Horizontal Scroller v1.0 Copyright (c) 1999, consulting.com Inc.";
       
       security = getParameter("copyright");

       if (security == null)
          {
           showStatus(unregistered);
           return false;}    

       // The match is exact and case-sensitive; a mismatch shows the unregistered message at once,
       // before the periodic status takes over.
       int z = security.compareTo(valid);
       if (z == 0) return true;

       else  {
           showStatus(unregistered);
           return false;}
     }
}
