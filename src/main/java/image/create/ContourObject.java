/*
 * Renders a luminance-edge illusion over a uniform background, either a Craik-Cornsweet-O'Brien
 * profile or a minimal contour, built from nested concentric shapes. It can also overlay the
 * luminance profile as a cyan curve. Control listeners update the diameter, edge size, contrast,
 * polarity, type and plot fields and then repaint, while the color balance is read straight from
 * the RGB control at paint time. paint steps from the largest radius inward, filling a shape
 * whenever the luminance changes and recording each step's position and luminance in a table that
 * the plot traces and mirrors. The rendered image is kept for getImage.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.compute.Normal;

public class ContourObject extends CreateImage {

	static final long serialVersionUID = 0;

	/**
	 * slope (0 to 1, set by the Edge Size slider) is the fraction of the shape's radius that the
	 * gradient spans.
	 */
	private double slope = 1; //the rate of change as luminance approaches 0
	/**
	 * intensity scales how far the edge luminance moves from back toward 255, or downward with
	 * negative polarity.
	 */
	private double intensity = 0.25; //the absolute value of the range of luminance values
	private boolean polarity = true; //true = positive, false = negative
	/**
	 * back is on the 0 to 255 scale used with the integer Color constructor; it is the level the
	 * gradient starts from and returns to.
	 */
	private double back = 150; //background luminance
	//index into the luminance map
	int lumPoint = 0;
	boolean plot = false;
	//shape type
	public final int SQUARE = 1;
	public final int CIRCLE = 0;
	//shape of image
	private int shape = CIRCLE;
	public static final String NAME = "Craik or Minimal Contour";
	//to hold what type of images to display
	public final int CRAIK = 0;
	/**
	 * CRAIK and MINCONTOUR match the order of TYPES, so the combo box index is stored directly
	 * into type.
	 */
	public final int MINCONTOUR = 1;
	//what image is selected for use
	private int type = CRAIK;
	//types of images available
	private static final String[] TYPES = {"Craik-Cornsweet-O'Brien","Minimal Contour"};
	//size of circle
	double cW = 0.5;
	//for fixing number display
	DecimalFormat balFmt = new DecimalFormat("0.00");
	
	//create typeSelect control
	private JPanel typePanel = new JPanel();
	private JLabel typeLabel = new JLabel("Type: ");
	private JComboBox	typeCBX = new JComboBox(TYPES);
	//size controls
	private JPanel widthPanel = new JPanel();
	private JLabel widthLabel = new JLabel("Circle Diam.");
	private JSlider widthSlider = new JSlider(1, 90, (int) (cW * 100));
	private JLabel widthValLabel = new JLabel(" = " + balFmt.format(cW));
	//create contrast controls
	private JPanel contrastPanel = new JPanel();
	private JLabel contrastLabel = new JLabel("Contrast");
	/**
	 * The contrast and edge-size sliders map 0 to 100 onto 0.00 to 1.00 by dividing by the slider
	 * maximum.
	 */
	private JSlider contrastSlider = new JSlider(0, 100, (int) (intensity * 100));
	private JLabel contrastValLabel = new JLabel(" = " + balFmt.format(intensity));
	//slope controls
	private JPanel slopePanel = new JPanel();
	private JLabel slopeLabel = new JLabel("Edge Size");
	private JSlider slopeSlider = new JSlider(0, 100, (int) (slope * 100));
	private JLabel slopeValLabel = new JLabel(" = " + balFmt.format(slope));
	//direction controls
	private JPanel polarityPanel = new JPanel();
	private JLabel polarityLabel = new JLabel("Direction");
	private JCheckBox polarityCHK = new JCheckBox("Positive", polarity);
	//for plotting
	private JCheckBox plotCHK = new JCheckBox("Plot Contour", plot);
	//for RGB controls
	private RGBControl rgb = new RGBControl(); 
	private JLabel rgbLabel = new JLabel("Color Balance");
	//the toplevel control
	private JPanel control = new JPanel();
	/**
	 * paint sets the mean and standard deviation before each minimal-contour use, so these
	 * constructor values are replaced.
	 */
	private Normal normal = new Normal(0.0, 0.25);
	//the image
	Image img;
	
	/**
	 * Set up the control panel
	 */
	public ContourObject(){
		// No size is set here; paint reads getSize, which the parent class answers from the stored
		// image width and height.
		setupControl();
	}

	/**
	 * set up the control panel
	 *
	 */
	private void setupControl(){
		control.setLayout(new BorderLayout());
		// Six rows: type, diameter, edge size, direction, contrast and the plot checkbox.
		JPanel top = new JPanel(new GridLayout(6,1));
		typePanel.add(typeLabel);
		typePanel.add(typeCBX);
		top.add(typePanel);

		typeCBX.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				type = typeCBX.getSelectedIndex();
				repaint();
			}

		});

		widthPanel.add(widthLabel);
		widthPanel.add(widthSlider);
		widthPanel.add(widthValLabel);
		top.add(widthPanel);
		widthSlider.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				cW = widthSlider.getValue() / 100.0;
				widthValLabel.setText(" = " + balFmt.format(cW));
				repaint();
			} 

		});
		
		slopePanel.add(slopeLabel);
		slopePanel.add(slopeSlider);
		slopePanel.add(slopeValLabel);
		top.add(slopePanel);
		slopeSlider.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				slope = ( (double) slopeSlider.getValue() / 
						(double) slopeSlider.getMaximum());
				slopeValLabel.setText(" = " + balFmt.format(slope));
				repaint();
			} 

		});
		
		polarityPanel.add(polarityLabel);
		polarityPanel.add(polarityCHK);
		top.add(polarityPanel);
		polarityCHK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The checkbox text follows its state so the label names the current direction.
				polarity = polarityCHK.isSelected();
				if (polarity){
					polarityCHK.setText("Positive");
				}else{
					polarityCHK.setText("Negative");
				}
				repaint();
			}
		});

		contrastPanel.add(contrastLabel);		
		contrastPanel.add(contrastSlider);
		contrastPanel.add(contrastValLabel);
		top.add(contrastPanel);
		contrastSlider.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double d = ( (double) contrastSlider.getValue() / 
						(double) contrastSlider.getMaximum());
				intensity = d;
				contrastValLabel.setText(" = " + balFmt.format(d));
				repaint();
			} 
		});
		
		top.add(plotCHK);
		plotCHK.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				plot = plotCHK.isSelected();
				repaint();
			}
			
		});
				
		rgb.setShowLabels(true);
		JPanel rgbPanel = new JPanel();
		rgbPanel.add(rgbLabel);
		rgbPanel.add(rgb);
		control.add(rgbPanel, BorderLayout.CENTER);
		// The channel listeners only repaint, because paint reads the balance from rgb directly.
		rgb.red.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				repaint();
				
			}
		});
		rgb.green.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				repaint();
				
			}
		});
		rgb.blue.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				repaint();
				
			}
		});

		control.add(top,BorderLayout.NORTH);
	}

	/**
	 * Draw the contour image and, if selected, its luminance plot.
	 */
	public void paint(Graphics g) {
		Graphics2D g2D = (Graphics2D)g;

		// getSize is overridden by the parent to return the stored image size, so these are image
		// dimensions rather than the component's on-screen bounds.
		double width = this.getSize().width;
		double height = this.getSize().height;
		double centerX = width / 2.0;
		double centerY = height / 2.0;

		img = createImage((int) width, (int) height);
		Graphics2D gImg = (Graphics2D) img.getGraphics();
		double[][] lums = new double[(int) width][2];
		// The table holds one row per recorded step, an x position and a luminance, and is rebuilt
		// on each paint; row 0 is the background at x = 0, which anchors the plot's left end.
		lumPoint = 0;
		lums[lumPoint][0] = 0;
		lums[lumPoint][1] = back;
		lumPoint++;
		// The background and every fill multiply a 0 to 255 luminance by the channel balance; the
		// int Color constructor requires each result within 0 to 255.
		gImg.setPaint(new Color((int)(back * rgb.getRedDbl()), (int)(back * rgb.getGreenDbl()), (int)(back * rgb.getBlueDbl())));
		gImg.fill(new Rectangle(0, 0, (int) width, (int) height));
		double dir = 1;
		if (!polarity){
			dir = -1;
		}
		// With back at 150, lumChange ranges from 0 to 105 as intensity goes from 0 to 1.
		double lumChange = ((255 - back) * intensity);

		//define the size that will be covered by the gradient
		int iMin = (int) (-lumChange * slope * 8);
		// For the minimal contour these bounds matter only in the iMax != iMin test; for Craik
		// they are replaced below by a span proportional to the radius.
		int iMax = (int) (lumChange * slope * 8);

		//make Craik-Cornsweet-O'Brien square
		if (type == CRAIK){
			iMin = (int) (-slope * cW * width / 2);
			iMax = (int) (slope * cW * width / 2);
		}
		// offset is the shape radius in pixels, half of cW times the smaller of width and height;
		// the width case is truncated to whole pixels.
		double offset = (int) (cW * width / 2);
		if (height < width){
			offset = (cW * height / 2);
			if (type == CRAIK){
				iMin = (int) (-slope * cW * height / 2);
				iMax = (int) (slope * cW * height / 2);
			}
		}

		//this is the lightest possible color within the element
		double lumMax = ((255 - back) * intensity * dir) + back;

		// lumMax above is, e.g., 150 + 26.25 = 176.25 for intensity 0.25 with positive polarity,
		// or 123.75 with negative polarity; lastLum starts at 0, so the first step is filled
		// unless its luminance is exactly 0.
		double curLum = 0;
		double lastLum = 0;
		double lumOff = 0;
		if (type == MINCONTOUR){

			normal.setMean(0);
			
			//the scale of the standard deviation
			double sqrConst = 3.5;
			
			// Dividing by sqrConst and then looping over plus or minus sqrConst standard
			// deviations makes the loop span plus or minus slope times offset pixels, truncated,
			// e.g. slope 1 and offset 100 give i from -100 to 100.
			normal.setStdDev(slope * offset / sqrConst);

			for (int i = (int) -(normal.getStdDev() * sqrConst); i <= (int) (normal.getStdDev() * sqrConst); i++){


				// When the bounds collapse, for instance because a slope of 0 makes lumChange *
				// slope * 8 truncate to 0, every step takes lumMax; otherwise the value from
				// Normal weights the move from back toward lumMax, with 0 giving back and 1 giving
				// lumMax.
				if (iMax != iMin){
					lumOff = normal.convertToZ(i);
					lumOff = normal.getCumNormalHeight(lumOff);

					//change this to a luminance value in the given parameters
					curLum = lumOff * (lumMax - back) + back;
				}else{
					curLum = lumMax;
				}
				// The x recorded for the plot is the left edge of this step's shape.
				lums[lumPoint][0] = i + centerX - offset;
				
				lums[lumPoint][1] = curLum;

				lumPoint++;
				// A fill happens only when the luminance changes, since a same-colored smaller
				// shape drawn over the previous one would change nothing.
				if (lastLum != curLum){

					gImg.setPaint(new Color((int)(curLum * rgb.getRedDbl()), 
							(int)(curLum * rgb.getGreenDbl()), 
							(int)(curLum * rgb.getBlueDbl())));
					if (shape == CIRCLE){
						// Each fill is centered on the image: its left edge is centerX - offset +
						// i and its side is 2 * |i - offset|, so the radius is offset - i and
						// shrinks as i grows, leaving earlier, larger fills visible as rings.
						gImg.fill(new Ellipse2D.Double(i + centerX - offset,
								i + centerY - offset,
								2 * Math.abs(i - offset),
								2 * Math.abs(i - offset)));

					}else{
						gImg.fill(new Rectangle2D.Double(i + centerX - offset,
								i + centerY - offset,
								2 * Math.abs(i - offset),
								2 * Math.abs(i - offset)));

					}
					lastLum = curLum;
				}
			}
		}else{
			// In the Craik profile i runs from -slope*offset to +slope*offset; negative i lie
			// outside the shape's edge and positive i inside it.
			for (int i = iMin; i <= iMax; i++){

				if (iMax != iMin){
					//change this to a luminance range between -1.0 and 1.0 from the center to the edge
					lumOff = (double) (iMax - Math.abs(i)) / iMax;
					// lumOff is 1 at i = 0 and 0 at the ends; cubing sharpens the peak and the
					// sign flip turns the outer side into a dip, e.g. with iMax 50, i = -25 gives
					// -0.125 and, for lumMax - back of 26.25, a luminance of about 146.7.
					lumOff = Math.pow(lumOff, 3);
					if (i < 0){
						lumOff *= -1;
					}

					//change this to a luminance value in the given parameters
					curLum = lumOff * (lumMax - back) + back;
				}else{
					// Equal bounds mean a zero span, so this branch also avoids dividing by an
					// iMax of 0 and leaves the step at background level.
					curLum = back;
				}
				lums[lumPoint][0] = i + centerX - offset;
				lums[lumPoint][1] = curLum;
				lumPoint++;
				if (lastLum != curLum){

					gImg.setPaint(new Color((int)(curLum * rgb.getRedDbl()), 
							(int)(curLum * rgb.getGreenDbl()), 
							(int)(curLum * rgb.getBlueDbl())));
					if (shape == CIRCLE){
						gImg.fill(new Ellipse2D.Double(i + centerX - offset,
								i + centerY - offset,
								2 * Math.abs(i - offset),
								2 * Math.abs(i - offset)));

					}else{
						gImg.fill(new Rectangle2D.Double(i + centerX - offset,
								i + centerY - offset,
								2 * Math.abs(i - offset),
								2 * Math.abs(i - offset)));

					}
					lastLum = curLum;
				}
			}
		}
		gImg.dispose();
		//draw the object
		g2D.drawImage(img, 0, 0, this);

		//this is the code for plotting after the image has been rendered
		if (plot){
			GeneralPath contour = new GeneralPath();
			// vertScale maps luminance 0 to the bottom edge and 255 to the top.
			float vertScale = (float) height / 255;
			contour.moveTo((float) lums[0][0], 
					(float) (height - (lums[0][1] * vertScale)));
			for (int i = 1; i < lumPoint; i++){
				contour.lineTo((float) lums[i][0],
						(float) (height - (lums[i][1] * vertScale)));
			}
			// The second pass walks the recorded points backwards and mirrors each x across the
			// image width, drawing the right half of the symmetric profile so that the curve
			// returns to the background at the right edge.
			for (int i = lumPoint - 1; i >= 0; i--){
				contour.lineTo((float) width - (float) lums[i][0],
						(float) (height - (lums[i][1] * vertScale)));
			}
			g2D.setPaint(Color.cyan);
			g2D.draw(contour);
		}
	}

	/**
	 * Returns the image from the most recent paint, or null before the first.
	 */
	public Image getImage(){
		return img;
	}

	/**
	 * Returns the selected type's display name rather than NAME.
	 */
	public String getName() {
		return TYPES[type];
	}

	public JPanel getControlPanel(){
		return control;
	}

	/**
	 * Like getSize, these report the stored image size, not the component bounds.
	 */
	public int getHeight() {
		return height;
	}

	public int getWidht() {
		return width;
	}

	/**
	 * The remaining getters expose current settings; getShape and getDrawObject return the
	 * SQUARE/CIRCLE and CRAIK/MINCONTOUR codes.
	 */
	public double getIntensity(){
		return intensity;
	}

	public double getSlope(){
		return slope;
	}

	public boolean getPolarity(){
		return polarity;
	}

	public int getShape(){
		return shape;
	}

	public int getDrawObject(){
		return type;
	}
	public boolean getPlot(){
		return plot;
	}
}
