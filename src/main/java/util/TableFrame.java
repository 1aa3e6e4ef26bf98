/*
 * Builds a Swing frame that shows a grid of text labels with a bold title, a column heading and a
 * row heading. The constructor calls getTablePanel, which creates the label matrix elem and
 * estimates the content size into the shared fields h and w; the constructor then sizes the frame
 * to twice that estimate. setTableElement changes grid cell text after construction, so it needs
 * the constructor with arguments to have run first.
 */
package util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TableFrame extends MainFrame  {
	static final long serialVersionUID=0L;
	public static final Dimension SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize();
	private Container c=getContentPane();
	private JPanel titlePanel=new JPanel(new BorderLayout());
	private JPanel tablePanel=new JPanel(new BorderLayout());
	private JPanel elementPanel=new JPanel();
	private JLabel titleLabel=new JLabel("Title");
	private JPanel topPanel=new JPanel(new BorderLayout());
	private JLabel topLabel=new JLabel("Top Label");
	private JLabel sideLabel=new JLabel("Side Label");
	/**
	 * Grid of labels with one extra header row and header column; row 0 holds column titles and
	 * column 0 holds row titles.
	 */
	private JLabel elem[][];
	private static final String BUFFER="            ";
	/**
	 * Pixel size estimates filled by getTablePanel and read by the constructor and the panel-size
	 * getters.
	 */
	int h=0;
	int w=0;
	
	public TableFrame(){}
	
	public TableFrame(String title,String colTitle,String rowTitle,String[] colTitles,String[] rowTitles,String[][] items){
		c.setBackground(Color.black);
		this.setForeground(Color.white);
		this.setTitle(title);
		c.add(getTablePanel(title,colTitle,rowTitle,colTitles,rowTitles,items),BorderLayout.CENTER);
		// For example, an estimate of 90 by 120 pixels gives a 180 by 240 frame.
		this.setSize(new Dimension(w*20/10,h*20/10));
	}
	
	/**
	 * Column and row are zero-based data indices; the shift by one skips the header row and
	 * column, and an index past the grid's end is ignored.
	 */
	public void setTableElement(String elm, int col, int row){
		boolean rowRange;
		boolean colRange;
		
		rowRange=(elem.length>row+1);
		colRange=(elem[0].length>col+1);
		
		if(rowRange&colRange){
			elem[row+1][col+1].setText(elm);
		}
		
	}
	
	public void setRowTitle(String title){
		sideLabel.setText(title);
	}
	public void setColumnTitle(String title){
		topLabel.setText(title);
	}
	
	/**
	 * Requires items to have at least one row, since the grid width is taken from items[0].
	 */
	public JPanel getTablePanel(String title,String colTitle,String rowTitle,String[] colTitles,String[] rowTitles,String[][] items){
		JPanel panel=new JPanel(new BorderLayout());
		Font titleFont=new Font(Font.SANS_SERIF,Font.BOLD,18);
		Font labelFont=new Font(Font.SANS_SERIF,Font.BOLD,12);
		Font elemFont=new Font(Font.SANS_SERIF,Font.PLAIN,12);
		
		titleLabel.setFont(titleFont);
		titleLabel.setText(title);
		// The column title sits at the east edge of its panel, and the trailing spaces push it in
		// from the border.
		topLabel.setText(colTitle+BUFFER);
		sideLabel.setText(rowTitle);
		elem=new JLabel[items.length+1][items[0].length+1];
		elem[0][0]=new JLabel(" ");
		for(int i=0;i<colTitles.length;i++){
			elem[0][i+1]=new JLabel(colTitles[i]);
			elem[0][i+1].setFont(labelFont);
		}
		for(int i=0;i<rowTitles.length;i++){
			elem[i+1][0]=new JLabel(rowTitles[i]);
			elem[i+1][0].setFont(labelFont);
		}
		for(int i=0;i<items.length;i++){
			for(int j=0;j<items[0].length;j++){
				elem[i+1][j+1]=new JLabel(items[i][j]);
				elem[i+1][j+1].setFont(elemFont);
			}
		}

		h=0;
		w=0;
		FontMetrics fm=sideLabel.getFontMetrics(labelFont);
		h=fm.getHeight();
		// All sizes use the label font's metrics, including cells drawn in the plain element font.
		w=fm.stringWidth(sideLabel.getText());
		panel.add(titlePanel,BorderLayout.NORTH);
		titlePanel.add(titleLabel,BorderLayout.CENTER);
		topPanel.add(topLabel,BorderLayout.EAST);
		tablePanel.add(topPanel,BorderLayout.NORTH);
		tablePanel.add(sideLabel,BorderLayout.WEST);
		elementPanel.setLayout(new GridLayout(elem.length,elem[0].length,5,5));
		for(int i=0;i<elem.length;i++){
			// Each grid row adds one line height plus the 5-pixel gap, so with line height 15 and
			// three grid rows h is 15 + 3*20 + 15 = 90.
			h+=fm.getHeight()+5;
			for(int j=0;j<elem[0].length;j++){
				elementPanel.add(elem[i][j]);
				// Width is measured only on the first data row: each cell's text width plus 10,
				// added to the row heading width.
				if(i==1){
					w+=fm.stringWidth(elem[i][j].getText())+10;
				}
			}
		}
		tablePanel.add(elementPanel, BorderLayout.CENTER);
		h+=fm.getHeight();
		panel.add(tablePanel,BorderLayout.CENTER);
		return panel;
	}

	@Override
	public int getFrameHeight(){
		return this.getHeight();
	}
	@Override
	public int getFrameWidth(){
		return this.getWidth();
	}
	public int getPanelHeight(){
		return h;
	}
	public int getPanelWidth(){
		return w;
	}
	
	
}
