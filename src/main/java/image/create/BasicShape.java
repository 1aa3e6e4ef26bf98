/*
 * Draws one shape, either a filled circle or a rotatable bar, in a foreground color over a flat
 * background, and builds a Swing control panel for adjusting it. The constructor builds the
 * controls once. Each control listener writes one field and calls repaint. paint reads all those
 * fields, renders a fresh off-screen image, shows it and keeps it for getImage. The width slider
 * is shared by both shapes, so setVisibility re-syncs it whenever the type changes, and getImage
 * returns null until paint has run once.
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
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BasicShape extends CreateImage {
	
	static final long serialVersionUID = 0;

	/**
	 * NAME is a fixed label for the tool; getName instead returns the TYPES entry for the selected
	 * shape.
	 */
	public static final String NAME = "Circle or Bar";
	/**
	 * CIRCLE and BAR match the order of TYPES in the combo box, so the selected index can be
	 * stored directly into type.
	 */
	private static final int CIRCLE = 0;
	private static final int BAR = 1;
	//type of image
	private int type = CIRCLE;
	//default pixel colors
	private Color foreground = new Color(0.6f, 0.6f, 0.6f);
	private Color background = new Color(0.4f, 0.4f, 0.4f);
	/**
	 * lumF and lumB are the foreground and background gray levels set by the contrast slider; its
	 * start value of 20 gives d = 0.2, and 0.5 plus or minus 0.1 yields these 0.6 and 0.4
	 * defaults.
	 */
	private double lumF = 0.6;
	private double lumB = 0.4;
	/**
	 * The six balance factors scale each color channel of the foreground (F) and background (B);
	 * paint multiplies them by lumF or lumB.
	 */
	private double rBalF = 1.0;
	private double gBalF = 1.0;
	private double bBalF = 1.0;
	private double rBalB = 1.0;
	private double gBalB = 1.0;
	private double bBalB = 1.0;
	DecimalFormat balFmt = new DecimalFormat("0.00");
	//the size of the circle/bar
	private double cW = 0.5;
	/**
	 * bW and bH are the bar's width and height as fractions of the image width and height; cW is
	 * the circle diameter as a fraction of the width.
	 */
	private double bW = 0.3;
	private double bH = 1.0;
	/**
	 * angle is held in radians, while the slider and its label use degrees.
	 */
	private double angle = 0;
	/**
	 * Last image rendered by paint; it stays null until the first paint.
	 */
	private Image object; 
	
	//type controls
	private JPanel typePanel = new JPanel();
	private JLabel typeLabel = new JLabel("Type: ");
	private static final String[] TYPES = {"Circle","Bar"};
	private JComboBox	typeCBX = new JComboBox(TYPES);
	//angle controls
	private JPanel anglePanel = new JPanel();
	private JLabel angleLabel = new JLabel("Angle");
	private JSlider angleSlider = new JSlider(0, 180, (int) angle);
	private JLabel angleValLabel = new JLabel(" = " + angle);
	//size controls
	private JPanel widthPanel = new JPanel();
	private JLabel widthLabel = new JLabel("Circle Diam.");
	/**
	 * Slider steps are hundredths, so a value of 50 means 0.50; the range 1 to 90 keeps the shape
	 * between 1% and 90% of the width.
	 */
	private JSlider widthSlider = new JSlider(1, 90, (int) (cW * 100));
	private JLabel widthValLabel = new JLabel(" = " + balFmt.format(cW));
	//bar height controls
	private JPanel heightPanel = new JPanel();
	private JLabel heightLabel = new JLabel("Bar Height");
	private JSlider heightSlider = new JSlider(1, 100, (int) (bH * 100));
	private JLabel heightValLabel = new JLabel(" = " + balFmt.format(bH));
	//contrast controls
	private JPanel contrastPanel = new JPanel();
	private JLabel contrastLabel = new JLabel("Contrast");
	/**
	 * Contrast runs from -1.00 to 1.00; negative values make the foreground darker than the
	 * background.
	 */
	private JSlider contrastSlider = new JSlider(-100, 100, 20);
	private JLabel contrastValLabel = new JLabel(" = " + balFmt.format(0.2));
	//rgb controls
	private RGBControl fore = new RGBControl(); 
	private JLabel foreLabel = new JLabel("Foreground");
	private RGBControl back = new RGBControl(); 
	private JLabel backLabel = new JLabel("Background");
	//control panel
	private JPanel control = new JPanel();
	
	/**
	 * Sizes the panel to the inherited image dimensions before the controls are built.
	 */
	public BasicShape(){		
		this.setSize(width, height);
		setupControl();
		
	}
	
	private void setupControl(){
		control.setLayout(new BorderLayout());
		// Five rows: type, width, height, contrast and angle, added in that order below.
		JPanel top = new JPanel(new GridLayout(5,1));
		typePanel.add(typeLabel);
		typePanel.add(typeCBX);
		top.add(typePanel);
		typeCBX.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// type must be updated before setVisibility, because setVisibility moves the
				// shared width slider and that slider's listener stores into cW or bW according to
				// type.
				type = typeCBX.getSelectedIndex();
				setVisibility();
				repaint();
			}

		});
		
		widthPanel.add(widthLabel);
		widthPanel.add(widthSlider);
		widthPanel.add(widthValLabel);
		top.add(widthPanel);
		widthSlider.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// One slider serves both shapes; the current type decides which size field
				// receives the value, so each shape keeps its own size when the user switches.
				if (type == CIRCLE){
					cW = widthSlider.getValue() / 100.0;
					widthValLabel.setText(" = " + balFmt.format(cW));
				}
				else{
					bW = widthSlider.getValue() / 100.0;
					widthValLabel.setText(" = " + balFmt.format(bW));
				}
				repaint();
			} 

		});
		
		heightPanel.add(heightLabel);
		heightPanel.add(heightSlider);
		heightPanel.add(heightValLabel);
		top.add(heightPanel);
		heightSlider.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bH = heightSlider.getValue() / 100.0;
				heightValLabel.setText(" = " + balFmt.format(bH));
				
				repaint();
			} 

		});
		
		contrastPanel.add(contrastLabel);		
		contrastPanel.add(contrastSlider);
		contrastPanel.add(contrastValLabel);
		top.add(contrastPanel);
		contrastSlider.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// d is the slider value over its maximum, -1.0 to 1.0, and the two levels move
				// apart symmetrically around 0.5, e.g. d = 0.6 gives lumF 0.8 and lumB 0.2, and d
				// = -1 gives a black foreground on a white background.
				double d = ( (double) contrastSlider.getValue() / 
				(double) contrastSlider.getMaximum());
				lumF = 0.5 + (0.5 * d);
				lumB = 0.5 - (0.5 * d);
				contrastValLabel.setText(" = " + balFmt.format(d));
				repaint();
			} 

		});
		
		fore.setShowLabels(true);
		JPanel forePanel = new JPanel();
		forePanel.add(foreLabel);
		forePanel.add(fore);
		control.add(forePanel,BorderLayout.CENTER);
		// Each channel listener copies one value from the control into a balance field, which
		// paint applies on the repaint.
		fore.red.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				rBalF = fore.getRedDbl();
				repaint();
				
			}
		});
		fore.green.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				gBalF = fore.getGreenDbl();
				repaint();
				
			}
		});
		fore.blue.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				bBalF = fore.getBlueDbl();
				repaint();
				
			}
		});
		back.setShowLabels(true);
		JPanel backPanel = new JPanel();
		backPanel.add(backLabel);
		backPanel.add(back);
		control.add(backPanel,BorderLayout.SOUTH);
		back.red.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				rBalB = back.getRedDbl();
				repaint();
				
			}
		});
		back.green.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				gBalB = back.getGreenDbl();
				repaint();
				
			}
		});
		back.blue.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				bBalB = back.getBlueDbl();
				repaint();
				
			}
		});
		
		anglePanel.add(angleLabel);
		anglePanel.add(angleSlider);
		anglePanel.add(angleValLabel);
		top.add(anglePanel);
		angleSlider.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Converts degrees to radians for Graphics2D.rotate, e.g. 90 becomes about 1.571.
				angle = (angleSlider.getValue() * Math.PI) / 180;
				angleValLabel.setText(" = " + angleSlider.getValue());
				repaint();
			} 

		});
		
		control.add(top,BorderLayout.NORTH);
		
		// Runs once at the end so that the initial circle mode hides the angle and height rows.
		setVisibility();
			
	}
	
	/**
	 * Show the controls that apply to the selected shape type.
	 */
	private void setVisibility(){
		if (type == CIRCLE){
			widthLabel.setText("Circle Diam.");
			anglePanel.setVisible(false);
			heightPanel.setVisible(false);
			// Setting the slider fires its change listener, which writes the same value back into
			// the field for the current type; rounding rather than truncating keeps a fraction
			// like 0.29, whose product with 100 can land just under 29, from dropping a step on
			// each switch.
			widthSlider.setValue((int) Math.round(cW * 100));
			widthValLabel.setText(" = " + balFmt.format(cW));
		}else{
			widthLabel.setText("Bar Diam.");
			anglePanel.setVisible(true);
			heightPanel.setVisible(true);
			widthSlider.setValue((int) Math.round(bW * 100));
			widthValLabel.setText(" = " + balFmt.format(bW));
		}
	
	}
	
	/**
	 * Draw the image to the screen.
	 */	
	public void paint(Graphics g) {
		Graphics2D g2D = (Graphics2D)g;

		// A new image is allocated on every paint, sized from the width and height fields rather
		// than the panel's actual bounds.
		object = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D gP = (Graphics2D) object.getGraphics();
		
//		draw background
		background = new Color((float) (rBalB * lumB), 
				(float) (gBalB * lumB), 
				(float) (bBalB * lumB));
		// The background color is each channel balance times lumB; the float Color constructor
		// needs each product within 0.0 to 1.0.
		gP.setPaint(background);
		gP.fill(new Rectangle(0, 0, width, height));
		
//		draw foreground		
		foreground = new Color((float) (rBalF * lumF), 
				(float) (gBalF * lumF), 
				(float) (bBalF * lumF));
		gP.setPaint(foreground);
        double startX;
        double startY;
        double size;
		switch (type){
		
		case CIRCLE :		
			// Centers the circle, but both offsets use the width, so the diameter follows the
			// width alone; e.g. width 400, height 300 and cW 0.5 give a 200 pixel circle at (100,
			// 50).
			startX = width / 2.0; 
			startX = startX - (cW * width / 2.0);
			startY = height / 2.0; 
			startY = startY - (cW * width / 2.0);
		
			size = cW * width;
			
			//draw circle
			gP.fill(new Ellipse2D.Double(startX, startY, size, size));
			break;
		case BAR :
			// Rotating the graphics context about the image center before drawing turns the
			// axis-aligned rectangle into a tilted bar; integer division truncates the pivot for
			// odd sizes.
			gP.rotate(angle, width / 2, height / 2);
			startX = width / 2.0; 
			startX = startX - ((bW * width) / 2);
			startY = height / 2.0; 
			// The bar is centered too; e.g. a 400 by 400 image with bW 0.3 and bH 1.0 gives a 120
			// by 400 bar starting at (140, 0).
			startY = startY - ((bH * height) / 2);
			
			double w = width * bW;
			double h = this.height * bH;
			
			gP.fill(new Rectangle2D.Double(startX, startY, w, h));
			break;
		}
		
		// Disposes only the off-screen context; the screen Graphics passed in belongs to Swing.
		gP.dispose();
		//draw the object
		g2D.drawImage(object, 0, 0, this);
	}
	
	public Image getImage(){
		return object;
	}
	
	/**
	 * Returns "Circle" or "Bar" for the current selection rather than NAME.
	 */
	public String getName(){
		return TYPES[type];
	}
	
	public JPanel getControlPanel(){
		return control;
	}
	
	/**
	 * Both size getters report the stored image size, which setImageSize can change, not the
	 * component bounds.
	 */
	public int getHeight(){
		return height;
	}
	
	public int getWidht(){
		return width;
	}
}
