/*
 * Base window for the application's frames. Every constructor sizes the frame, may set its title,
 * and calls jbInit to paint the content pane black with a white foreground. Sizes come in pixels
 * or as fractions of the screen, and by default are the full screen width and 29/30 of its height.
 */
package util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class MainFrame extends JFrame {

	static final long serialVersionUID = 0L;

	/**
	 * Read when each frame is built, whereas SCREENSIZE is read once when the class loads.
	 */
	public Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

	public static final Dimension SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize();

	public MainFrame() {
		setSize(Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height
				* 29 / 30);
		jbInit();
	}

	public MainFrame(String title) {
		setTitle(title);
		jbInit();
		setSize(Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height
				* 29 / 30);
	}

	public MainFrame(int x, int y) {
		setSize(x, y);
		jbInit();
	}

	public MainFrame(String title, int x, int y) {
		setSize(x, y);
		setTitle(title);
		jbInit();
	}

	public MainFrame(double pctX, double pctY) {
		// set size as percentage of total screen size.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The fractions scale the screen size; 0.5 and 0.25 on a 1920x1080 screen give 960x270,
		// with the int cast truncating.
		setSize((int) (screenSize.width * pctX), (int) (screenSize.height * pctY));
		jbInit();
	}

	public MainFrame(String title, double pctX, double pctY) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setTitle(title);
		setSize((int) (screenSize.width * pctX), (int) (screenSize.height * pctY));
		jbInit();
	}

	private void jbInit() {
		getContentPane().setBackground(Color.black);
		getContentPane().setForeground(Color.white);
	}

	public int getFrameHeight() {
		return this.getHeight();
	}

	public int getFrameWidth() {
		return this.getWidth();
	}

}
