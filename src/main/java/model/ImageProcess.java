package model;

import util.Defaults;

/** Processes image with the selected cell layer.
 */
public class ImageProcess {

    private double[][][] image;
    private int channel = 0;
    private double[][] cell;    // cell array
    private SimpleCell gabor;
    private DOG_Cell dog;
    private double[][] output;
    private int step = Defaults.STEP; //spaces the processed points to make larger step
    private double correction = 1;  //handles scaling issues

    private double foveaRad = Defaults.FOVEA_RADIUS;    //number of pixels where there is full resolution in a square area over the center
    private double acuitySlope = Defaults.ACUITY_SLOPE;   //outside the fovea, the scale will change with increasing distance from the fovea
    /**
     * A negative or out-of-range position is moved to the image center by testFoveaLoc, which
     * keeps the new value.
     */
    private int xFov = -1, yFov = -1;    //default values are the image center
    private boolean eyeJitter = false;
    /**
     * Copies the step's starting value once; later setStep calls do not change it.
     */
    private int jitMax = step;  //default value is the step
    private int numJit = Defaults.NUM_JITTER;

    //default empty constructor
    public ImageProcess() {
    }

    /**
     * Process the image with the current cell.
     * Can't do matrix multiplication, but can achieve something similar
     * by stacking multiplication within 3 cycles.
     *
     * @return double[][] processed image data
     */
    public double[][] processImage() {
        // Integer division before widening: a 19x19 cell gives 361/2 = 180.
        correction = (cell.length * cell[0].length)/2;
        int nJ = numJit;
        double jitLim = jitMax;
        if (!eyeJitter) {
            jitLim = 0;
            nJ = 1;
        }
        double jit = nJ;
        // Number of cell positions per axis. For example, a 100-pixel image with a 19 cell, no
        // jitter and step 2 gives (100-19)/2 = 40. If the image is narrower than the cell plus
        // twice the jitter, this is negative and the allocation throws.
        int xStep = ((int) (image.length - cell.length - (2*jitLim))) / step;
        int yStep = ((int) (image[0].length - cell[0].length - (2*jitLim))) / step;
        output = new double[xStep][yStep];

        for (int jt = 0; jt < nJ; jt++) {
            int xOff = 0;
            int yOff = 0;
            if (eyeJitter) {
                // Truncation toward zero keeps the random part within -(jitMax-1)..jitMax-1, so
                // with jitMax 2 the offset is 1, 2 or 3.
                xOff = (int) (jitMax*2*(Math.random() - 0.5)) + jitMax;
                yOff = (int) (jitMax*2*(Math.random() - 0.5)) + jitMax;
            }
            for (int x = 0; x < xStep; x++) {
                for (int y = 0; y < yStep; y++) {
                    output[x][y] += processPoint(x, y, xOff, yOff);
                }
            }
        }

        for (int x = 0; x < output.length; x++) {   //scales the results
            for (int y = 0; y < output[0].length; y++) {
                // Normalises by the cell-area correction and by the number of jitter passes.
                output[x][y] = output[x][y]/(correction*jit);
            }
        }

        return output;
    }

    /**
     * Process image with set cell array.
     *
     * @param newCell cell array
     * @return double[][] processed image data
     */
    public double[][] processImage(double[][] newCell) {
        setCell(newCell);
        return processImage();
    }

    /**
     * Process a new image with a set cell array.
     *
     * @param newImage image array
     * @param newCell cell array
     * @return double[][] processed image data
     */
    public double[][] processImage(double[][][] newImage, double[][] newCell) {
        setCell(newCell);
        setImage(newImage);
        return processImage();
    }
    
