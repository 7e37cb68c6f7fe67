/*
 * Starts StandInServer and the client once per JVM, logged in through system properties, and lets
 * tests drive and read the Swing screens. Swing access goes through onEdt, which runs code on the
 * event thread and hands back its result or rethrows its exception. fire only queues an action, so
 * callers follow it with waitForIdle or waitUntil, which poll every 100 ms for up to 30 seconds.
 * Tree lookups are depth first and return the first match, and the dialog helpers act on whichever
 * JDialog is showing.
 */
package za.co.sb.core.client.launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.web.WebView;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.components.containers.SBJavaFXBrowser;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.standin.StandInServer;

/**
 * Test helper: the program as the start runs it, logged in as the stand-in's customer user, with
 * the stand-in started in-process. Each test class runs in its own JVM, so each starts it once.
 */
public final class RunningProgram {

    /**
     * Set on the first start and never cleared; once it is non-null, later starts return it
     * without launching anything.
     */
    private static StandInServer server;

    private RunningProgram() {
    }

    /**
     * Starts the stand-in and the program logged in as the customer user, once per JVM, and waits
     * until the home screen has its data.
     *
     * @return the stand-in
     */
    public static StandInServer start() throws Exception {
        // Only the first start in a JVM uses these credentials; later calls return the server
        // already running.
        return start("demo", "Welcome1");
    }

    /**
     * Starts the stand-in and the program logged in as the user, once per JVM.
     *
     * @return the stand-in
     */
    public static synchronized StandInServer start(String userId, String password) throws Exception {
        // Together with synchronized, this check makes sure only one thread launches. The userId
        // and password of every later call are ignored.
        if (server == null) {
            server = StandInServer.start(0);
            server.applyClientSettings();
            // The credentials are set before ClientLauncher.start so that the login uses them.
            System.setProperty(JNLPValues.USER_ID.toString(), userId);
            System.setProperty(JNLPValues.PASSWORD.toString(), password);
            ClientLauncher.start();
            waitForIdle();
        }
        return server;
    }

    public static FlowController flow() {
        return FlowFactory.getInstance().getFlowController();
    }

    /** Runs the code on the event thread and returns its result. */
    public static <T> T onEdt(Callable<T> code) throws Exception {
        // A Runnable can neither return a value nor throw a checked exception, so both are carried
        // out through AtomicReferences.
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(code.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Fires an action as a button of the current screen would, without waiting for it. */
    public static void fire(String actionKey) {
        // invokeLater returns at once and the action runs later on the event thread, so nothing is
        // done yet when fire returns.
        SwingUtilities.invokeLater(() -> flow().fireAction(actionKey));
    }

    /** Waits, up to 30 seconds, until the condition (checked on the event thread) holds. */
    public static void waitUntil(BooleanSupplier condition) throws Exception {
        // The condition is always checked at least once, and the deadline only after a failed
        // check.
        long end = System.currentTimeMillis() + 30_000;
        while (!onEdt(() -> condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not met in time");
            }
            Thread.sleep(100);
        }
    }

    /** Waits until no background task of the flow controller is running. */
    public static void waitForIdle() throws Exception {
        // The 200 ms pause lets an action queued just before by fire start before the glass pane
        // is checked; otherwise the check could pass before the work begins.
        Thread.sleep(200);
        waitUntil(() -> !flow().isGlassPaneActive());
    }

    /** @return the open modal dialog, or null */
    public static JDialog openDialog() {
        // Returns the first showing JDialog in Window.getWindows order, modal or not. With several
        // dialogs open, that order decides which one is used.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /**
     * @return the texts of the messages shown in the open dialog, or else in the main window
     */
    public static String messages() throws Exception {
        return onEdt(() -> {
            JDialog dialog = openDialog();
            // The message area is the component named messageArea, in the dialog if one is
            // showing, otherwise in the main window. Each of its children must be a JLabel. Two
            // messages give "A\nB\n", and none give an empty string.
            Container area = named(dialog != null ? dialog.getContentPane() : flow().getMainWindow().getContentPane(), "messageArea");
            StringBuilder texts = new StringBuilder();
            for (Component label : area.getComponents()) {
                texts.append(((JLabel) label).getText()).append('\n');
            }
            return texts.toString();
        });
    }

    /** Finds the component with the name in the tree, depth first. */
    public static Container named(Container root, String name) {
        // The root itself is never compared, only its descendants. A match is cast to Container,
        // and null means no component has the name.
        for (Component child : root.getComponents()) {
            if (name.equals(child.getName())) {
                return (Container) child;
            }
            if (child instanceof Container) {
                Container found = named((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Finds the first component of the type in the tree, depth first. */
    public static <T extends Component> T find(Container root, Class<T> type) {
        // Each child is tested before its subtree, so a match near the top wins over one nested
        // inside an earlier sibling's tree only if it comes first in child order.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the named field of the open dialog. */
    public static void type(String field, String text) throws Exception {
        // The field's text is replaced directly in one call rather than typed key by key.
        onEdt(() -> {
            ((JTextField) named(openDialog(), field)).setText(text);
            return null;
        });
    }

    /** Clicks the button and waits until its work is done. */
    public static void click(Container button) throws Exception {
        // The click runs on the event thread, and then waitForIdle waits for any background task
        // it started.
        onEdt(() -> {
            ((AbstractButton) button).doClick();
            return null;
        });
        waitForIdle();
    }

    /**
     * @return the values shown in the column of the table, top to bottom
     */
    public static List<String> column(Supplier<JTable> table, int column) throws Exception {
        return onEdt(() -> {
            List<String> values = new ArrayList<String>();
            // The supplier is called inside onEdt for each row, so the table is looked up on the
            // event thread. Every cell in the column must hold a String.
            for (int row = 0; row < table.get().getRowCount(); row++) {
                values.add((String) table.get().getValueAt(row, column));
            }
            return values;
        });
    }

    /** @return the button of the open dialog with the label */
    public static AbstractButton button(String label) throws Exception {
        // Searches only the open dialog; with no dialog showing, openDialog gives null.
        return onEdt(() -> button(openDialog(), label));
    }

    /** @return the button in the tree with the label, depth first, or null */
    public static AbstractButton button(Container root, String label) {
        // The label must equal the button text exactly, including case and any markup.
        for (Component child : root.getComponents()) {
            if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? button((Container) child, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits, up to 30 seconds, until the embedded browser shows a page with the text.
     *
     * @return the text of the page
     */
    public static String waitForPage(SBJavaFXBrowser browser, String text) throws Exception {
        // Polls every 200 ms until the text appears or 30 seconds pass. After a timeout it returns
        // the last text without failing, so callers must check it themselves.
        long end = System.currentTimeMillis() + 30_000;
        String page = "";
        while (!page.contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            CompletableFuture<String> shown = new CompletableFuture<String>();
            // The document is read on the JavaFX thread, and shown.get() blocks until that read is
            // done. The scene's root is cast to WebView. No scene, document or root element yet
            // gives an empty string, so polling continues.
            Platform.runLater(() -> {
                Document document = browser.getScene() == null ? null : ((WebView) browser.getScene().getRoot()).getEngine().getDocument();
                shown.complete(document == null || document.getDocumentElement() == null ? "" : document.getDocumentElement().getTextContent());
            });
            page = shown.get();
        }
        return page;
    }
}
