/*
 * A Swing panel of red, green and blue sliders, each running from 0 to 255 and paired with a label
 * that shows the value divided by 255 to two decimals. Both constructors build the parts and then
 * call setup, which lays out the panels and attaches listeners that keep each label in step with
 * its slider. Integer setters ignore out-of-range input, while double setters map 0.0–1.0 onto the
 * slider. Raleigh mode drops the blue panel and forces blue to 0. getColor reads all three slider
 * values.
 */
package gui.elements;

import java.awt.Color;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * This is a panel that contains three sliders that represent the RGB values of a color.
 * Th three values range from 0-255 and their values can be set using a set of methods
 * detailed bellow.
 * RGBControl has an internal paradigm that allows for two modes called raleigh.
 * In raleigh mode the RGBControl acts a 2-color wheel. ie. only shows the red
 * and green sliders.
 */

public class RGBControl extends JPanel
{
	static final long serialVersionUID = 0L;
	public JSlider red, green, blue;
	private JLabel redLabel, greenLabel, blueLabel;
	private JPanel redPanel, greenPanel, bluePanel;
	
	private DecimalFormat decimalFormat;
	/**
	 * When true, the blue panel is not added and both setBlue overloads store 0.
	 */
	private boolean raleigh;
	
	public RGBControl()
	{
		// Sliders start at 255, which is why the labels start at "1.00" (255/255).
		red = new JSlider( JSlider.HORIZONTAL, 0, 255, 255 );
		green = new JSlider( JSlider.HORIZONTAL, 0, 255, 255 );
		blue = new JSlider( JSlider.HORIZONTAL, 0, 255, 255 );
		
		redLabel = new JLabel( "1.00" );
		greenLabel = new JLabel( "1.00" );
		blueLabel = new JLabel( "1.00" );
		
		redPanel = new JPanel();
		greenPanel = new JPanel();
		bluePanel = new JPanel();
		
		decimalFormat = new DecimalFormat( "0.00" );
		
		raleigh = false;
		
		setup();
	}
	public RGBControl( boolean raly )
	{
		red = new JSlider( JSlider.HORIZONTAL, 0, 255, 255 );
		green = new JSlider( JSlider.HORIZONTAL, 0, 255, 255 );
		blue = new JSlider( JSlider.HORIZONTAL, 0, 255, 255 );
		
		redLabel = new JLabel( "1.00" );
		greenLabel = new JLabel( "1.00" );
		blueLabel = new JLabel( "1.00" );
		
		redPanel = new JPanel();
		greenPanel = new JPanel();
		bluePanel = new JPanel();
		
		decimalFormat = new DecimalFormat( "0.00" );
		
		raleigh = raly;
		
		setup();
	}

	/**
	 * Both constructors call this once. Each call adds the panels and another set of listeners.
	 */
	public void setup()
	{
		setLayout( new GridLayout( 3, 1 ) );
		red.setBackground( Color.red );
		green.setBackground( Color.green );
		blue.setBackground( Color.blue );
		redPanel.add( red, "Center" );
		redPanel.add( redLabel,"East");
		greenPanel.add( green, "Center" );
		greenPanel.add( greenLabel,"East" );
		bluePanel.add( blue, "Center" );
		bluePanel.add( blueLabel,"East" );
		
		add( redPanel );
		add( greenPanel );
		// In raleigh mode the grid keeps three rows, so the third row stays empty.
		if(!raleigh)
			add( bluePanel );
		// Labels stay hidden until setShowLabels(true) is called.
		redLabel.setVisible( false );
		greenLabel.setVisible( false );
		blueLabel.setVisible( false );
		
		setupListeners();
	}

    private void setupListeners()
    {
        red.addChangeListener( new ChangeListener()
        {
            public void stateChanged( ChangeEvent e )
            {
                // For example, a value of 128 gives 128/255 = 0.502, which shows as "0.50".
                redLabel.setText( decimalFormat.format( red.getValue() / 255.0 ) );
            }
            
        });
        green.addChangeListener( new ChangeListener()
        {
            public void stateChanged( ChangeEvent e )
            {
                greenLabel.setText( decimalFormat.format( green.getValue() / 255.0 ) );
            }
            
        });
        blue.addChangeListener( new ChangeListener()
        {
            public void stateChanged( ChangeEvent e )
            {
                blueLabel.setText( decimalFormat.format( blue.getValue() / 255.0 ) );
            }
            
        });
    }
	
