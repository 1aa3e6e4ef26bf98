/*
 * Draws a Hermann grid. The whole image is first filled with the line colour, then a lattice of
 * equal squares in the square colour is drawn over it. setupControl builds sliders and two
 * RGBControl widgets. Their listeners write the size, luminance and channel-balance fields and
 * then call repaint. paint rebuilds an off-screen BufferedImage from those fields, copies it onto
 * the component and keeps it for getImage. Sizes are fractions of the image width, and luminances
 * are fractions of 255.
 */
package image.create;

import gui.elements.RGBControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
 * Create a Hermann grid with control over square size, line width, luminance and color<br>
 */
public class Hermann extends CreateImage {

	static final long serialVersionUID = 0L;


	private static final String NAME = "Hermann Grid";
	
	/**
	 * Per-channel multipliers for the square colour, each replaced by the matching channel value
	 * of the fore RGBControl. paint multiplies each one by squareLum to form the float components
	 * of the square colour.
	 */
	private double rSqBal = 1.0,gSqBal = 1.0,bSqBal = 1.0;
	/**
	 * Per-channel multipliers for the line colour, filled from the back RGBControl and scaled by
	 * lineLum in paint.
	 */
	private double rLnBal = 1.0,gLnBal = 1.0,bLnBal = 1.0;
	/**
	 * Shared two-decimal format for every value label, so 0.1 shows as 0.10.
	 */
	DecimalFormat balFmt = new DecimalFormat("0.00");

	/**
	 * Both luminances lie in 0..1 because the sliders are divided by 255. These defaults give
	 * black squares on white lines and match the luminance sliders' starting values of 0 and 255.
	 */
	private double squareLum = 0.0;
	private double lineLum = 1.0;
	
	/**
	 * Both are fractions of the image width. For a 500-pixel-wide image the defaults give 50-pixel
	 * squares separated by 10-pixel lines.
	 */
	private double squareSize = 0.1,lineWidth  = 0.02;
	private Image hermann;
	
	private JPanel squarePanel = new JPanel();
	private JLabel squareLabel = new JLabel("Square Size");
	/**
	 * Slider units are hundredths, so 0..100 maps to a squareSize of 0.00..1.00. The start value
	 * is derived from the field so the slider and the field agree before any change.
	 */
	private JSlider squareSlider = new JSlider(0,100,(int)(100*squareSize));
	private JLabel squareValLabel = new JLabel(" = " + balFmt.format(squareSize));
	
	private JPanel linePanel = new JPanel();
	private JLabel lineLabel = new JLabel("Line Width"); 
	/**
	 * Range 1..20 maps to line widths of 0.01..0.20 of the width, so the slider cannot set a zero
	 * width.
	 */
	private JSlider lineSlider = new JSlider(1,20,(int)(lineWidth * 100.));
	private JLabel lineValLabel = new JLabel(" = " + balFmt.format(lineWidth));
	
	// color coordinator for each image element
	private RGBControl fore = new RGBControl();
	private JLabel foreLabel = new JLabel("    Square");
	private RGBControl back = new RGBControl();
	private JLabel backLabel = new JLabel("    Line");

	private JPanel sqLumPanel = new JPanel();
	private JLabel sqLumLabel = new JLabel("  Rel. Lum."); 
	/**
	 * Divided by 255 in its listener; the start value 0 matches squareLum and the " = 0.00" label.
	 */
	private JSlider sqLumSlider = new JSlider(0, 255, 0);
	private JLabel sqLumValLabel = new JLabel(" = 0.00");

	private JPanel lnLumPanel = new JPanel();
	private JLabel lnLumLabel = new JLabel("  Rel. Lum."); 
	/**
	 * The start value 255 matches lineLum of 1.0 and the " = 1.00" label.
	 */
	private JSlider lnLumSlider = new JSlider(0, 255, 255);
	private JLabel lnLumValLabel = new JLabel(" = 1.00");
	
	private JPanel control = new JPanel();	
	
	public Hermann() {
		setSize(width, height);
		setupControl();
	}
	
