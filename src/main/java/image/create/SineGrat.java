/*
 * Renders a sinusoidal luminance grating: narrow strips whose grey level follows a sine of their
 * position, rotated about the image centre and tinted per colour channel. setupControl wires
 * sliders for cycle width in pixels, rotation angle and contrast, plus an RGBControl whose channel
 * values become the balance multipliers. Each listener stores its value and calls repaint. paint
 * rebuilds an off-screen BufferedImage from these fields, draws it onto the component and keeps it
 * for getImage.
 */
package image.create;

import gui.elements.RGBControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Display a sine-wave oriented grating.
 */
public class SineGrat extends CreateImage {

	static final long serialVersionUID = 0L;


	private static final String NAME = "Sinewave Grating";
	
	/**
	 * Multipliers applied to the grey level of each strip, one per colour channel, before rounding
	 * to an int colour.
	 */
	private double rBal = 1.0,gBal = 1.0,bBal = 1.0;
	DecimalFormat balFmt = new DecimalFormat("0.00");

	/**
	 * Held in radians once the slider listener has run; the start value 0 is the same in either
	 * unit.
	 */
	private double angle = 0.0;
	/**
	 * Pixels per full sine period.
	 */
	private double cycleWidth = 25.0;
	private double contrast = 1.0;
	private Image grating;
	
	private JPanel anglePanel = new JPanel();
	private JLabel angleLabel = new JLabel("Angle");
	private JSlider angleSlider = new JSlider(0,180,(int)(angle));
	private JLabel angleValLabel = new JLabel(" = " + angle);
	
	private JPanel cycleWPanel = new JPanel();
	private JLabel cycleWLabel = new JLabel("Cycle Width"); 
	/**
	 * The minimum of 3 keeps the divisor in paint's cycleStep above zero. The maximum is twice the
	 * inherited image width.
	 */
	private JSlider cycleWSlider = new JSlider(3, width * 2, (int)(cycleWidth));
	DecimalFormat cFMT = new DecimalFormat("000");
	private JLabel cycleWValLabel = new JLabel(" = " + 
			cFMT.format(cycleWSlider.getValue()) + "pixels" +
			" (" + balFmt.format(100 * cycleWidth/width) + 
			"% of image)");

	// luminance contrast
	private JPanel contrastPanel = new JPanel();
	private JLabel contrastLabel = new JLabel("Contrast");
	/**
	 * Range 0..200 divided by the maximum gives a contrast of 0..1, so the start value 200 gives
	 * 1.00.
	 */
	private JSlider contrastSlider = new JSlider(0, 200, 200);
	private JLabel contrastValLabel = new JLabel(" = 1.00");
	
	// color balance coordinator
	private RGBControl bal = new RGBControl();
	private JLabel balLabel = new JLabel("Color");

	private JPanel control = new JPanel();	
	
	public SineGrat() {
		setSize(width, height);
		setupControl();
	}
	
	private void setupControl() {

		// setup control panel to include all parameter controls
		control.setLayout(new BorderLayout());
		
		JPanel top = new JPanel(new GridLayout(4,1));

		// cycle width slider
		cycleWPanel.add(cycleWLabel);
		cycleWPanel.add(cycleWSlider);
		top.add(cycleWPanel);
		// The description label fills its own row of the four-row grid.
		top.add(cycleWValLabel); // the description is in a second line
		cycleWSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				cycleWidth = cycleWSlider.getValue();
				cycleWValLabel.setText(" = " + 
						cycleWSlider.getValue() + "pixels" +
						" (" + balFmt.format(100 * cycleWidth/width) +
						"% of image)");
				repaint();
			}
		});
		
		// rotation angle in degrees
		anglePanel.add(angleLabel);
		anglePanel.add(angleSlider);
		anglePanel.add(angleValLabel);
		top.add(anglePanel);
		angleSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Stored in radians for rotate, while the label shows the slider's degrees.
				angle = angleSlider.getValue() * Math.PI/180.0;
				angleValLabel.setText(" = " + angleSlider.getValue());
				repaint();
			}
		});

		// luminance contrast
		contrastPanel.add(contrastLabel);
		contrastPanel.add(contrastSlider);
		contrastPanel.add(contrastValLabel);
		top.add(contrastPanel);
		contrastSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				contrast = (double)contrastSlider.getValue() / contrastSlider.getMaximum();
				contrastValLabel.setText(" = " + balFmt.format(contrast));
				repaint();
			}
		});

		control.add(top, BorderLayout.NORTH);

		// balanced color
		bal.setShowLabels(true);
		JPanel balPanel = new JPanel();
		balPanel.add(balLabel);
		balPanel.add(bal);
		control.add(balPanel, BorderLayout.CENTER);
		bal.red.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				rBal = bal.getRedDbl();
				repaint();
			}
		});
		bal.green.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				gBal = bal.getGreenDbl();
				repaint();
			}
		});
		bal.blue.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bBal = bal.getBlueDbl();
				repaint();
			}
		});

	}
	
	@Override
	public void paint(Graphics g) {

		Graphics2D g2d = (Graphics2D)g;

		// create our image
		grating = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D gP = (Graphics2D) grating.getGraphics();
		
		// fill background with black
		gP.setPaint(Color.BLACK);
		// Black fill under the strips.
		gP.fill(new Rectangle(0, 0, width, height));

		// calculate the real angle step
		double cycleStep = 2*Math.PI / cycleWidth;
		
		// amplitude of the luminance around mid-gray
		double lumStep = contrast * 255.0 / 2;
		
		// rotate our drawing area
		gP.rotate(angle,width/2.0,height/2.0);

		// build our sine wave by placing one line at a time
		for (int i = -(width/2); i <= width*3/2; i++) {
			// Mid-grey 127.5 plus lumStep times the sine. Since lumStep is contrast × 127.5, a
			// contrast of 1 spans 0..255 and 0.5 spans about 64..191. With a 25-pixel cycle, the
			// pattern repeats every 25 values of i.
			double lum = 255/2.0 + lumStep * Math.sin(i * cycleStep);
			// Adding 0.5 before the int cast rounds to the nearest level; for example 127.5
			// becomes 128.
			gP.setColor(new Color((int)(rBal*lum+.5), (int)(gBal*lum+.5), (int)(bBal*lum+.5)));
			// Each strip is 3 pixels wide starting at i - 1, so neighbouring strips overlap and no
			// gaps open after rotation. Both the loop and the strip height extend half the image
			// size beyond each edge, so the rotated strips reach beyond the unrotated image.
			gP.fill(new Rectangle2D.Double(i-1, -(height/2), 3.0, 2.0 * height));
		}
		
		// The off-screen graphics are released before the image is drawn to the component.
		gP.dispose();
		// draw offscreen image to screen image buffer
		g2d.drawImage(grating,0,0,this);
	}

	@Override
	public Image getImage() {
		return grating;
	}
	
	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public JPanel getControlPanel() {
		return control;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public int getWidht() {
		return width;
	}
	
}
