package image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.JPanel;

public class ImageGrabber extends JPanel
{
	static final long serialVersionUID = 0L;
	
	private Image pic;
	private Image drawPic;
	private int[] pixels;
	private double[][][] pixelArray;	
	private int[] origPixels;
	// The pixels as shown before brightening, at the shown size
	private int[] shownPixels;
	private int picWidth, picHeight;
	private boolean scaled;
	private int bright, oldBright;
	public static final int NONE = -1;
	public static final int LAST = 17;
	private int angleDone = NONE;
	
	public ImageGrabber()
	{
		scaled = true;
		bright = 0;
		oldBright = 0;
	}
	
	public ImageGrabber( Image source )
	{
		scaled = true;
		bright = 0;
		oldBright = 0;
		setPic( source );
	}
	
	public void paint(Graphics g)
	{
		// fill this panel with grays to cover the old image
		int width	= getSize().width;
		int height	= getSize().height;
		g.setColor( Color.darkGray );
		g.fillRect( 0, 0, width, height );
		
		MemoryImageSource source;
		// The displayed image is rebuilt from the current pixels on every paint.
		source = new MemoryImageSource (picWidth, picHeight, pixels, 0, picWidth);
		source.setAnimated(true);
		source.setFullBufferUpdates(true);
		Image img = Toolkit.getDefaultToolkit().createImage(source);
		
		if(img.getSource() != null)
		{
			if(!scaled)
			{
				// Find the best image fit
				double picRatio = 1;
				// The smaller of the two ratios makes both sides fit, and capping at 1 means
				// images are only shrunk. An 800x600 picture in a 400x400 panel gets 0.5, giving
				// 400x300.
				if ( ((double) height / picHeight) < ((double) width / picWidth))
    				picRatio = (double) height / picHeight;
    			else
    				picRatio = (double) width / picWidth;
	    		if (picRatio > 1)
	    			picRatio = 1;
				
				// Scale the Image to the best fit.
	    		if (picRatio != 0 && picRatio < 1)
	    			scaleImage (picRatio);
				// Scaling runs only on the first paint after setPic, so later panel resizes do not
				// rescale.
				scaled = true;
				source = new MemoryImageSource (picWidth, picHeight, pixels, 0, picWidth);
				source.setAnimated(true);
				source.setFullBufferUpdates(true);
				img = Toolkit.getDefaultToolkit().createImage(source);
				drawPic = img;
			}
	
			// Do the image brightening if it is different
			if (oldBright != bright)
				doBrightness ();
	
			g.drawImage( img, 0, 0, this );
	
			Graphics2D g2d = (Graphics2D) g;
	    	g2d.setStroke( new BasicStroke(2) );
			// Draws angleDone + 1 green lines through the centre, 10 degrees apart. LAST = 17
			// gives 18 lines covering 0 to 170 degrees. Each rotation and translation is undone so
			// they do not build up across iterations.
			for(int i = 0; i <= angleDone; ++i)
			{
		    	g2d.setPaint( Color.green );
		    	g2d.translate( width/2, height/2 );
		    	g2d.rotate( i * Math.PI / 18 );
		    	g2d.drawLine( 0, -height/2, 0, height/2 );
		    	g2d.rotate( -i * Math.PI / 18 );
		    	g2d.translate( -width/2, -height/2 );
			}
		}
	}

/*
 * Set Methods.
 */
	public void setPic( Image source )
	{
		pic = source;
		picWidth = 0;
		picHeight = 0;
		// Blocks the caller until the image reports a positive width and height; getWidth returns
		// -1 while it is still unknown.
		while (picWidth <= 0 | picHeight <= 0) {
			picWidth = pic.getWidth( null );
			picHeight = pic.getHeight ( null );
			if (picWidth > 0 & picHeight > 0) {
				pixels = new int[picWidth * picHeight];
	            PixelGrabber pg = new PixelGrabber( pic, 0, 0, picWidth, picHeight, pixels, 0, picWidth );
	            try
	            {
	                pg.grabPixels();
	            }
	            catch( InterruptedException e )
	            {
	            }
            }
		}
		
		// Save the image that will remain intact during the manipulation
		origPixels = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++)
			origPixels[i] = pixels[i];
		shownPixels = origPixels;

