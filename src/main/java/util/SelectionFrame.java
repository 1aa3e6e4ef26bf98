/*
 * Shows a titled window with one checkbox per option name, each set to its default, stacked in a
 * column above Apply and Done buttons. getParameters reports which boxes are ticked, in the order
 * of the names. The buttons are public and get no listeners here, so the caller attaches their
 * actions. Because it extends JFrame directly, the constructor sets the black background itself.
 */
package util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectionFrame extends JFrame {

	static final long serialVersionUID = 0L;

	public static final Dimension SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize();

	private Container c = getContentPane();
	private JPanel titlePanel = new JPanel(new BorderLayout());
	private JPanel holdPanel = new JPanel();
	private JLabel titleLabel = new JLabel("Title");
	/**
	 * Replaced in the constructor by an array sized to the option names.
	 */
	private JCheckBox[] param = new JCheckBox[3];
	public JButton applyButton = new JButton("Apply");
	public JButton doneButton = new JButton("Done");

	public SelectionFrame(String title, String[] paramNames, boolean[] paramDefaults) {

		// Set Font types for this window.
		Font titleFont = new Font("SansSerif", Font.BOLD, 18);
		Font labelFont = new Font("SansSerif", Font.PLAIN, 12);

		titleLabel.setFont(titleFont);
		titleLabel.setText(title);

		int h = 0; // height of popup.
		int w = 0; // width of popup.
		FontMetrics fm = titleLabel.getFontMetrics(titleFont);
		h = fm.getHeight();
		w = fm.stringWidth(titleLabel.getText());
		fm = titleLabel.getFontMetrics(labelFont);

		// Set window layout.
		getContentPane().setBackground(Color.black);
		setForeground(Color.white);
		setTitle(titleLabel.getText());
		c.add(titlePanel, BorderLayout.NORTH);
		titlePanel.add(titleLabel, BorderLayout.CENTER);
		c.add(holdPanel, BorderLayout.CENTER);
		// paramDefaults needs at least as many entries as paramNames.
		param = new JCheckBox[paramNames.length];
		holdPanel.setLayout(new GridLayout(param.length, 1));

		for (int i = 0; i < param.length; i++) {
			param[i] = new JCheckBox(paramNames[i], paramDefaults[i]);
			holdPanel.add(param[i]);
			h = h + fm.getHeight();
			if (fm.stringWidth(param[i].getText()) > w)
				w = fm.stringWidth(param[i].getText());
		}
		JPanel donePanel = new JPanel(new FlowLayout());
		donePanel.add(applyButton);
		donePanel.add(doneButton);
		c.add(donePanel, BorderLayout.SOUTH);
		h = h + (fm.getHeight());
		// Width is twice the widest of the title and the checkbox labels. Height is twice the
		// summed line heights: the title, one line per box, and one line for the buttons.
		setSize(new Dimension((((w) * 20) / 10), (((h) * 20) / 10)));
	}

	public boolean[] getParameters() {
		boolean[] out = new boolean[param.length];
		for (int i = 0; i < param.length; i++) {
			out[i] = (param[i].isSelected());
		}

		return out;
	}

	public int getFrameHeight() {
		return this.getHeight();
	}

	public int getFrameWidth() {
		return this.getWidth();
	}

}
