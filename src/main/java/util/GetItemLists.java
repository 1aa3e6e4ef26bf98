package util;

import model.ModelConst;

public class GetItemLists {

	private static final String[] SIMPLE_DOG = { "Achromatic", "Red-Green", "Blue-Yellow", "Mean", "Min", "Max" };
	/**
	 * Orientation labels start right after the six fixed entries, at index 6.
	 */
	public static final int SD_OR_START = SIMPLE_DOG.length;
	// Index of each entry in SIMPLE_DOG.
	public static final int SD_ACHROM = 0;
	public static final int SD_RG = 1;
	public static final int SD_BY = 2;
	public static final int SD_MEAN = 3;
	public static final int SD_MIN = 4;
	public static final int SD_MAX = 5;

	/**
	 * Returns the list of items to be shown for the simple cortex response
	 * (opponent-channel).
	 * 
	 * @param numOrient
	 *            - Number of orientations (used for display).
	 * @return Array of item labels.
	 */
	public static String[] getCortexStrings(double numOrient) {
		// numOrient is truncated for the array size; zero gives only the fixed labels, and no
		// division runs. SIMPLE_VAL_BASIC needs at least three entries.
		String[] items = new String[3 + ((int) numOrient)];
		items[0] = ModelConst.SIMPLE_VAL_BASIC[0];
		items[1] = ModelConst.SIMPLE_VAL_BASIC[1];
		items[2] = ModelConst.SIMPLE_VAL_BASIC[2];

		for (int i = 3; i < items.length; i++) {
			// Labels step by 180/numOrient degrees. With 18 they read "0.0 deg", "10.0 deg" up to
			// "170.0 deg".
			items[i] = ((i - 3) * 180. / numOrient) + " deg";
		}
		return items;
	}

	/**
	 * Returns the list of items to be shown for the simple cortex MaxMin
	 * response.
	 * 
	 * @param numOrient
	 *            - Number of orientations (used for display).
	 * @return Array of item labels.
	 */
	public static String[] getCortexDogStrings(double numOrient) {
		String[] items = new String[SD_OR_START + ((int) numOrient)];
		for (int i = 0; i < SD_OR_START; i++) {
			items[i] = SIMPLE_DOG[i];
		}

		for (int i = SD_OR_START; i < items.length; i++) {
			items[i] = ((i - SD_OR_START) * 180. / numOrient) + " deg";
		}
		return items;
	}
}
