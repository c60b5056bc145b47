/*
 * Gives every Swing test a JFrameMx in a fresh temporary home, with the decimal comma and a
 * VendorServer on a free local port, both set up once per JVM. Before each test the home becomes
 * user.home, the ValueSx fields are emptied and a frame is built; after it, showing windows are
 * disposed and the home is deleted. The helpers walk the visible component tree of the frame,
 * click and type on the event thread, and answer the modal dialogs that an action started with
 * later opens, polling for them from the test thread.
 */
package GalroNia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import com.sun.net.httpserver.HttpServer;

import DrareNex.AbstractDrareNex;
import GalneNo.ValueSx;
import stubs.VendorServer;

/**
 * Base of the Swing tests: a JFrameMx in a home of its own, and the clicks and answers a user
 * gives it, all on the event thread.
 */
public abstract class MxTest {

    /** The data folder of the stand-in server, which every frame of the tests talks to */
    protected static Path vendorData;

    static {
        // The results are written with the user's decimal comma
        Locale.setDefault(Locale.FRANCE);
        // A failed set-up becomes ExceptionInInitializerError, so the class fails to load and no
        // test runs without the server.
        try {
            vendorData = Files.createTempDirectory("vendor");
            // The files are read from a stubs folder relative to the working directory; tests edit
            // the copies, not the originals.
            for (String file : new String[]{"db_tips.json", "db_update.json"}) {
                Files.copy(Paths.get("stubs", file), vendorData.resolve(file));
            }
            // Port 0 lets the system pick a free port, read back from the server address for the
            // mx.server URL.
            HttpServer server = VendorServer.start(0, vendorData);
            System.setProperty("mx.server", "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    protected File home;
    protected JFrameMx frame;

    @Before
    public void startFrame() throws Exception {
        // Each test gets its own home, so policy files, Downloads and exports do not carry over;
        // user.home is set before the frame is built, and policyFile reads it at call time.
        home = Files.createTempDirectory("mxhome").toFile();
        new File(home, "Downloads").mkdir();
        System.setProperty("user.home", home.getPath());
        // These ValueSx fields are static and tests set them, such as _user_login and
        // _order_item_name, so they are emptied before each frame.
        ValueSx._post_status = "";
        ValueSx._order_item_name = "";
        ValueSx._date = "";
        ValueSx._display_name = "";
        ValueSx._user_login = "";
        ValueSx._user_pass = "";
        frame = newFrame();
    }

    @After
    public void closeFrame() throws Exception {
        // An imported plan carries a copy of the frame that was serialized with it; that copy
        // was never shown and is left alone
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) onEdt(window::dispose);
        }
        policyFile().delete();
        try (Stream<Path> files = Files.walk(home.toPath())) {
            // Reverse order deletes each file before its folder, since File.delete does not remove
            // a folder that still has entries.
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    protected JFrameMx newFrame() throws Exception {
        return call(JFrameMx::new);
    }

    /** The policy file S_LoginMx reads and PasswordPolicy writes */
    protected File policyFile() {
        return new File(System.getProperty("user.home"), "policy.mxdrills");
    }

    // ---------------------------------------------------------------- event thread

    protected static void onEdt(Runnable runnable) throws Exception {
        try {
            // invokeAndWait blocks until the runnable has run; called from the event thread itself
            // it throws an Error, so these helpers are for the test thread only.
            SwingUtilities.invokeAndWait(runnable);
        } catch (InvocationTargetException e) {
            // A checked or runtime Exception is rethrown as is; an Error such as a failed
            // assertion is not an Exception, so the InvocationTargetException is thrown instead,
            // with the Error as its cause.
            throw (Exception) (e.getCause() instanceof Exception ? e.getCause() : e);
        }
    }

    protected static <T> T call(Callable<T> callable) throws Exception {
        // The result is carried back from the event thread and read only after invokeAndWait has
        // returned.
        AtomicReference<T> result = new AtomicReference<>();
        onEdt(() -> {
            try {
                result.set(callable.call());
            } catch (Exception e) {
                // A Runnable can't throw checked exceptions, so they come back wrapped in a
                // RuntimeException.
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** Runs an action that opens a modal dialog, which the test then answers */
    protected static void later(Runnable runnable) {
        // invokeLater returns at once, which leaves the test thread free to find and answer the
        // modal dialog; invokeAndWait would wait until the dialog closed.
        SwingUtilities.invokeLater(runnable);
    }

    // ---------------------------------------------------------------- components

    protected static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> predicate) {
        List<T> found = new ArrayList<>();
        for (Component component : root.getComponents()) {
            // An invisible component is skipped together with all its children.
            if (!component.isVisible()) continue;
            if (type.isInstance(component) && predicate.test(type.cast(component))) found.add(type.cast(component));
            // Depth first, a parent before its children, so the first match is the first in tree
            // order.
            if (component instanceof Container) found.addAll(all((Container) component, type, predicate));
        }
        return found;
    }

    protected <T extends Component> T find(Class<T> type, Predicate<T> predicate) throws Exception {
        return call(() -> {
            // Only the frame's content pane is searched, not dialogs, and isShowing also requires
            // every ancestor to be displayed.
            List<T> found = all(frame.getContentPane(), type, c -> c.isShowing() && predicate.test(c));
            return found.isEmpty() ? null : found.get(0);
        });
    }

    protected AbstractButton button(String text) throws Exception {
        AbstractButton button = find(AbstractButton.class, b -> text.equals(b.getText()));
        assertNotNull("no button " + text, button);
        return button;
    }

    protected JLabel label(String text) throws Exception {
        return find(JLabel.class, l -> text.equals(l.getText()));
    }

    protected void click(String text) throws Exception {
        AbstractButton button = button(text);
        // doClick runs the listeners before returning, so the screen change is done when click
        // returns.
        onEdt(button::doClick);
    }

    /** Clicks a label, after what the event thread has to do */
    protected static void clickLabel(JLabel jLabel) {
        assertNotNull(jLabel);
        later(() -> {
            // Listeners are called directly with a made-up click at (1, 1), not through the event
            // queue.
            for (MouseListener listener : jLabel.getMouseListeners()) {
                listener.mouseClicked(new MouseEvent(jLabel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
            }
        });
    }

    /** Clicks the image label of that resource under the root */
    protected static void clickImage(Container root, String name) throws Exception {
        // Picks the first visible label whose ImageIcon description ends with a slash and the
        // name; with none, get(0) throws.
        clickLabel(call(() -> all(root, JLabel.class, l -> l.getIcon() instanceof ImageIcon && ((ImageIcon) l.getIcon()).getDescription().endsWith("/" + name)).get(0)));
    }

    protected void clickImage(String name) throws Exception {
        clickImage(frame.getContentPane(), name);
    }

    /** The plan panel shown in the frame */
    protected AbstractDrareNex plan() throws Exception {
        JScrollPane scrollPane = find(JScrollPane.class, s -> s.getViewport().getView() instanceof AbstractDrareNex);
        assertNotNull("no plan shown", scrollPane);
        return (AbstractDrareNex) scrollPane.getViewport().getView();
    }

    /** The input beside a label of the plan's data screen */
    protected Component input(String label) throws Exception {
        JPanel panel = (JPanel) plan();
        return call(() -> {
            Component[] components = panel.getComponents();
            // Each input is the component right after its label in the panel; the loop stops one
            // short so i + 1 stays in range. Unlike find, visibility is not checked, so hidden
            // rows can still be tested with shown.
            for (int i = 0; i < components.length - 1; i++) {
                if (components[i] instanceof JLabel && label.equals(((JLabel) components[i]).getText())) return components[i + 1];
            }
            throw new AssertionError("no input " + label);
        });
    }

    protected void type(String label, String text) throws Exception {
        JTextField field = (JTextField) input(label);
        onEdt(() -> field.setText(text));
    }

    /** Types the text, chooses the option or, for TRUE, ticks the box */
    protected void set(String label, String value) throws Exception {
        Component input = input(label);
        // A box is clicked only when its state differs from the wanted one, any value other than
        // TRUE meaning unticked; doClick fires its listeners as a user click would.
        if (input instanceof JTextField) type(label, value);
        else if (input instanceof JComboBox) choose(label, value);
        else if (((JCheckBox) input).isSelected() != "TRUE".equals(value)) onEdt(((JCheckBox) input)::doClick);
    }

    protected String text(String label) throws Exception {
        return call(((JTextField) input(label))::getText);
    }

    protected void choose(String label, String option) throws Exception {
        JComboBox<?> comboBox = (JComboBox<?>) input(label);
        onEdt(() -> comboBox.setSelectedItem(option));
    }

    protected Object chosen(String label) throws Exception {
        return call(((JComboBox<?>) input(label))::getSelectedItem);
    }

    protected boolean shown(String label) throws Exception {
        return call(input(label)::isVisible);
    }

    /** The result screen as "category / text" to "value unit" */
    protected Map<String, String> results() throws Exception {
        JPanel panel = (JPanel) plan();
        return call(() -> {
            // Keeps the screen order; a repeated key keeps the last value.
            Map<String, String> results = new LinkedHashMap<>();
            Component[] components = panel.getComponents();
            // Rows before the first bold label get an empty category.
            String category = "";
            for (int i = 0; i < components.length; i++) {
                // Every component is taken as a JLabel: a bold one starts a category, and each
                // plain one is followed by its value and unit labels. For example bold Volume
                // abattu, then Volume, 12,00 and m3 give the key Volume abattu / Volume with 12,00
                // m3, and i += 2 skips the two labels used.
                JLabel jLabel = (JLabel) components[i];
                if (jLabel.getFont().isBold()) {
                    category = jLabel.getText();
                } else {
                    results.put(category + " / " + jLabel.getText(), ((JLabel) components[i + 1]).getText() + " " + ((JLabel) components[i + 2]).getText());
                    i += 2;
                }
            }
            return results;
        });
    }

    // ---------------------------------------------------------------- dialogs

    protected static JDialog waitDialog() throws Exception {
        // Polls up to 200 times, 50 ms apart, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            JDialog dialog = call(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) return (JDialog) window;
                }
                return null;
            });
            if (dialog != null) return dialog;
            Thread.sleep(50);
        }
        fail("no dialog");
        return null;
    }

    /** Waits for the modal message, closes it and gives its text */
    protected static String closeMessage() throws Exception {
        JDialog dialog = waitDialog();
        JOptionPane pane = all(dialog.getContentPane(), JOptionPane.class, p -> true).get(0);
        // Setting the value closes the option pane's dialog; the empty run that follows lets the
        // code after the dialog finish before the test goes on.
        onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
        onEdt(() -> { });
        return String.valueOf(pane.getMessage());
    }

    /** Types the answer to the modal question and confirms it */
    protected static String answer(String text) throws Exception {
        JDialog dialog = waitDialog();
        JOptionPane pane = all(dialog.getContentPane(), JOptionPane.class, p -> true).get(0);
        onEdt(() -> {
            // Both are set in one run on the event thread, the input first, so the answer is in
            // place when the dialog closes.
            pane.setInputValue(text);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        onEdt(() -> { });
        return String.valueOf(pane.getMessage());
    }

    /** Waits for the file chooser and picks the file */
    protected static void chooseFile(File file) throws Exception {
        JDialog dialog = waitDialog();
        JFileChooser chooser = all(dialog.getContentPane(), JFileChooser.class, c -> true).get(0);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            // approveSelection closes the chooser dialog as an approved choice of the file set
            // just before.
            chooser.approveSelection();
        });
        onEdt(() -> { });
    }

    /** Whether a dialog waits for an answer */
    protected static boolean dialogShown() throws Exception {
        // The empty run first lets any action queued with later show its dialog.
        onEdt(() -> { });
        return call(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) return true;
            }
            return false;
        });
    }
}
