package analyze;

import io.SaveFile;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class PlotDiff extends JPanel  {

    static final long serialVersionUID = 0L;
	private double[][] diffs;
	private Rectangle2D rfArray[][];
	private boolean showGrid = true;
	// default to show grid = true
	private double scale = 1.0;
	// default scale = 1.0
	private Point start = new Point(0,0);
	private boolean center = true;
	
	
	private PlotDOG plotAct;
	private SaveFile save;

    public PlotDiff() {
		plotAct = new PlotDOG();
        save = new SaveFile();
	}
	
	@Override
	public void paint( final Graphics g ) {
		
		Graphics2D g2d = (Graphics2D)g;
		g2d.setPaint(Color.black);
		int width = getWidth();
		int height = getHeight();
		g2d.fill(new Rectangle(0, 0, width, height));
		int x, y;
		
		if (diffs != null) {
			// define new outArray for plot
			rfArray = new Rectangle2D[diffs.length][diffs[0].length];
			// calculate scaling to fit drawing to panel
			int yStep = height / diffs.length;
			int xStep = width / diffs[0].length;
			// make sure square is not bigger than either panel dimension
			int step = yStep;
			if (xStep < yStep) step = xStep;
			// multiply by scaling factor to zoom in or out
			step =  (int) Math.round(step*scale);
			// start to fill in squares where the pieces fit
			
			// start corner
			double top = start.y;
			double left =  start.x;
			// center the array, if not zooming to display larger; 
			// or if center button is pressed
			if (center| (scale <= 1.0)) {
				// With step 40 and 10 rows in a 400-pixel panel, top is 200 - 200 = 0.
				top = height/2.0 - step*diffs.length/2.0;
				left =  width/2.0 - step*diffs[0].length/2.0;
				start.x = (int) left; start.y = (int) top;
			}
            
            // Storing the drawn corner lets moveFigure shift from where the figure actually is.
            start.setLocation(new Point((int) left, (int) top));
            g2d.setPaint(new Color(128, 128, 255));
            g2d.draw(new Rectangle2D.Double(left, top,step*diffs[0].length, step*diffs.length));
			for (y=0;y<diffs.length;y++)
				// set the square for each cell
				for (x=0;x<diffs[0].length;x++) {
					rfArray[y][x] = new Rectangle2D.Double(left+x*step, top+y*step, step, step);
				}
			
				//call function to plot the activation
				plotAct.plotDOG(g2d,rfArray,diffs);

				// Drawn after plotDOG so the grid lines sit on top of the filled squares.
				if (showGrid) {
					// draw the grid OVER the image
					g2d.setPaint(Color.darkGray);
					g2d.setStroke(new BasicStroke(1));
					for (y=0;y<rfArray.length;y++) 
						for (x=0;x<rfArray[0].length;x++) {
							g2d.draw(rfArray[y][x]);				
						}
				}
				
			}
	}
	
	
	public String SaveDiffData(String directory, String summary) {
		save.setFlipVertical(false);
		directory = save.saveDiff(diffs, summary, directory);
        return(directory);
	}
	
    public void setDifferences( double[][] differences ) {
		// store the differences; drop the old squares if the size changed
		if ((diffs!=null)&&((differences.length != diffs.length) | 
				(differences[0].length != diffs[0].length)))
			rfArray = null;     
		diffs = differences;
    }
	public void setShowGrid(boolean b) {
		// redraw with the grid, if showGrid state changes
		showGrid = b;
		repaint();
	}
	public void setDrawScale(double sc){
		// Zero or negative scales are ignored and the previous scale kept; unlike setShowGrid, no
		// repaint is requested.
		scale = (sc > 0) ? sc : scale;
	}
	public void setCenter(boolean b){
		center = b;
	}
	public void moveFigure(int xMove, int yMove){
		start.x += xMove;
		start.y += yMove;
		// Turning off centring keeps the shifted corner from being overwritten on the next paint
		// when scale is above 1.
		center = false;
	}
	public Rectangle2D[][] getRFArray() {
		return rfArray;
	}
	public double getDrawScale(){
		return(scale);
	}
	public boolean getShowGrid(){
		return(showGrid);
	}
}
