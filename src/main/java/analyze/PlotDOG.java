/*
 * Fills each rectangle in rfArray with a colour scaled from the matching cellResp value: one pass
 * finds the largest magnitude, then a second pass paints positive values gray and the rest purple.
 */
package analyze;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class PlotDOG {
    public void plotDOG(Graphics2D g2d, Rectangle2D rfArray[][],double cellResp[][]) {

        double maxPos, maxNeg, max;
        maxPos = 0.0;
        maxNeg = 0.0;
        for (int y = 0; y < cellResp.length; y++)
            for (int x = 0; x < cellResp[0].length; x++) {
                if (cellResp[y][x] > maxPos) {
                    maxPos = cellResp[y][x];
                }
                if (cellResp[y][x] < maxNeg) {
                    maxNeg = cellResp[y][x];
                }
            }
        maxNeg = Math.abs(maxNeg);
        max = maxPos;
        if (maxNeg > max) {
            max = maxNeg;
        }
        // A floor of 5 keeps weak responses dim, so a peak of 2 paints at lum 102, not 255.
        if (max < 5) {
            max = 5;
        }
        int lum = 0;
        for (int y = 0; y < cellResp.length; y++)
            for (int x = 0; x < cellResp[0].length; x++) {
                lum = 0;
                lum = (int)(255*Math.abs(cellResp[y][x])/max);
                if (cellResp[y][x] > 0)
                    g2d.setPaint(new Color(lum, lum, lum));
                else {
                    // Zero also lands here and paints black, while -5 with max 5 gives (255, 0,
                    // 85).
                    g2d.setPaint(new Color(lum, 0, lum / 3));
                }
                g2d.fill(rfArray[y][x]);
            }
    }		
}
