/*
 * Draws the Poggendorf illusion: a diagonal line through the image centre, interrupted by a
 * vertical bar whose width the user sets. The right-hand segment can be shifted vertically.
 * setupControl wires buttons for that shift, a reset button, an angle slider and a bar-width
 * slider; each listener updates a field and calls repaint. paint redraws an off-screen
 * BufferedImage from those fields and copies it onto the component, and getImage returns that
 * image.
 */
package image.create;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Displays a Poggendorf Illusion
 */
public class Poggendorf extends CreateImage {

	static final long serialVersionUID = 0L;
	
	private static final String NAME = "Poggendorf Illusion";

	private Color back =  Color.LIGHT_GRAY;
	private Color bar = Color.DARK_GRAY;
	private Color line = Color.black;
	/**
	 * Angle in degrees; paint converts it to radians before taking the tangent.
	 */
	private double angle = 65;
	/**
	 * Vertical pixel offset added to both ends of the right segment. A positive value moves the
	 * segment down, because screen y grows downward.
	 */
	private double posRight = 0.0;
	/**
	 * Fraction of the image width covered by the centred bar.
	 */
	private double barWidth = 0.15;
	private Image poggendorf;
	
	private JPanel anglePanel = new JPanel();
	private JLabel angleLabel = new JLabel("Angle");
	/**
	 * Capping the slider at 85 degrees keeps tan well short of the vertical, where it would be
	 * infinite.
	 */
	private JSlider angleSlider = new JSlider(0,85,(int)(angle));
	private JLabel angleValLabel = new JLabel(" = " + angle);
	
	private JPanel posPanel = new JPanel();
	private JLabel posLabel = new JLabel("Move Right Line"); 
	private JButton plus10 = new JButton("+10");
	private JButton plus1 = new JButton("+1");
	private JButton minus1 = new JButton("-1");
	private JButton minus10 = new JButton("-10");
	private JPanel resetRightPanel = new JPanel();
	private JButton resetRight = new JButton("Reset");

	private JPanel barWPanel = new JPanel();
	private JLabel barWLabel = new JLabel("Bar Width");
	private JSlider barWSlider = new JSlider(0, 100, (int)(barWidth*100));
	private JLabel barWValLabel = new JLabel(" = " + barWSlider.getValue() + "%");
	
	private JPanel control = new JPanel();	
	
	public Poggendorf() {
		setSize(width, height);
		setupControl();
	}

	private void setupControl() {
		
		// Four rows: offset buttons, reset button, angle slider and bar-width slider.
		control.setLayout(new GridLayout(4,1));
		
		posPanel.add(posLabel);
		posPanel.add(plus10);
		posPanel.add(plus1);
		posPanel.add(minus1);
		posPanel.add(minus10);
		resetRightPanel.add(resetRight);
		control.add(posPanel);
		control.add(resetRightPanel);
		// The "+" buttons subtract from posRight, so they move the right segment up on screen; the
		// "-" buttons add to it and move it down.
		plus10.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				posRight -= 10;
				repaint();
			}
		});
		plus1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				posRight -= 1;
				repaint();
			}
		});
		minus1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				posRight += 1;
				repaint();
			}
		});
		minus10.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				posRight += 10;
				repaint();
			}
		});
		resetRight.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				posRight = 0.0;
				repaint();
			}
		});
		
		// angle of poggendorf bar
		anglePanel.add(angleLabel);
		anglePanel.add(angleSlider);
		anglePanel.add(angleValLabel);
		control.add(anglePanel);
		angleSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				angle = angleSlider.getValue();
				angleValLabel.setText(" = "+angle);
				repaint();
			}
		});

		// width of bar
		barWPanel.add(barWLabel);
		barWPanel.add(barWSlider);
		barWPanel.add(barWValLabel);
		control.add(barWPanel);
		barWSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The value is divided by the slider maximum of 100, so 15 becomes 0.15. The label
				// shows the raw value as a percentage.
				barWidth = (double)barWSlider.getValue() / barWSlider.getMaximum();
				barWValLabel.setText(" = " + barWSlider.getValue() + "%");
				repaint();
			}
		});

	}
			
	@Override
	public void paint(Graphics g) {

		Graphics2D g2d = (Graphics2D)g;
		
		// center of image
		double cX = width / 2.0;
		double cY = height / 2.0;
		
		// create image
		poggendorf = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D gP = (Graphics2D) poggendorf.getGraphics();

		// fill background
		gP.setPaint(back);
		gP.fill(new Rectangle(0,0,width,height));
		
		// make lines 3px wide
		gP.setStroke(new BasicStroke(3.0f));
		
		// angle of lines in radians
		double aRad = angle * Math.PI / 180.0;

		// draw the left side of the check
		gP.setPaint(line);		
		// The left segment starts at x = 0, so dX = -cX. For a 400-pixel width at 45 degrees, tan
		// is 1 and yS = cY - 200. With posRight at 0, both segments lie on one straight line
		// through the centre.
		double xS = 0.0, yS = findY(cY, xS-cX, aRad);
		gP.draw(new Line2D.Double(xS, yS, cX, cY));

		// draw the right side of the check
		xS = width; yS = findY(cY, xS-cX, aRad);
		// At x = width, dX = +cX. Adding posRight to both ends shifts the segment without changing
		// its slope, so it stays parallel to the left segment.
		gP.draw(new Line2D.Double(xS, yS + posRight, cX, cY + posRight));

		// bar
		gP.setPaint(bar);
		// The bar is drawn after the lines and spans the full height, so it covers the centre
		// where the two segments meet.
		gP.fill(new Rectangle2D.Double(cX - width * barWidth / 2.0, 0, width * barWidth, height));
		
		gP.dispose();
		// draw offscreen image to screen image buffer
		g2d.drawImage(poggendorf,0,0,this);
		
	}
	
	/**
	 * Slope-intercept form for a line through (cX, cY) with slope tan(aRad), where dX is the
	 * horizontal offset from the centre.
	 */
	private double findY(double cY, double dX, double aRad) {
		// y = mx + b
		return dX * Math.tan(aRad) + cY;
	}
	
	@Override
	public Image getImage() {
		return poggendorf;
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
