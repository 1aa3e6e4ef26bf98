package analyze;

/**
 * Summarizes a result from a cell model, and is mainly
 * used for getting values like the mean and standard deviation.
 *
 */
public class Summarize {
  private double columns[][][];
  private double maxActivity = 0;
  private double maxNegActivity = 0;
  private double meanAct = 0;
  private double stdAct = 0;
  private double meanPosAct = 0;
  private double stdPosAct = 0;
  private double meanNegAct = 0;
  private double stdNegAct = 0;

  public static final int ALL = 0;
  public static final int POS = 1;
  public static final int NEG = 2;
  public static final int MEAN = 0;
  public static final int STDEV = 1;
  public static final int MAX = 2;
  public static final int MIN = 3;
  public static final int RANGE = 4;
  public static final int MAXORIENT = 5;
  public static final int MINORIENT = 6;


  public void setColumns(double[][][] columns) {
    this.columns = columns;
  }

  /**
   * Returns the maximum activity at any point.
   * @return double
   */
  public double getMaxAct() {
    // Starts at 0, so the result is never negative. When every value is at or below 0 it returns
    // 0.
    maxActivity = 0;
    for (int y = 0; y < columns.length; y++) {
      for (int x = 0; x < columns[0].length; x++) {
        for (int o = 0; o < columns[0][0].length; o++) {
          if (columns[y][x][o] > maxActivity) {
            maxActivity = columns[y][x][o];
          }
        }
      }
    }

    return maxActivity;
  }

  /**
   * Returns the minimum activity at any point.
   * @return double
   */
  public double getMaxNegAct() {
    // Returns the most negative value, or 0 when no value is negative.
    maxNegActivity = 0;
    for (int y = 0; y < columns.length; y++) {
      for (int x = 0; x < columns[0].length; x++) {
        for (int o = 0; o < columns[0][0].length; o++) {
          if (columns[y][x][o] < maxNegActivity & columns[y][x][o] < 0) {
            maxNegActivity = columns[y][x][o];
          }
        }
      }
    }

    return maxNegActivity;
  }

  /**
   * Returns the mean activity.
   * @return double
   */
  public double getMeanAct() {
    meanAct = this.getMeanStd(ALL)[MEAN];
    return meanAct;
  }

  /**
   * Returns the stdev of the activity.
   * @return double
   */
  public double getStdAct() {
    stdAct = this.getMeanStd(ALL)[STDEV];
    return stdAct;
  }

  public double getMeanPosAct() {
    meanPosAct = this.getMeanStd(POS)[MEAN];
    return meanPosAct;
  }

  public double getStdPosAct() {
    stdPosAct = this.getMeanStd(POS)[STDEV];
    return stdPosAct;
  }

  public double getMeanNegAct() {
    meanNegAct = this.getMeanStd(NEG)[MEAN];
    return meanNegAct;
  }

  public double getStdNegAct() {
    stdNegAct = this.getMeanStd(NEG)[STDEV];
    return stdNegAct;
  }

  /**
   * Returns {mean, stdev, max, min, range, maxOrient, minOrient}, indexed by the constants above.
   * Orientations in degrees assume count orientations spread over 180.
   */
  public double[] getPointSummary(int y, int x) {
    double[] temp = new double[7]; //mean, stdev, max, min, range, maxOrient, minOrient
    double mean = 0, stdev = 0, max, min, range, count;
    max = columns[y][x][0];
    min = columns[y][x][0];
    range = 0;
    count = columns[y][x].length;
    double sumSq = 0, sumsSq = 0;

    for (int o = 0; o < count; o++) {
      mean = mean + columns[y][x][o];
      sumSq = sumSq + columns[y][x][o] * columns[y][x][o];
      if (columns[y][x][o] > max) {
        max = columns[y][x][o];
      }
      if (columns[y][x][o] < min) {
        min = columns[y][x][o];
      }
    }

    // Here mean still holds the plain sum, so this is the squared sum used by the one-pass
    // variance.
    sumsSq = mean * mean;

    double maxOr = 0, minOr = 0;
    for (int o = 0; o < count; o++) {
      // If several orientations tie, the last index is reported.
      if (columns[y][x][o] == max) {
        maxOr = o;
      }
      if (columns[y][x][o] == min) {
        minOr = o;
      }
    }
    // With 18 orientations each step is 10 degrees, so index 3 reports 30.
    double orS = 180.0 / count;

    mean = mean / count;
    range = max - min;
    // Sample standard deviation with n - 1. For the values 1, 2, 3: (14 - 36/3) / 2 = 1, so stdev
    // is 1. A single orientation gives 0/0, which is NaN.
    stdev = Math.sqrt( (sumSq - sumsSq / count) / (count - 1));

    temp[MEAN] = mean;
    temp[STDEV] = stdev;
    temp[MAX] = max;
    temp[MIN] = min;
    temp[RANGE] = range;
    temp[MAXORIENT] = maxOr * orS; //in degrees
    temp[MINORIENT] = minOr * orS;

    return temp;
  }

  /**
   * Simple code to calculate the mean and std of the data.
   * @param type the type of mean to get: ALL, POS, NEG
   * @return double[] array with the mean and std (in that order)
   */
  public double[] getMeanStd(int type) {
    // MEAN and STDEV double as the positions 0 and 1 in the returned pair.
    double sum = 0, sumSq = 0, count = 0;
    double[] temp = new double[2];
    for (int y = 0; y < columns.length; y++) {
      for (int x = 0; x < columns[0].length; x++) {
        for (int o = 0; o < columns[0][0].length; o++) {
          switch (type) {
            case ALL:
              sum = sum + columns[y][x][o];
              sumSq = sumSq + columns[y][x][o] * columns[y][x][o];
              count++;
              break;
            case POS:
              if (columns[y][x][o] > 0) {
                sum = sum + columns[y][x][o];
                sumSq = sumSq + columns[y][x][o] * columns[y][x][o];
                count++;
              }
              break;
            case NEG:
              if (columns[y][x][o] < 0) {
                sum = sum + columns[y][x][o];
                sumSq = sumSq + columns[y][x][o] * columns[y][x][o];
                count++;
              }
              break;
          }
        }
      }
    }
    // If no value matches the type, for example NEG with no negatives, count is 0 and both results
    // are NaN. A count of 1 makes stdev NaN.
    temp[MEAN] = sum / count;
    temp[STDEV] = Math.sqrt( (sumSq - sum * sum / count) / (count - 1));
    return temp;
  }


}