    //processing method for fovea cells, only for gabors
    public double[][] processFoveaImage(SimpleCell simpleCell, int orient) {
        gabor = simpleCell;
        double sd = gabor.getCellWidth();

        // Must run before adjustSD, which measures distances from xFov and yFov.
        testFoveaLoc(image);
	   int nJ = numJit;
	   double jitLim = jitMax;
	   if (!eyeJitter) {
		  jitLim = 0;
		  nJ = 1;
	   }
	   
	   double jit = nJ;
	   // Sized from the cell already set on entry, not from the per-point cells built below.
	   int xStep = ((int) (image.length - cell.length - (2*jitLim)))/step;
	   int yStep = ((int) (image[0].length - cell[0].length - (2*jitLim)))/step;
	   output = new double[xStep][yStep];
	   
	   for (int jt = 0; jt < nJ; jt++) {
		  
		  int xOff = 0;
		  int yOff = 0;
		  if (eyeJitter) {
			 xOff = (int)(jitMax*2*(Math.random() - 0.5)) + jitMax;
			 yOff = (int)(jitMax*2*(Math.random() - 0.5)) + jitMax;
		  }
		  
		  for (int x = 0; x < xStep; x++) {
			 for (int y = 0; y < yStep; y++) {
				
				// The width grows with distance from the fovea, so the cell is rebuilt for every
				// output point.
				double sdC = adjustSD(x, y, step, sd);
				gabor.setBarWidth(sdC);
				gabor.setupCell();
				setCell(gabor.getCell(orient));
				correction = (cell.length * cell[0].length)/2.0;
				output[x][y] += processPoint(x,y, xOff, yOff)/(correction*jit);
			 }
		  }
	   }
	   
	   return output;
    }

    //same as gabor adjustment method, but using DOG cells
    public double[][] processFoveaImage(DOG_Cell dogCell) {
	   dog = dogCell;
	   setCell(dog.getCell());
	   // Read once, so each point's widths are derived from the original widths and not from the
	   // previous point's.
	   double sdE = dog.getExcitWidth();
	   double sdI = dog.getInhibWidth();
	   
	   testFoveaLoc(image);
	   int nJ = numJit;
	   double jitLim = jitMax;
	   if (!eyeJitter) {
		  jitLim = 0;
		  nJ = 1;
	   }
	   
	   double jit = nJ;
	   int xStep = ((int) (image.length - cell.length - (2*jitLim)))/step;
	   int yStep = ((int) (image[0].length - cell[0].length - (2*jitLim)))/step;
	   output = new double[xStep][yStep];
	   
	   for (int jt = 0; jt < nJ; jt++) {
		  
		  int xOff = 0;
		  int yOff = 0;
		  if (eyeJitter) {
			 xOff = (int)(jitMax*2*(Math.random() - 0.5)) + jitMax;
			 yOff = (int)(jitMax*2*(Math.random() - 0.5)) + jitMax;
		  }
		  
		  for (int x = 0; x < xStep; x++) {
			 for (int y = 0; y < yStep; y++) {
				
				double sdE_C = adjustSD(x, y, step, sdE);
				double sdI_C = adjustSD(x, y, step, sdI);
				// This changes the caller's DOG_Cell, which keeps the widths of the last point
				// processed.
				dog.setCellParameters(sdE_C, sdI_C);
				dog.setupCell();
				setCell(dog.getCell());
				// Repeated per point because the cell's dimensions follow the adjusted widths.
				correction = (cell.length * cell[0].length)/2;
				output[x][y] += processPoint(x,y, xOff, yOff)/(correction*jit);
			 }
		  }
	   }
	   
	   return output;
    }

    public double processPoint(int x, int y, int xOff, int yOff) {
        double temp = 0;
        boolean inbounds = true;
        for (int i = 0; i < cell.length; i++) {
            for (int j = 0; j < cell[0].length; j++) {
                int xPos = x*step+i + xOff;
                int yPos = y*step+j + yOff;
                if (xPos >= 0 & xPos < image.length &
                    yPos >= 0 & yPos < image[0].length) {
                    temp += cell[i][j] * image[xPos][yPos][channel];
                } else {
                    inbounds = false;
                }
            }
        }
        // Any sample outside the image zeroes the whole point, not just that pixel.
        if (!inbounds) {
            temp = 0;
        }
        return temp;
    }

