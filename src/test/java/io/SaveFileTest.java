/*
 * Checks the text layouts SaveFile writes. Each save is started on the event thread without
 * waiting, because it opens a modal file chooser. The chooser is then answered with a name in the
 * temporary folder, and the lines of the written file are compared. The file read back can carry
 * an extension added to the chosen name.
 */
package io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static output.Gui.choose;
import static output.Gui.later;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import output.Gui;

/** The saved text layouts, each file named through the save dialog as a user names it. */
class SaveFileTest {

	@TempDir
	Path tmp;

	@AfterEach
	void close() {
		Gui.closeAll();
	}

	private List<String> save(Runnable saving, String name, String written) throws Exception {
		// later() keeps the test thread free while the modal chooser is up. idle() lets the write
		// finish after choose().
		later(saving);
		choose(tmp.resolve(name).toFile());
		Gui.idle();
		File f = tmp.resolve(written).toFile();
		return Files.readAllLines(f.toPath());
	}

	@Test
	void planesAreWrittenWithRowsFlippedUnlessTurnedOff() throws Exception {
		// Each output line holds one y across all x, separated by two spaces. Flipping writes the
		// highest y first, plane by plane, after the header.
		double[][][] data = { { { 1, 2, 3 }, { 4, 5, 6 } }, { { 7, 8, 9 }, { 10, 11, 12 } } }; // [plane][x][y]
		SaveFile flipped = new SaveFile();
		assertEquals(List.of("head", "3.0  6.0", "2.0  5.0", "1.0  4.0", "9.0  12.0", "8.0  11.0", "7.0  10.0"),
				save(() -> flipped.saveAs(data, "head\n", tmp.toString(), ".ctx"), "planes", "planes.ctx"));
		SaveFile straight = new SaveFile();
		straight.setFlipVertical(false);
		assertEquals(List.of("1.0  4.0", "2.0  5.0", "3.0  6.0", "7.0  10.0", "8.0  11.0", "9.0  12.0"),
				save(() -> straight.saveAs(data, "", tmp.toString(), ".ctx"), "kept.ctx", "kept.ctx"));
	}

	@Test
	void gaborAndDogFilesHaveABlockPerAngleOrChannel() throws Exception {
		// The data is indexed [y][x][value]. Three values give Gabor angles 0, 60 and 120, and the
		// flipped rows put y = 1 first. DOG blocks are named by channel instead.
		double[][][] cells = { { { 1, -1, 0 }, { 2, -2, 0 } }, { { 3, -3, 0 }, { 4, -4, 0 } } }; // [y][x][value]
		SaveFile gabor = new SaveFile();
		assertEquals(List.of("Angle=  0.0", "3.0  4.0", "1.0  2.0", "Angle=  60.0", "-3.0  -4.0", "-1.0  -2.0",
				"Angle=  120.0", "0.0  0.0", "0.0  0.0"),
				save(() -> gabor.saveGabor(cells, "", tmp.toString(), ".gbr"), "cells.gbr", "cells.gbr"));
		SaveFile dog = new SaveFile();
		dog.setFlipVertical(false);
		assertEquals(List.of("s", "Color Opponent Channel  Achromatic", "1.0  2.0", "3.0  4.0",
				"Color Opponent Channel  Red-Green", "-1.0  -2.0", "-3.0  -4.0", "Color Opponent Channel  Blue-Yellow",
				"0.0  0.0", "0.0  0.0"), save(() -> dog.saveDOG(cells, "s\n", tmp.toString()), "cells", "cells.dog"));
		SaveFile diff = new SaveFile();
		diff.setFlipVertical(false);
		// The name "d" is saved as "d.diff".
		assertEquals(List.of("1.5  -0.5"), save(() -> diff.saveDiff(new double[][] { { 1.5, -0.5 } }, "",
				tmp.toString()), "d", "d.diff"));
	}
}
