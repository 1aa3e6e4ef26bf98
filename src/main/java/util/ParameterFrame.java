/*
 * Shows a titled window with one labelled, editable text field per parameter name, plus Apply and
 * Done buttons. Both buttons rerun the model through the Analyze object passed in, and Done also
 * hides the window. Callers read the current field text with getParameters and reset the fields
 * with setParamValues. The window is sized from the title and the widest label-plus-value line,
 * and a Menus bar is built for it with the same Analyze object.
 */
package util;

import gui.Menus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import output.Analyze;

public class ParameterFrame extends MainFrame {

	static final long serialVersionUID = 0L;

	public static final Dimension SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize();

	private Container c = getContentPane();
	private JPanel titlePanel = new JPanel(new BorderLayout());
	private JPanel holdPanel = new JPanel();
	private JLabel titleLabel = new JLabel("Title");
	/**
	 * These three-slot arrays are replaced in the constructor by arrays sized to the parameter
	 * names.
	 */
	private JLabel[] paramLabel = new JLabel[3];
	private JTextField[] param = new JTextField[3];
	public JButton applyButton = new JButton("Apply");
	public JButton doneButton = new JButton("Done");
	private Analyze control;
	Menus menu;
	ParameterFrame pf;

	public ParameterFrame(String title, String[] paramNames, String[] paramDefaults, Analyze ga) {
		// Set Font types for this window.
		Font titleFont = new Font("SansSerif", Font.BOLD, 18);
		Font labelFont = new Font("SansSerif", Font.PLAIN, 12);

		titleLabel.setFont(titleFont);
		titleLabel.setText(title);

		control = ga;
		menu = new Menus(this, control, false);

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
		// Both arrays are sized from paramNames, so paramDefaults needs at least as many entries
		// or the loop throws.
		paramLabel = new JLabel[paramNames.length];
		param = new JTextField[paramNames.length];
		holdPanel.setLayout(new GridLayout(param.length, 2));

		for (int i = 0; i < param.length; i++) {
			paramLabel[i] = new JLabel("  " + paramNames[i] + " :  ");
			param[i] = new JTextField(paramDefaults[i]);
			param[i].setEditable(true);
			holdPanel.add(paramLabel[i]);
			holdPanel.add(param[i]);
			h = h + fm.getHeight();
			// Width tracks the widest label-and-default pair, starting from the title width.
			if ((fm.stringWidth(paramLabel[i].getText()) + fm.stringWidth(param[i].getText())) > w)
				w = fm.stringWidth(paramLabel[i].getText()) + fm.stringWidth(param[i].getText());
		}
		JPanel donePanel = new JPanel(new FlowLayout());
		donePanel.add(applyButton);
		donePanel.add(doneButton);
		c.add(donePanel, BorderLayout.SOUTH);
		h = h + (fm.getHeight());
		// With a widest line of 200 pixels and summed heights of 100, the window is 340 by 200.
		setSize(new Dimension((((w) * 17) / 10), (((h) * 20) / 10)));
		// Kept so the anonymous listeners below can hide this frame.
		pf = this;
		setupListeners();
	}

	private void setupListeners() {
		/* Listen for Buttons */
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Apply reruns the model but leaves the window open; the listener itself reads no
				// field values.
				control.runModel();
			}
		});

		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pf.setVisible(false);
				control.runModel();
			}
		});
	}

	public void setParamValues(String[] paramDefaults) {
		// Expects at least param.length values; any extra are ignored.
		for (int i = 0; i < param.length; i++) {
			param[i].setText(paramDefaults[i]);
		}

	}

	public String[] getParameters() {
		String[] out = new String[param.length];
		for (int i = 0; i < param.length; i++) {
			out[i] = (param[i].getText());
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
