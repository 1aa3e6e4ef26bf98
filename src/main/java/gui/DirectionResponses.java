/*
 * Draws a 55-pixel square pad of four arrows and records which direction was chosen, either by a
 * mouse click inside an arrow's hit box or by an arrow key. The handlers set the one pending
 * direction in pressed and a highlight state for each arrow, then repaint. paint reads only the
 * four states to pick each arrow's colour and stroke. A caller polls getDirection, which hands
 * back the pending direction once. Events arrive only after an owner registers this panel as its
 * key, mouse and motion listener, since the constructor does not.
 */
package gui;

import gui.elements.Arrow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class DirectionResponses extends JPanel implements KeyListener, MouseMotionListener, MouseListener {

	static final long serialVersionUID = 0;
	Arrow up = new Arrow();
	Arrow left = new Arrow();
	Arrow down = new Arrow();
	Arrow right = new Arrow();
	/**
	 * Hit boxes in panel pixels around the centre (25, 25): the up box spans x 20 to 30 and y 0 to
	 * 20, so a click at (25, 10) selects UP, and the four boxes do not overlap.
	 */
	Rectangle2D upRect = new Rectangle2D.Double(20, 0, 10, 20);
	Rectangle2D leftRect = new Rectangle2D.Double(0, 20, 20, 10);
	Rectangle2D downRect = new Rectangle2D.Double(20, 30, 10, 20);
	Rectangle2D rightRect = new Rectangle2D.Double(30, 20, 20, 10);
	public static final int NONE = -1;
	public static final int UP = 0;
	public static final int LEFT = 1;
	public static final int DOWN = 2;
	public static final int RIGHT = 3;
	/**
	 * Pending direction, cleared by getDirection or by a click or key that matches no arrow.
	 */
	private int pressed = NONE;
	/**
	 * Highlight levels: NORM draws red at width 2, OVER green at width 4, CLICKED blue at width 4.
	 */
	final int NORM = 1;
	final int OVER = 2;
	final int CLICKED = 3;
	/**
	 * These only pick the colour and stroke; they do not affect pressed.
	 */
	int upState = NORM;
	int leftState = NORM;
	int downState = NORM;
	int rightState = NORM;
	int size = 55;
	
	public DirectionResponses() {
		
		this.setSize(size, size);
		this.setPreferredSize(new Dimension(size, size));
		defineArrows();
	}
	
	public void paint(Graphics g) {
		
		Graphics2D g2d = (Graphics2D)g;
		g2d.setPaint(Color.LIGHT_GRAY);
		g2d.fill(new Rectangle(0, 0, size, size));
		g2d.translate(25, 25);
		drawArrow(g2d, up, upState);
		drawArrow(g2d, down, downState);
		// A quarter turn back maps the start (0, -5) to (-5, 0) and (0, 5) to (5, 0), so left and
		// right reuse the vertical geometry; up and down must be drawn before this turn.
		g2d.rotate(-Math.PI / 2);
		drawArrow(g2d, left, leftState);
		drawArrow(g2d, right, rightState);
	}
	
	/**
	 * Any state outside the three levels keeps the red, width-2 default.
	 */
	private void drawArrow(Graphics2D g2d, Arrow arrow, int state) {
		
		Color drawColor = Color.red;
		float drawWidth = 2;
		
		if (state == NORM) {
			
			drawColor = Color.red;
			drawWidth = 2;
		}
		if (state == OVER) {
			
			drawColor = Color.green;
			drawWidth = 4;
		}
		if (state == CLICKED) {
			
			drawColor = Color.blue;
			drawWidth = 4;
		}
		
		g2d.setPaint(drawColor);
		g2d.setStroke(new BasicStroke(drawWidth));
		g2d.draw(arrow.formArrow());
	}
	
	/**
	 * Left and right are defined vertically like up and down and are turned sideways by the
	 * rotation in paint.
	 */
	private void defineArrows() {
		
		// true points the arrow up, false points it down
		up.setDirection(true);
		up.setStart(0, -5);
		up.setHeight(20);
		up.setHeadLength(5);
		down.setDirection(false);
		down.setStart(0, 5);
		down.setHeight(20);
		down.setHeadLength(5);
		left.setDirection(true);
		left.setStart(0, -5);
		left.setHeight(20);
		left.setHeadLength(5);
		right.setDirection(false);
		right.setStart(0, 5);
		right.setHeight(20);
		right.setHeadLength(5);
	}
	
	/**
	 * Marks the hit arrow CLICKED and the rest NORM, and a click outside every box clears pressed.
	 * AWT delivers this after mouseReleased, so the blue highlight lasts until the next move or
	 * exit.
	 */
	public void mouseClicked(MouseEvent e) {
		
		Point loc = e.getPoint();
		
		if (upRect.contains(loc.x, loc.y)) {
			
			pressed = UP;
			upState = CLICKED;
			downState = NORM;
			leftState = NORM;
			rightState = NORM;
		} else if (leftRect.contains(loc.x, loc.y)) {
			
			pressed = LEFT;
			leftState = CLICKED;
			downState = NORM;
			upState = NORM;
			rightState = NORM;
		} else if (downRect.contains(loc.x, loc.y)) {
			
			pressed = DOWN;
			downState = CLICKED;
			upState = NORM;
			leftState = NORM;
			rightState = NORM;
		} else if (rightRect.contains(loc.x, loc.y)) {
			
			pressed = RIGHT;
			rightState = CLICKED;
			downState = NORM;
			leftState = NORM;
			upState = NORM;
		} else {

			pressed = NONE;
			upState = NORM;
			downState = NORM;
			leftState = NORM;
			rightState = NORM;
		}
		this.repaint();
	}
	
	public void mousePressed(MouseEvent e) {}
	
	/**
	 * Resets highlights only; a direction already stored in pressed is kept.
	 */
	public void mouseReleased(MouseEvent e) {
		
		upState = NORM;
		downState = NORM;
		leftState = NORM;
		rightState = NORM;
		this.repaint();
	}

	/**
	 * Hover changes highlights but never pressed, so passing over an arrow does not choose it.
	 */
	public void mouseMoved(MouseEvent e) {
		
		Point loc = e.getPoint();

		if (upRect.contains(loc.x, loc.y)) {
			
			upState = OVER;
			downState = NORM;
			leftState = NORM;
			rightState = NORM;
		} else if (leftRect.contains(loc.x, loc.y)) {
			
			leftState = OVER;
			downState = NORM;
			upState = NORM;
			rightState = NORM;
		} else if (downRect.contains(loc.x, loc.y)) {
			
			downState = OVER;
			upState = NORM;
			leftState = NORM;
			rightState = NORM;
		} else if (rightRect.contains(loc.x, loc.y)) {
			
			rightState = OVER;
			downState = NORM;
			leftState = NORM;
			upState = NORM;
		} else {

			upState = NORM;
			downState = NORM;
			leftState = NORM;
			rightState = NORM;
		}
		this.repaint();
	}
	
	public void mouseDragged(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {
		
		upState = NORM;
		downState = NORM;
		leftState = NORM;
		rightState = NORM;
		this.repaint();
	}
	
	/**
	 * Arrow keys act like clicks on the matching arrow. Any other key, such as Shift, sets pressed
	 * to NONE and drops a direction that getDirection has not yet read.
	 */
	public void keyPressed(KeyEvent e) {
		
		int key = e.getKeyCode();
		
		if (key == KeyEvent.VK_UP) {
			
			pressed = UP;
			rightState = NORM;
			downState = NORM;
			leftState = NORM;
			upState = CLICKED;
		} else if (key == KeyEvent.VK_LEFT) {
			
			pressed = LEFT;
			rightState = NORM;
			downState = NORM;
			leftState = CLICKED;
			upState = NORM;
		} else if (key == KeyEvent.VK_DOWN) {
			
			pressed = DOWN;
			rightState = NORM;
			downState = CLICKED;
			leftState = NORM;
			upState = NORM;
		} else if (key == KeyEvent.VK_RIGHT) {
			
			pressed = RIGHT;
			rightState = CLICKED;
			downState = NORM;
			leftState = NORM;
			upState = NORM;
		} else {
			
			pressed = NONE;
			rightState = NORM;
			downState = NORM;
			leftState = NORM;
			upState = NORM;
		}
		this.repaint();
	}
	
	/**
	 * The blue highlight lasts only while the key is held, but pressed keeps the direction.
	 */
	public void keyReleased(KeyEvent e) {
		
		rightState = NORM;
		downState = NORM;
		leftState = NORM;
		upState = NORM;
		this.repaint();
	}
	
	public void keyTyped(KeyEvent e) {} 
	
	/**
	 * Reads and clears in one step: after a click on up, the first call returns UP (0) and the
	 * next returns NONE (-1) until another choice is made.
	 */
	public int getDirection() {
		
		int temp = pressed;
		pressed = NONE;
		return temp;
	}
}
