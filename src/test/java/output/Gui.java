/*
 * Drives the Swing program from a test thread. get() runs code on the event dispatch thread with
 * invokeAndWait and rethrows anything it raised as an AssertionError. later() posts an action
 * without waiting and then idles, so an action that opens a modal dialog cannot block the test.
 * Finders walk the component tree depth-first, matching a type and a text prefix. window() polls
 * the open windows until one matches. The usual order is: start an action with menu(), click() or
 * later(), then handle what it opens with window(), answer() or choose().
 */
package output;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import image.create.CreateImage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import model.ProcessImage;

/** Drives the running program the way a user does: menu items, buttons, dialogs and the mouse. */
public final class Gui {

	private Gui() {
	}

	public static Analyze start() {
		// The program is built and started on the event thread, like any Swing start.
		return get(() -> {
			Analyze analyze = new Analyze();
			analyze.startAnalysis();
			return analyze;
		});
	}

	public static void closeAll() {
		run(() -> {
			// Window.getWindows() also returns hidden and earlier windows, so every one is
			// disposed.
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	public static void run(Runnable r) {
		get(() -> {
			r.run();
			return null;
		});
	}

	public static <T> T get(Callable<T> c) {
		// Lambdas capture only effectively final locals, so the result and any error are carried
		// out through one-element arrays.
		Object[] out = new Object[1];
		Throwable[] err = new Throwable[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				// The Throwable is caught on the event thread and rethrown in the test thread, so
				// a failure inside the action fails the test instead of going to the event
				// thread's handler.
				try {
					out[0] = c.call();
				} catch (Throwable t) {
					err[0] = t;
				}
			});
		} catch (Exception e) {
			// invokeAndWait itself failed, either by interruption or by an invocation error.
			throw new AssertionError(e);
		}
		if (err[0] != null)
			throw new AssertionError(err[0]);
		@SuppressWarnings("unchecked")
		T t = (T) out[0];
		return t;
	}

	/** Lets the event queue run what is waiting, including work done behind a modal dialog. */
	public static void idle() {
		// Each empty invokeAndWait returns only after everything queued before it has run. Three
		// rounds also let events posted by those events run. A modal dialog's own event loop keeps
		// dispatching them.
		for (int i = 0; i < 3; i++)
			run(() -> {
			});
	}

	/** Starts an action on the event thread without waiting, as a click does, then lets it run. */
	public static void later(Runnable r) {
		// invokeAndWait would block until a modal dialog opened by the action closes. invokeLater
		// returns at once so the test can answer the dialog.
		SwingUtilities.invokeLater(r);
		idle();
	}

	public static MenuItem item(Frame frame, String label) {
		MenuBar bar = frame.getMenuBar();
		List<Menu> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus.add(bar.getMenu(i));
		// The help menu is searched as well as the menus listed by index.
		menus.add(bar.getHelpMenu());
		MenuItem found = search(menus, label);
		assertNotNull(found, "no menu item " + label);
		return found;
	}

	/**
	 * Depth-first search that enters submenus and returns the first item whose label matches
	 * exactly.
	 */
	private static MenuItem search(List<Menu> menus, String label) {
		for (Menu m : menus) {
			for (int i = 0; i < m.getItemCount(); i++) {
				MenuItem it = m.getItem(i);
				if (it instanceof Menu) {
					MenuItem sub = search(List.of((Menu) it), label);
					if (sub != null)
						return sub;
				} else if (it.getLabel().equals(label))
					return it;
			}
		}
		return null;
	}

	/** Chooses an enabled menu item of the frame's menu bar. */
	public static void menu(Frame frame, String label) {
		MenuItem it = item(frame, label);
		// Menu is itself a MenuItem, so the walk checks the item and each enclosing menu, stopping
		// at the MenuBar.
		for (Object p = it; p instanceof MenuItem; p = ((MenuItem) p).getParent())
			assertTrue(((MenuItem) p).isEnabled(), label + " is not enabled");
		later(() -> {
			// AWT menu items have no programmatic click, so the item's listeners are called
			// directly with an action event named by the label.
			for (ActionListener l : it.getActionListeners())
				l.actionPerformed(new ActionEvent(it, ActionEvent.ACTION_PERFORMED, label));
		});
	}

	public static void click(AbstractButton b) {
		// A disabled or hidden button would ignore doClick, so this is asserted instead of
		// silently doing nothing.
		assertTrue(b.isEnabled() && b.isShowing(), b.getText() + " can't be clicked");
		later(b::doClick);
	}

	public static void click(Container root, String text) {
		click(find(root, AbstractButton.class, text));
	}

	public static void mouse(Component c, int id, int x, int y, int button) {
		// A single press or click with no modifiers, sent straight to the component on the event
		// thread.
		later(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, button)));
	}

	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		List<T> found = all(root, type, text);
		// The first match in depth-first order, counting the root itself.
		assertTrue(!found.isEmpty(), "no " + type.getSimpleName() + " " + text);
		return found.get(0);
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type, String text) {
		List<T> out = new ArrayList<>();
		collect(root, type, text, out);
		return out;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, String text, List<T> out) {
		if (type.isInstance(c)) {
			// Only buttons and labels have text here. Any other component matches only when text
			// is null.
			String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
					: c instanceof JLabel ? ((JLabel) c).getText() : null;
			if (text == null || (t != null && t.startsWith(text)))
				out.add(type.cast(c));
		}
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, type, text, out);
	}

	public static String label(Container root, String prefix) {
		return find(root, JLabel.class, prefix).getText();
	}

	/** The text of the label that follows the one starting with prefix. */
	public static String next(Container root, String prefix) {
		List<JLabel> labels = all(root, JLabel.class, null);
		// The labels keep tree order, so the one after the prefix label is usually the value shown
		// beside it.
		return labels.get(labels.indexOf(find(root, JLabel.class, prefix)) + 1).getText();
	}

	/** The number shown after the prefix, e.g. "Max act = 70.89". */
	public static double number(Container root, String prefix) {
		// A comma is read as a decimal point, for number formats of locales that use one.
		return Double.parseDouble(label(root, prefix).substring(prefix.length()).replace(',', '.'));
	}

	public static Window window(Class<? extends Window> type, String title) {
		// Up to 200 tries 50 ms apart, about 10 seconds. The windows are read on the event thread.
		// A window that is neither Frame nor Dialog has an empty title, so it matches only a null
		// title.
		for (int i = 0; i < 200; i++) {
			Window w = get(() -> {
				for (Window win : Window.getWindows()) {
					String t = win instanceof Frame ? ((Frame) win).getTitle()
							: win instanceof Dialog ? ((Dialog) win).getTitle() : "";
					if (type.isInstance(win) && win.isShowing() && (title == null || t.contains(title)))
						return win;
				}
				return null;
			});
			if (w != null) {
				// Lets the window's pending layout and painting run before the caller looks inside
				// it.
				idle();
				return w;
			}
			sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	public static ProcessImage model() {
		return (ProcessImage) window(ProcessImage.class, null);
	}

	/** Answers the message dialog that is up with OK and returns its title and message. */
	public static String answer() {
		// Takes the first showing JDialog and expects it to hold a JOptionPane. The result is
		// title and message joined by a newline.
		JDialog d = (JDialog) window(JDialog.class, null);
		JOptionPane pane = find(d, JOptionPane.class, null);
		String text = d.getTitle() + "\n" + pane.getMessage();
		click(d, "OK");
		return text;
	}

	/** Picks the file in the file chooser that is up, or cancels it when file is null. */
	public static void choose(File file) {
		JDialog d = (JDialog) window(JDialog.class, null);
		JFileChooser fc = find(d, JFileChooser.class, null);
		// Approving or cancelling closes the modal chooser, and the call that opened it then goes
		// on. So this is posted, not waited for.
		later(() -> {
			if (file == null)
				fc.cancelSelection();
			else {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
	}

	/** Opens an image creator from the menu and grabs its picture for the model. */
	public static CreateImage creator(Analyze a, String item) {
		// wf is the main frame of Analyze, whose menus open the creator windows.
		menu(a.wf, item);
		Window w = window(Frame.class, "Image Creator/Grabber");
		return find((Container) w, CreateImage.class, null);
	}

	public static void grab(CreateImage ci) {
		// Polls up to 100 times 50 ms until the creator has drawn an image.
		for (int i = 0; i < 100 && get(ci::getImage) == null; i++)
			sleep(50);
		assertNotNull(get(ci::getImage), "the creator drew nothing");
		idle();
		click(SwingUtilities.getWindowAncestor(ci), "Grab Image");
	}

	public static BufferedImage paint(JComponent c) {
		return get(() -> {
			// Paints at the component's current size. A component not laid out yet has size 0,
			// which BufferedImage rejects.
			BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			c.paint(g);
			g.dispose();
			return img;
		});
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