    //if the fovea location is out of bounds, set it to the center
    private void testFoveaLoc(double[][][] img) {
	   if ((xFov >= 0 & xFov < img.length &
		   yFov >= 0 & yFov < img[0].length) == false) {
		  xFov = image.length/2; yFov = image[0].length/2;
	   }
    }
    
    //for fovea
    private double adjustSD(double x, double y, double step, double sd) {
	   double newSD = 1;
	   
	   double xPxl = x*step;
	   double yPxl = y*step;
	   // Each axis is reduced by the fovea radius, and not below 0, so a point inside the fovea
	   // square keeps its width. For example, pixel (60,50), fovea (50,50), radius 1 gives 9 and
	   // 0, distance 9, and width 2 becomes 2.18 at slope 0.02.
	   double xDst = Math.max(0, Math.abs(xPxl - xFov) - foveaRad);
	   double yDst = Math.max(0, Math.abs(yPxl - yFov) - foveaRad);
	   double distPxl = Math.sqrt((xDst*xDst) +(yDst*yDst));
	   newSD = (acuitySlope*distPxl) + sd;
	   
	   return newSD;
    }

    /**
     * Sets cell array.
     *
     * @param newCell cell array
     */
    public void setCell(double[][] newCell) {
        cell = newCell;
    }

    /**
     * Sets image.
     *
     * @param newImage image array
     */
    public void setImage(double[][][] newImage) {
        image = newImage;
    }

    /**
     * Sets the default step value, that is the rate at which each cell is
     * processed through the image. Default is 2, that is process every second
     * pixel. Step must be greater than zero.
     * @param newStep step value
     */
    public void setStep(int newStep) {
        // Zero or negative steps are ignored.
        step = (newStep > 0)? newStep : step;
    }

    public void setJitter(boolean enabled, int maxOffset, int numJitter) {
        eyeJitter = enabled;
        // Non-positive values keep the previous settings; the flag is always applied.
        jitMax = (maxOffset > 0)? maxOffset : jitMax;
        numJit = (numJitter > 0)? numJitter : numJit;
    }

    /**
     * Sets value of eyeJitter.
     * @param enabled whether eye jitter is used
     */
    public void setJitter(boolean enabled) {
        eyeJitter = enabled;
    }

    /**
     * Sets the default color channel to process.
     * @param channelIndex color channel integer
     */
    public void setChannel(int channelIndex) {
        // Only channels 0, 1 and 2 are accepted; anything else keeps the current channel.
        channel = ((channelIndex==0)|(channelIndex==1)|(channelIndex==2))? channelIndex : channel;
    }

    public void setFoveaLoc(int xLoc, int yLoc) {
	   xFov = xLoc; yFov = yLoc;
    }

    public void setFoveaParam(double radius, double slope) {
	   // Non-positive values keep the current radius or slope.
	   foveaRad = (radius > 0)? radius : foveaRad;
	   acuitySlope = (slope > 0)? slope : acuitySlope;
    }

    /**
     * Returns the cell array.
     * @return cell array
     */
    public double[][] getCell() {
        return cell;
    }

    /**
     * Returns the processed image.
     * @return processed image data
     */
    public double[][] getOutput() {
        return output;
    }

    public double getFovRadius() {
	   return foveaRad;
    }

    public double getAcuitySlope() {
	   return acuitySlope;
    }

    public boolean getEyeJitter() {
        return eyeJitter;
    }

    public int getMaxJitterOffset() {
        return jitMax;
    }

    public int getNumJitter() {
        return numJit;
    }

    /**
     * Returns the color channel being processed.
     * @return channel integer
     */
    public int getChannel() {
        return channel;
    }
}
