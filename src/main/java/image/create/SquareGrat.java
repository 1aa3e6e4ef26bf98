/*
 * Draws a square-wave grating of alternating bright and dark bars of equal width into an
 * off-screen image, then shows it, with Swing controls for bar period, orientation, contrast and
 * per-channel color balance. Each control listener stores its value in a field and calls repaint.
 * paint then rebuilds the whole image from those fields, and getImage hands back the last image
 * drawn.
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

public class SquareGrat extends CreateImage {

	static final long serialVersionUID = 0;
	private static final String NAME = "Square Wave Grating";
	
	/**
	 * Per-channel multipliers read from the RGB control. Each product with br or dk in paint must
	 * stay within 0 to 1, because Color's float constructor throws IllegalArgumentException
	 * outside that range.
	 */
	private double rBal = 1.0;
	private double gBal = 1.0;
	private double bBal = 1.0;
	DecimalFormat balFmt = new DecimalFormat("0.00");
	/**
	 * Held in radians once the slider moves, although the slider runs in whole degrees; 90 becomes
	 * about 1.571.
	 */
	private double angle = 0.0;
	/**
	 * The slider only gives whole numbers, so the int cast in paint's loop step loses nothing.
	 */
	private double cycleWidth = 25.0;
	private double contrast = 1.0;
	
	/**
	 * Rebuilt on every paint and null before the first one.
	 */
	private Image grating;
	
	private JPanel anglePanel = new JPanel();
	private JLabel angleLabel = new JLabel("Angle");
	private JSlider angleSlider = new JSlider(0, 180, (int) angle);
	private JLabel angleValLabel = new JLabel(" = " + angle);
	private JPanel cycleWPanel = new JPanel();
	private JLabel cycleWLabel = new JLabel("Cycle Width");
	/**
	 * Field initializers run after the superclass constructor, so this uses whatever width holds
	 * by then. The minimum of 3 keeps paint's loop step at 3 pixels or more, so the bar loop
	 * always advances.
	 */
	private JSlider cycleWSlider = new JSlider(3, 2 * width, (int) cycleWidth);
	DecimalFormat cFMT = new DecimalFormat("000");
	private JLabel cycleWValLabel = new JLabel(" = " + cFMT.format(cycleWSlider.getValue()) + "pixels" +
											" (" + balFmt.format(100 * cycleWidth/width) + "% of image)");
	private JPanel contrastPanel = new JPanel();
	private JLabel contrastLabel = new JLabel("Contrast");
	private JSlider contrastSlider = new JSlider(0, 200, 200);
	private JLabel contrastValLabel = new JLabel(" = 1.00");
	
	private RGBControl bal = new RGBControl();
	private JLabel balLabel = new JLabel("Color");
	private JPanel control = new JPanel();

	
	public SquareGrat() {
		setSize(width, height);
		setupControl();
	}
	
	private void setupControl() {
		
		control.setLayout(new BorderLayout());
		
		JPanel top = new JPanel(new GridLayout(4,1));

			cycleWPanel.add(cycleWLabel);	
			cycleWPanel.add(cycleWSlider);
			top.add(cycleWPanel);
			top.add(cycleWValLabel);
			cycleWSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					cycleWidth = cycleWSlider.getValue();
					cycleWValLabel.setText(" = " + (cycleWSlider.getValue()) + "pixels" +
											" (" + balFmt.format(100 * cycleWidth/width) + "% of image)" );
					repaint();
				}
			});
			
			anglePanel.add(angleLabel);
			anglePanel.add(angleSlider);
			anglePanel.add(angleValLabel);
			top.add(anglePanel);
			angleSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					angle = angleSlider.getValue() * Math.PI / 180;
					angleValLabel.setText(" = " + angleSlider.getValue());
					repaint();
				}
			});
			
			contrastPanel.add(contrastLabel);
			contrastPanel.add(contrastSlider);
			contrastPanel.add(contrastValLabel);
			top.add(contrastPanel);
			contrastSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Dividing by the maximum of 200 maps the slider onto 0.0 to 1.0, so a setting
					// of 100 gives 0.50.
					contrast = (double) contrastSlider.getValue() / (double) contrastSlider.getMaximum();
					contrastValLabel.setText(" = " + balFmt.format(contrast));
					repaint();
				}
			});
			
		control.add(top, BorderLayout.NORTH);
			
		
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

	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		grating = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D gP = (Graphics2D) grating.getGraphics();
		gP.setPaint(Color.BLACK);
		gP.fill(new Rectangle(0, 0, width, height));
		// Bright and dark levels sit evenly about 0.5: contrast 1 gives 1.0 and 0.0, contrast 0.5
		// gives 0.75 and 0.25, and contrast 0 makes both 0.5, a flat field.
		float br = 0.5f + 0.5f * (float) contrast;
		Color brColor = new Color((float) (rBal*br), (float) (gBal*br), (float) (bBal*br));
		float dk = 0.5f - 0.5f * (float) contrast;
		Color dkColor = new Color((float) (rBal*dk), (float) (gBal*dk), (float) (bBal*dk));
		// Rotating about the image centre turns the vertical bars drawn below to the slider angle.
		gP.rotate(angle, width/2, height/2);
		// bars extend past the image so the rotated grating still covers it
		for(int i = -width/2; i <= width*3/2; i += (int) cycleWidth) {
			gP.setColor(brColor);
			// With a cycle of 25, i steps by 25, the bright bar covers i to i+12.5 and the dark
			// bar covers i+12.5 to i+25. Bars are twice the image height and start half a height
			// above it.
			gP.fill(new Rectangle2D.Double(i, -height/2, cycleWidth/2, 2 * height));
			gP.setColor(dkColor);
			gP.fill(new Rectangle2D.Double(i + cycleWidth / 2, -height/2, cycleWidth/2, 2 * height));
		}
		gP.dispose();
		g2d.drawImage(grating, 0, 0, this);
	}
	
	public Image getImage() {
		return grating;
	}
	
	public String getName() {
		return NAME;
	}
	
	public JPanel getControlPanel() {
		return control;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getWidht() {
		return width;
	}

}
