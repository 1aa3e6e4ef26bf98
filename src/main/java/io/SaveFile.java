/*
 * Writes model arrays as plain text to a file picked in a save dialog. The four save methods
 * follow one path: show the shared chooser, add the extension when the chosen name lacks it, print
 * the summary, then print the values row by row with two spaces between columns. While flipVert is
 * true, its default, rows are written bottom first. The dir field carries the last chosen path
 * from one save to the next, so each dialog opens where the previous one ended, and each save
 * method returns it for the caller to keep.
 */
package io;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import model.color.ColorConst;

public class SaveFile {
	
	/**
	 * Shared by every save method, so chooser settings such as the current directory carry over
	 * between dialogs.
	 */
	JFileChooser fileChooser = new JFileChooser();
	/**
	 * When true, output row y comes from row count minus 1 minus y, so with 3 rows the file lists
	 * rows 2, 1 and 0.
	 */
	private boolean flipVert = true;
	/**
	 * Taken from the caller's directory only while still null. After a confirmed choice it holds
	 * the chosen file's absolute path, and JFileChooser opens a non-directory path at its parent.
	 */
	private String dir = null;
	
	public SaveFile() {
	}

	/**
	 * Writes one block per outer index of modelData with no separator line between blocks. Returns
	 * dir whether the dialog was cancelled or the write failed.
	 */
	public String saveAs(double[][][] modelData, String summary, String directory, String ext) {
		if(dir == null) {
			dir = directory;
		}
		JFrame chooserFrame = new JFrame("Save Data File");
		String fName;
		fileChooser.setDialogTitle("Save Model Data File");
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if(dir != null) {
			fileChooser.setCurrentDirectory(new File(dir));
		}
		// A name such as *.txt fills the dialog's name field to show the expected extension.
		File dflt = new File("*" + ext);
		fileChooser.setSelectedFile(dflt);
		int result = fileChooser.showSaveDialog(chooserFrame);
		chooserFrame.setVisible(true);
		chooserFrame.setVisible(false);
		chooserFrame.dispose();
		// Any result other than cancel goes on to write the selected file.
		if (result != JFileChooser.CANCEL_OPTION) {
			File holdFile = fileChooser.getSelectedFile();
			fName = holdFile.getName();
			// A chosen name run1 becomes run1 plus ext, while a name that already ends in ext is
			// kept as it is.
			if (fName.endsWith(ext)) {
				fName = holdFile.getAbsolutePath();
			} else {
				fName = holdFile.getAbsolutePath() + ext;
			}
			File saveFile = new File(fName);
			// Updated before the write, so the next dialog starts here even if this save then
			// fails.
			dir = saveFile.getAbsolutePath();
			String outDir = saveFile.getAbsolutePath() + File.separator;
			try {
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outDir)));
				// PrintWriter does not throw IOException, so a failure during the write itself is
				// read from checkError after close and reported like a failure to open the stream.
				PrintWriter pw = new PrintWriter(out);
				// With an empty modelData the outer loop never runs, so the file holds only the
				// summary.
				pw.print(summary);
				// The layout is modelData[a][x][y]: one block per a, one line per y and one column per
				// x. All sizes are read from modelData[0], so every plane must match it.
				for(int a = 0; a < modelData.length; a++) {
					for(int y = 0; y <= modelData[0][0].length - 1; y++) {
						for(int x = 0; x < modelData[0].length; x++) {
							int yPos = y;
							if(flipVert){
								yPos =  modelData[0][0].length - 1 - y;
							}
							double value = modelData[a][x][yPos];
							// PrintWriter prints a double through Double.toString, so 0.5 appears
							// as 0.5 and values of ten million or more use exponent form such as
							// 1.0E7.
							pw.print(value);
							// The separator goes only between columns, so no line ends in spaces.
							if(x < modelData[0].length - 1) {
								pw.print("  ");
							}
						}
					pw.println();
					}
				}
				pw.close();
				if(pw.checkError()) {
					throw new IOException("Could not write " + fName);
				}
				out.close();
			} catch (IOException e) {
				// The error is only shown to the user, and the method still returns dir normally.
				JOptionPane.showMessageDialog(null, "Error Saving File:\n" + e.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
			}	
		}
		return dir;
	}
	
	/**
	 * Same dialog and output steps as saveAs, but each orientation block starts with an Angle=
	 * header line.
	 */
	public String saveGabor(double[][][] modelData, String summary, String directory, String ext) {
		if(dir == null) {
			dir = directory;
		}
		JFrame chooserFrame = new JFrame("Save Gabor File");
		String fName;
		fileChooser.setDialogTitle("Save Model Gabor File");
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if(dir != null) {
			fileChooser.setCurrentDirectory(new File(dir));
		}
		File dflt = new File("*" + ext);
		fileChooser.setSelectedFile(dflt);
		int result = fileChooser.showSaveDialog(chooserFrame);
		chooserFrame.setVisible(true);
		chooserFrame.setVisible(false);
		chooserFrame.dispose();
		if (result != JFileChooser.CANCEL_OPTION) {
			File holdFile = fileChooser.getSelectedFile();
			fName = holdFile.getName();
			if (fName.endsWith(ext)) {
				fName = holdFile.getAbsolutePath();
			} else {
				fName = holdFile.getAbsolutePath() + ext;
			}
			File saveFile = new File(fName);
			dir = saveFile.getAbsolutePath();
			String outDir = saveFile.getAbsolutePath() + File.separator;
			try {
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outDir)));
				PrintWriter pw = new PrintWriter(out);
				pw.print(summary);
				// The layout is modelData[y][x][angle]. Orientations are spread evenly over 0..180
				// without reaching 180, so 4 orientations are labelled 0, 45, 90 and 135.
				double aMult = 180.0 / (double) modelData[0][0].length;
				// Reading modelData[0][0] above means an empty modelData throws
				// ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
				for(int a = 0; a < modelData[0][0].length; a++) {
					pw.println("Angle=  " + a * aMult);
					for(int y = 0; y <= modelData.length - 1; y++) {
						for(int x = 0; x < modelData[0].length; x++) {
							int yPos = y;
							if(flipVert){
								yPos =  modelData.length - 1 - y;
							}
							double value = modelData[yPos][x][a];
							pw.print(value);
							if(x < modelData[0].length - 1) {
								pw.print("  ");
							}
						}
					pw.println();
					}
				}
				pw.close();
				if(pw.checkError()) {
					throw new IOException("Could not write " + fName);
				}
				out.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Error Saving File:\n" + e.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
			}	
		}
		return dir;
	}
	


	/**
	 * Writes one block per color opponent channel, where the channel is the third index of
	 * modelData[y][x][c].
	 */
	public String saveDOG(double[][][] modelData, String summary, String directory) {
		String ext = ".dog";
		if(dir == null) {
			dir = directory;
		}
		JFrame chooserFrame = new JFrame("Save DOG File");
		String fName;
		fileChooser.setDialogTitle("Save Model DOG File");
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if(dir != null) {
			fileChooser.setCurrentDirectory(new File(dir));
		}
		File dflt = new File("*" + ext);
		fileChooser.setSelectedFile(dflt);
		int result = fileChooser.showSaveDialog(chooserFrame);
		chooserFrame.setVisible(true);
		chooserFrame.setVisible(false);
		chooserFrame.dispose();
		if (result != JFileChooser.CANCEL_OPTION) {
			File holdFile = fileChooser.getSelectedFile();
			fName = holdFile.getName();
			if (fName.endsWith(ext)) {
				fName = holdFile.getAbsolutePath();
			} else {
				fName = holdFile.getAbsolutePath() + ext;
			}
			File saveFile = new File(fName);
			dir = saveFile.getAbsolutePath();
			String outDir = saveFile.getAbsolutePath() + File.separator;
			try {
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outDir)));
				PrintWriter pw = new PrintWriter(out);
				pw.print(summary);
				for(int c = 0; c < modelData[0][0].length; c++) {
					// OPPONENT_CHANNELS needs at least as many entries as the third dimension.
					// Otherwise this lookup throws ArrayIndexOutOfBoundsException, outside the
					// IOException handler.
					pw.println("Color Opponent Channel  " + ColorConst.OPPONENT_CHANNELS[c]);
					for(int y = 0; y <= modelData.length - 1; y++) {
						for(int x = 0; x < modelData[0].length; x++) {
							int yPos = y;
							if(flipVert){
								yPos =  modelData.length - 1 - y;
							}
							double value = modelData[yPos][x][c];
							pw.print(value);
							if(x < modelData[0].length - 1) {
								pw.print("  ");
							}
						}
					pw.println();
					}
				}
				pw.close();
				if(pw.checkError()) {
					throw new IOException("Could not write " + fName);
				}
				out.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Error Saving File:\n" + e.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
			}	
		}
	return dir;
	}
	
	/**
	 * Writes a single plane data[y][x] with no block headers. An empty data array gives a file
	 * that holds only the summary.
	 */
	public String saveDiff(double[][] data, String summary, String directory) {
		String ext = ".diff";
		if(dir == null) {
			dir = directory;
		}
		JFrame chooserFrame = new JFrame("Save Difference File");
		String fName;
		fileChooser.setDialogTitle("Save Model Difference File");
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if(dir != null) {
			fileChooser.setCurrentDirectory(new File(dir));
		}
		File dflt = new File("*" + ext);
		fileChooser.setSelectedFile(dflt);
		int result = fileChooser.showSaveDialog(chooserFrame);
		chooserFrame.setVisible(true);
		chooserFrame.setVisible(false);
		chooserFrame.dispose();
		if (result != JFileChooser.CANCEL_OPTION) {
			File holdFile = fileChooser.getSelectedFile();
			fName = holdFile.getName();
			if (fName.endsWith(ext)) {
				fName = holdFile.getAbsolutePath();
			} else {
				fName = holdFile.getAbsolutePath() + ext;
			}
			File saveFile = new File(fName);
			dir = saveFile.getAbsolutePath();
			String outDir = saveFile.getAbsolutePath() + File.separator;
			try {
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outDir)));
				PrintWriter pw = new PrintWriter(out);
				pw.print(summary);
				for(int y = 0; y <= data.length - 1; y++) {
					for(int x = 0; x < data[0].length; x++) {
						int yPos = y;
						if(flipVert){
							yPos =  data.length - 1 - y;
						}
						double value = data[yPos][x];
						pw.print(value);
							if(x < data[0].length - 1) {
								pw.print("  ");
							}
						}
					pw.println();
				}
				pw.close();
				if(pw.checkError()) {
					throw new IOException("Could not write " + fName);
				}
				out.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Error Saving File:\n" + e.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
			}	
		}
		return dir;
	}
	
	/**
	 * Takes effect for every later save from this object, in all four formats.
	 */
	public void setFlipVertical(boolean flip) {
		flipVert = flip;
	}

}