		scaled = false;
		this.repaint();
	}
	public void setBrightness ( int brightness )
	{
		// Out-of-range brightness resets to 0.
		bright = brightness >= -255 & brightness <= 255 ? brightness : 0;
		this.repaint();
	}
	public void setAngleDone ( int angle )
	{
		// Out-of-range values mean no lines. This setter does not repaint.
		angleDone = angle > NONE & angle <= LAST ? angle : NONE;
	}
	
/*
 * Brightness private functions
 */
	// Brighten the image on the screen based on "bright" variable
	private void doBrightness ()
	{
		// Create a lookup table
		int[] lut = new int[256];
		for (int i = 0; i < lut.length; i++) {
			lut[i] = i + bright;
			// Clamps to 0–255, e.g. brightness 40 maps 230 to 255.
			if (lut[i] > 255) lut[i] = 255;
			if (lut[i] < 0)   lut[i] = 0;
		}

		int r, g, b;
		for (int i = 0; i < pixels.length; i++) {
			int pixel = shownPixels[i];
			r =  lut[(pixel & 0x00ff0000) >> 16];
			g =  lut[(pixel & 0x0000ff00) >> 8];
			b =  lut[(pixel & 0x000000ff)];
		    // The top byte, alpha, is kept from the original pixel.
		    pixels[i] = (pixel & ~0xffffff) + (r << 16) + (g << 8) + b;
		    
		} 
		oldBright = bright;
	}
	
/* 
 * Get Methods.
 */
    public Image getImage()
    {
        return pic;
    }
    public Image getScaledImage()
    {
        return drawPic;
    }
	public double[][][] getPixelArray()
	{
		// Built from the unscaled original pixels at the picture's own size, indexed
		// [x][y][channel].
		int x = pic.getWidth(null);
		int y = pic.getHeight(null);
		int z = 3;
		
		pixelArray = new double[x][y][z];
		
		for(int i = 0; i < x; ++i)
		{
			for(int j = 0; j < y; ++j)
			{
				int r = ( origPixels[ j*x + i] & 0x00ff0000 ) >> 16;
				int g = ( origPixels[ j*x + i] & 0x0000ff00 ) >> 8;
				int b = ( origPixels[ j*x + i] & 0x000000ff );

				pixelArray[i][j][0] = r;
				pixelArray[i][j][1] = g;
				pixelArray[i][j][2] = b;
			}
		}
		return pixelArray;
	}

/*
 * Scaling Methods.
 */
	// Scale the Image to the set value: scale
	// Nearest neighbor scaling algorithm
	private void scaleImage (double scale)
	{
		int newWidth  = (int) (picWidth  * scale);
		int newHeight = (int) (picHeight * scale);
		int[] newPixels = new int[newWidth * newHeight];

		// (xs, ys) are the source's x and y
		// (x, y) are the destination's x and y
		// (xCenter, yCenter) are the destination's center
		// (xsCenter, ysCenter) are the source's center
		double xs, ys, xsCenter, ysCenter, xCenter, yCenter;
		xsCenter = picWidth / 2.0;
		ysCenter = picHeight / 2.0;
		xCenter  = newWidth / 2.0;
		yCenter  = newHeight / 2.0;
		int x, y;
		int index1, index2 = 0;

		// Calculate the xs and ys for the destination x and y
		for (y = 0; y <= newHeight - 1; y++) {
			// Nearest neighbour mapping about both centres: at scale 0.5, destination x 0 maps
			// back to source x 0.
			ys = (y - yCenter) / scale + ysCenter;
			index1 = picWidth * (int) ys;
			index2 = y * newWidth;

			for (x = 0; x <= newWidth - 1; x++) {
				xs = (x - xCenter) / scale + xsCenter;
				newPixels[index2++] = pixels[index1 + (int) xs];
			}
		}

		picWidth  = newWidth;
		picHeight = newHeight;
		pixels = newPixels;
		shownPixels = pixels.clone();
	}
	
}
