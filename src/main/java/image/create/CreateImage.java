package image.create;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JPanel;

import util.Defaults;

/**
 * This class is the main class from which shape code will be written.  All shapes
 * should have getImage, getName, getControlPanel and getSize methods.
 */
abstract public class CreateImage extends JPanel  {

	
	static final long serialVersionUID = 0;

	//The window sizes for the image
	protected int width = Defaults.IMAGE_SIZE;
	protected int height = Defaults.IMAGE_SIZE;
	
		
	/**
	 * Sets the size of the image to display in the image window
	 * @param w Width in pixels
	 * @param h Height in pixels
	 */
	public void setImageSize(int w, int h){
		// Subclasses read width and height when painting, so the fields and both component sizes
		// are set together.
		width = w;
		height = h;
		this.setSize(new Dimension(w,h));
		this.setPreferredSize(new Dimension(w,h));
	}

	/**
	 * Returns an object to be displayed.  This object will be displayed to the
	 * user.
	 * @return an Image object to be displays
	 */
	public abstract Image getImage();
	
	/**
	 * Returns the Name of the tool as a String.
	 * @return the name of this tool
	 */
	public abstract String getName();
	
	/**
	 * Returns a JPanel with the controls you want the user to see.  You can add
	 * whatever controls you would like to this panel 
	 * @return a JPanel with the controls for the user
	 */
	public abstract JPanel getControlPanel();
	
	/**
	 * Returns the Size of the Image as a Dimension
	 * @return The Dimensions really just a get size
	 */
	public Dimension getSize(){
		// Returns the fields rather than the component's actual bounds, so any layout or paint
		// code calling getSize sees the requested size.
		return new Dimension(width,height);
	}
}