	/**
	 * Set the RGB Sliders
	 */
	public void setRed( int r )
	{
		// An out-of-range value keeps the current value, so setRed(300) changes nothing. The label
		// is set here too because setting the same value does not fire a change event.
		int temp = r >= 0 & r <= 255 ? r : red.getValue();
		red.setValue(temp);
		redLabel.setText( decimalFormat.format( red.getValue() / 255.0 ) );
	}
	public void setGreen( int g )
	{
		int temp = g >= 0 & g <= 255 ? g : green.getValue();
		green.setValue(temp);
		greenLabel.setText( decimalFormat.format( green.getValue() / 255.0 ) );
	}
	public void setBlue( int b )
	{
		int temp = b >= 0 & b <= 255 ? b : blue.getValue();
		// In raleigh mode blue becomes 0 whatever value is passed.
		if(!raleigh)
			blue.setValue(temp);
		else blue.setValue(0);
		blueLabel.setText( decimalFormat.format( blue.getValue() / 255.0 ) );
	}
	public void setRed( double r )
	{
		// Unlike the int overload, out-of-range input becomes 0.0. The cast truncates, so 0.5 *
		// 255 = 127.5 stores 127.
		double temp = r >= 0 & r <= 1 ? r : 0.0;
		red.setValue( (int)(temp * 255) );
		redLabel.setText( decimalFormat.format( red.getValue() / 255.0 ) );
	}
	public void setGreen( double g )
	{
		double temp = g >= 0 & g <= 1 ? g : 0.0;
		green.setValue( (int)(temp * 255) );
		greenLabel.setText( decimalFormat.format( green.getValue() / 255.0 ) );
	}
	public void setBlue( double b )
	{
		double temp = b >= 0 & b <= 1 ? b : 0.0;
		if(!raleigh)
			blue.setValue( (int)(temp * 255) );
		else blue.setValue(0);
		blueLabel.setText( decimalFormat.format( blue.getValue() / 255.0 ) );
	}
	public void setColor( Color c )
	{
		// Passes ints, so the int overloads do the range checks. Blue still follows the raleigh
		// rule.
		setRed( c.getRed() );
		setGreen( c.getGreen() );
		setBlue( c.getBlue() );
		
	}
	public void setRaleigh( boolean on )
	{
		raleigh = on;
		// Turning raleigh on zeros blue. Turning it off adds the blue panel back but leaves blue
		// at 0.
		if(raleigh) {
			remove( bluePanel );
			blue.setValue( 0 );
		}
		else add( bluePanel );
		// Refreshes the look after a child panel has been added or removed.
		this.updateUI();
	}
	public void setShowLabels( boolean show )
	{
		redLabel.setVisible( show );
		greenLabel.setVisible( show );
		blueLabel.setVisible( show );
	}
	
	/**
	 * Returns the red value 0 - 255
	 */
	public int getRed()
	{
		return red.getValue();
	}
	/**
	 * Returns the green value 0 - 255
	 */
	public int getGreen()
	{
		return green.getValue();
	}
	/**
	 * Returns the blue value 0 - 255
	 */
	public int getBlue()
	{
		return blue.getValue();
	}
	/**
	 * Returns the red value 0.0 - 1.0
	 */
	public double getRedDbl()
	{
		// For example, a value of 51 gives 0.2.
		return red.getValue()/255.0;
	}
	/**
	 * Returns the green value 0.0 - 1.0
	 */
	public double getGreenDbl()
	{
		return green.getValue()/255.0;
	}
	/**
	 * Returns the blue value 0.0 - 1.0
	 */
	public double getBlueDbl()
	{
		return blue.getValue()/255.0;
	}
	public Color getColor()
	{
		// Built from the current slider values, so in raleigh mode blue is 0 after
		// setRaleigh(true) or any setBlue call.
		return new Color(red.getValue(), green.getValue(), blue.getValue());
	}

}
