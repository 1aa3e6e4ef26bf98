/*
 * Builds a black-backed window that stacks the given components in a single column under a title,
 * with Apply and Done buttons along the bottom. The window is sized from font metrics: the title's
 * width, plus one line height per item. The buttons are public and get no listeners here, so the
 * caller attaches their actions.
 */
package util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogFrame extends MainFrame {

	static final long serialVersionUID = 0L;

	public static final Dimension SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize();

	private Container c = getContentPane();
	private JPanel titlePanel = new JPanel(new BorderLayout());
	private JPanel holdPanel = new JPanel();
	private JLabel titleLabel = new JLabel("Title");
	public JButton applyButton = new JButton("Apply");
	public JButton doneButton = new JButton("Done");

	public DialogFrame(String title, Component[] items) {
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
		// From here on, heights use the line height of the 12-point label font; that font is only
		// used for measuring.
		fm = titleLabel.getFontMetrics(labelFont);

		// Set window layout.
		getContentPane().setBackground(Color.black);
		setForeground(Color.white);
		setTitle(titleLabel.getText());
		c.add(titlePanel, BorderLayout.NORTH);
		titlePanel.add(titleLabel, BorderLayout.CENTER);
		c.add(holdPanel, BorderLayout.CENTER);
		holdPanel.setLayout(new GridLayout(items.length, 1));

		for (int i = 0; i < items.length; i++) {
			holdPanel.add(items[i]);
			h = h + fm.getHeight();
		}
		JPanel donePanel = new JPanel(new FlowLayout());
		donePanel.add(applyButton);
		donePanel.add(doneButton);
		c.add(donePanel, BorderLayout.SOUTH);
		h = h + (fm.getHeight());
		// Width is twice the title width, since item widths are not measured, and height is three
		// times the summed line heights. For example, a 22-pixel title line, three items and
		// 15-pixel label lines give h = 22+45+15 = 82 and a height of 246.
		setSize(new Dimension((((w) * 20) / 10), (((h) * 30) / 10)));

	}

	public int getFrameHeight() {
		return this.getHeight();
	}

	public int getFrameWidth() {
		return this.getWidth();
	}
}