	private void setupControl() {
		// Two rows: square controls in the top panel, line controls in the bottom panel.
		control.setLayout(new GridLayout(2, 1));

		// #################################################
		// setup the square panel (top)
		/////////////////////////////////

		JPanel top = new JPanel(new BorderLayout());

		// squareLabel at the center top (subpanel)
		squarePanel.add(squareLabel);
		squarePanel.add(squareSlider);
		squarePanel.add(squareValLabel);
		top.add(squarePanel, BorderLayout.NORTH);
		// Each listener stores the new field value, refreshes its label, then calls repaint so
		// paint rebuilds the image from the updated field.
		squareSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				squareSize = squareSlider.getValue() / 100.0;
				squareValLabel.setText(" = " + balFmt.format(squareSize));
				repaint();
			}
		});
		// square luminance
		sqLumPanel.add(sqLumLabel);
		sqLumPanel.add(sqLumSlider);
		sqLumPanel.add(sqLumValLabel);
		top.add(sqLumPanel, BorderLayout.CENTER);
		sqLumSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				squareLum = sqLumSlider.getValue() / 255.0;
				sqLumValLabel.setText(" = " + balFmt.format(squareLum));
				repaint();
			}
		});
		// color in the bottom center (subpanel)
		fore.setShowLabels(true);
		JPanel forePanel = new JPanel();
		forePanel.add(foreLabel);
		forePanel.add(fore);
		top.add(forePanel, BorderLayout.SOUTH);
		// Each channel of the square RGBControl has its own listener that updates only its balance
		// field.
		fore.red.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				rSqBal = fore.getRedDbl();
				repaint();
			}
		});
		fore.green.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				gSqBal = fore.getGreenDbl();
				repaint();
			}
		});
		fore.blue.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bSqBal = fore.getBlueDbl();
				repaint();
			}
		});

		// #################################################
		// setup the intersection lines panel (bottom)
		///////////////////////////////////////////////////

		// setup bottom panel
		JPanel bot = new JPanel(new BorderLayout());

		// lineLabel in the top center
		linePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		linePanel.add(lineLabel);
		linePanel.add(lineSlider);
		linePanel.add(lineValLabel);
		bot.add(linePanel, BorderLayout.NORTH);
		lineSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				lineWidth = lineSlider.getValue() / 100.0;
				lineValLabel.setText(" = " + balFmt.format(lineWidth));
				repaint();
			}
		});
		// line luminance
		lnLumPanel.add(lnLumLabel);
		lnLumPanel.add(lnLumSlider);
		lnLumPanel.add(lnLumValLabel);
		bot.add(lnLumPanel, BorderLayout.CENTER);
		lnLumSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				lineLum = lnLumSlider.getValue() / 255.0;
				lnLumValLabel.setText(" = " + balFmt.format(lineLum));
				repaint();
			}
		});
		// color in the bottom center (subpanel)
		back.setShowLabels(true);
		JPanel backPanel = new JPanel();
		backPanel.add(backLabel);
		backPanel.add(back);
		bot.add(backPanel, BorderLayout.SOUTH);
		back.red.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				rLnBal = back.getRedDbl();
				repaint();
			}
		});
		back.green.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				gLnBal = back.getGreenDbl();
				repaint();
			}
		});
		back.blue.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bLnBal = back.getBlueDbl();
				repaint();
			}
		});
		
		// #################################################
		// put top and bottom together in the main panel
		/////////////////////////////////////////////////

		control.add(top);
		control.add(bot);
	}
	
	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;

		// A new image is allocated on every paint, so the slider values are always read fresh. The
		// grid image is null until the first paint.
		hermann = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D gP = (Graphics2D) hermann.getGraphics();
	
		// start with background line
		gP.setPaint(new Color((float)(lineLum*rLnBal),(float)(lineLum*gLnBal),(float)(lineLum*bLnBal)));
		// Painting the whole image in the line colour first means the gaps left between the
		// squares drawn next become the grid lines.
		gP.fill(new Rectangle(0,0,width,height));
		
		// square parameters
		double squarePxl = width * squareSize;
		// The line width also scales by width, not height, so the vertical spacing matches the
		// horizontal spacing and the squares stay square.
		double linePxl = width * lineWidth;
		gP.setPaint(new Color((float)(squareLum*rSqBal),(float)(squareLum*gSqBal),(float)(squareLum*bSqBal)));
		// The step is square plus line, truncated to an int as it is added. At 50 + 10 pixels the
		// columns start at 0, 60, 120 and so on; the last one may be clipped at the edge. Drawing
		// starts at 0, so no line borders the top or left edge.
		for (int i=0; i < width; i = (int)(i + (squarePxl + linePxl))) {
			for (int j=0; j < height; j = (int)(j + (squarePxl + linePxl))) {
				gP.fill(new Rectangle2D.Double(i,j,squarePxl,squarePxl));
			}
		}
		
		// The off-screen graphics are released before the finished image is copied to the screen.
		gP.dispose();
		// draw offscreen image to screen image buffer
		g2d.drawImage(hermann,0,0,this);
	}

	@Override
	public Image getImage() {
		// Returns the image from the most recent paint, so it reflects the control values at the
		// last repaint.
		return hermann;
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
