/*
 * Drives a Swing client from a FlowConfiguration: start builds the main window and opens the home
 * screen, fireAction routes each action key to a CRUD call, a return, a popup result or another
 * screen, and getTO and getTableData hand screens lazily created models. Open screens form a stack
 * whose head is current; every navigation pushes or pops it, and message and glass-pane calls act
 * on the windows it holds. Server work goes through runInBackground, which raises a shared
 * glass-pane counter until the result is back on the event thread. Window state is changed only
 * inside onEventThread tasks, while the model and context caches may be reached from any thread.
 */
package za.co.sb.core.client.components.navigation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.comms.http.HttpServerLink;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleDataFactory;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * Runs the screens of the flow configuration in the main window. It owns the window (menu, bank
 * and customer context line, message area, screen area and glass pane), opens screens in the main
 * area or in dialogs, runs their actions, and gives them their models by key.
 * <p>
 * The screen and action methods run on the event thread whoever calls them; the model methods
 * (getTO, getTableData) are meant for background threads.
 */
public class FlowController {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(FlowController.class.getName());

    /**
     * Action types handled by name; any other type, "navigate" included, falls through to opening
     * a screen.
     */
    private static final String ACTION_CRUD = "crud";
    private static final String ACTION_BACK = "back";
    private static final String ACTION_POPUP_ADD = "popupAdd";

    /** A screen that is open, in the main area or in its own dialog. */
    private static class OpenScreen {
        /**
         * Configuration of the screen, used for its key, actions and providers.
         */
        FlowConfiguration.ScreenConfig config;
        ScreenComponent screen;
        JComponent component;
        /**
         * Null for a screen shown in the main area.
         */
        JDialog dialog;
        /**
         * A dialog screen gets its own panel; a main-area screen shares the main window's panel.
         */
        JPanel messageArea;
    }

    private final FlowConfiguration configuration;
    /**
     * One Model per key, created on first use and then shared by all screens; a concurrent map
     * because model methods run on background threads.
     */
    private final Map<String, Model> models = new ConcurrentHashMap<String, Model>();
    /**
     * Provider lists per screen key, built once and then reused.
     */
    private final Map<String, List<DashboardItemProvider>> providers = new ConcurrentHashMap<String, List<DashboardItemProvider>>();
    /**
     * Absent key means the browser still needs building; see getBrowserInitStatus.
     */
    private final Map<String, Boolean> browserInitStatus = new ConcurrentHashMap<String, Boolean>();
    private final Map<String, List<String>> reloadURLs = new ConcurrentHashMap<String, List<String>>();
    /**
     * Head is the current screen; openScreen pushes and goBack pops, for dialog and main-area
     * screens alike.
     */
    private final Deque<OpenScreen> openScreens = new ArrayDeque<OpenScreen>();
    /**
     * Volatile because getCurrentScreenId and the provider lookup may read it off the event
     * thread.
     */
    private volatile OpenScreen current;
    private volatile boolean workInProgress;
    /**
     * Nesting depth of glass-pane requests; changed only inside event-thread tasks.
     */
    private int glassPaneCount;

    private JFrame mainWindow;
    private JPanel screenArea;
    private JPanel messageArea;
    private JLabel contextLine;
    private BankContext bankContext;
    private CustomerContext customerContext;

    /**
     * Builds no Swing objects; nothing is shown until start.
     */
    FlowController(FlowConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Opens the main window with its menu and the home screen.
     */
    public void start() {
        // The whole window is built inside one event-thread task, since Swing components must be
        // made there.
        onEventThread(() -> {
            mainWindow = new JFrame(translate("gINIapplicationTitle"));
            // The close button does nothing by itself, so closing always goes through exit, which
            // logs out first.
            mainWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            mainWindow.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent event) {
                    exit();
                }
            });
            mainWindow.setJMenuBar(createMenuBar());
            contextLine = new JLabel(" ");
            contextLine.setName("contextLine");
            contextLine.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
            messageArea = createMessageArea();
            JPanel top = new JPanel(new BorderLayout());
            top.add(contextLine, BorderLayout.NORTH);
            top.add(messageArea, BorderLayout.CENTER);
            screenArea = new JPanel(new BorderLayout());
            mainWindow.getContentPane().add(top, BorderLayout.NORTH);
            mainWindow.getContentPane().add(screenArea, BorderLayout.CENTER);
            // Installed before any screen opens, so the first background fetch can already block
            // input.
            installGlassPane(mainWindow.getRootPane());
            mainWindow.setSize(new Dimension(1280, 860));
            mainWindow.setLocationRelativeTo(null);
            mainWindow.setVisible(true);
            // Runs after the window is visible; home must name a configured screen, because
            // openScreen reads its config without a null check.
            openScreen(configuration.home);
        });
    }

    /**
     * @return the main window, or null before start
     */
    public JFrame getMainWindow() {
        // Null until the start task has run on the event thread.
        return mainWindow;
    }

    /**
     * Runs an action on the current screen: validateScreen, notifyAction, then the configured CRUD,
     * back, popupAdd (the rows selected in the screen's table to its processPopupAddResult) or
     * navigate step. A key that is neither an action of the screen nor a screen of the flow
     * configuration is logged and does nothing else.
     *
     * @param actionKey the action key
     */
    public void fireAction(final String actionKey) {
        onEventThread(() -> {
            // Read once so the whole task uses the same screen even if current changes meanwhile.
            OpenScreen open = current;
            FlowConfiguration.ActionConfig action = open == null ? null : open.config.actions.get(actionKey);
            // A key passes if it is an action of the current screen or a screen key; for example
            // "Summary" with no such action but a configured screen "Summary" opens that screen.
            if (action == null && !configuration.screens.containsKey(actionKey)) {
                LOG.info("Action " + actionKey + " leads to no screen of this client");
                return;
            }
            if (open != null) {
                // A false result stops everything, so notifyAction and the action step are both
                // skipped.
                if (!open.screen.validateScreen(actionKey)) {
                    return;
                }
                open.screen.notifyAction(actionKey);
            }
            if (action != null && ACTION_CRUD.equals(action.type)) {
                doCRUD(open, action);
            } else if (action != null && ACTION_BACK.equals(action.type)) {
                goBack(open);
            } else if (action != null && ACTION_POPUP_ADD.equals(action.type)) {
                ((PopupAddPanel) open.screen).processPopupAddResult(selectedRows(open.component));
            } else {
                // Uses the action's target when set, otherwise the key itself; an action "next"
                // with target "Summary" opens Summary, while a navigate action without a target
                // needs a screen with the same key.
                openScreen(action != null && action.target != null ? action.target : actionKey);
            }
        });
    }

    /**
     * Calls the model on the calling thread and may block on the server, so it belongs off the
     * event thread; the model is created on first use.
     */
    public TransferObject getTO(String modelKey) {
        return getModel(modelKey).getTransferObject();
    }

    public TransferObject getTO(String modelKey, TransferObject filter) {
        return getModel(modelKey).getTransferObject(filter);
    }

    public Data getTableData(String modelKey) {
        return getModel(modelKey).getTableData();
    }

    public Data getTableData(String modelKey, TransferObject filter) {
        return getModel(modelKey).getTableData(filter);
    }

    /**
     * Deals with an error of a background task. An expired session is told to the user, who is then
     * logged out; any other error is shown in the message area.
     *
     * @param error the error
     */
    public void handleError(final Throwable error) {
        onEventThread(() -> {
            // The dialog is modal, so exit, which ends the program, runs only after the user
            // closes it.
            if (error instanceof SessionExpiredError) {
                JOptionPane.showMessageDialog(mainWindow, translate("gMSGsessionExpired"),
                        translate("INIerror"), JOptionPane.ERROR_MESSAGE);
                exit();
            } else {
                LOG.log(Level.WARNING, "Server call failed", error);
                // String.valueOf turns a null message into the text "null" instead of failing.
                addMessage(new SBMessage(SBMessage.ERROR, "gERRserverError", new String[] { String.valueOf(error.getMessage()) }));
            }
        });
    }

    /**
     * Sends a user-activity event to the server, in the background.
     *
     * @param event the event
     */
    public void logUserMetadataEvent(final UserMetadataEvent event) {
        // Fire and forget: the server's reply is discarded and no glass pane or cursor change is
        // involved.
        SwingWorkerExecutor.execute(new SwingWorker<Object, Void>() {
            @Override
            protected Object doInBackground() throws Exception {
                ModuleData moduleData = ModuleDataFactory.getInstance().getModuleData("UserMetadataBean", "core", "logEvent", false);
                moduleData.addParameter("event", event);
                return new HttpServerLink().process(moduleData);
            }

            @Override
            protected void done() {
                // get is called only to surface a failure, which is logged and otherwise ignored.
                try {
                    get();
                } catch (InterruptedException | ExecutionException e) {
                    LOG.log(Level.WARNING, "User metadata event not sent", e);
                }
            }
        });
    }

    /**
     * @return the key of the current screen
     */
    public String getCurrentScreenId() {
        OpenScreen open = current;
        // Null until the first screen has opened.
        return open == null ? null : open.config.key;
    }

    /**
     * @return the dashboard item providers configured for the current screen
     */
    public List<DashboardItemProvider> getDashboardItemProvidersForCurrentScreen() {
        // Needs an open screen; current is read without a null check.
        final FlowConfiguration.ScreenConfig config = current.config;
        // Built once per screen key from its configured providers; later calls return the same
        // list object.
        return providers.computeIfAbsent(config.key, key -> {
            List<DashboardItemProvider> list = new ArrayList<DashboardItemProvider>();
            for (FlowConfiguration.ProviderConfig provider : config.providers) {
                list.add(new ServerDashboardItemProvider(provider.id, provider.module, provider.function,
                        provider.method, provider.group, provider.labelKey, provider.actionKey));
            }
            return list;
        });
    }

    /**
     * Marks background work in progress; the main window shows the wait cursor meanwhile.
     */
    public void setWorkInProgress(final boolean workInProgress) {
        // Set at once from the calling thread; the queued task reads the field when it runs, so
        // after a quick true then false both tasks show the default cursor.
        this.workInProgress = workInProgress;
        onEventThread(() -> {
            if (mainWindow != null) {
                mainWindow.setCursor(Cursor.getPredefinedCursor(this.workInProgress ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /** Blocks input on the open windows until as many deactivateGlasspane calls have been made. */
    public void activateGlasspane() {
        onEventThread(() -> {
            // Counts nested requests: two running tasks give 2, the first to finish leaves 1 and
            // input stays blocked, and the second brings it to 0.
            glassPaneCount++;
            showGlassPanes();
        });
    }

    public void deactivateGlasspane() {
        onEventThread(() -> {
            // Clamped at zero so an extra deactivate cannot push the count below zero and swallow
            // a later activate.
            glassPaneCount = Math.max(0, glassPaneCount - 1);
            showGlassPanes();
        });
    }

    public boolean isGlassPaneActive() {
        // Read directly, so from another thread it may not yet reflect queued activate or
        // deactivate tasks.
        return glassPaneCount > 0;
    }

    /** Clears the message area of the current window. */
    public void resetMessage() {
        onEventThread(() -> {
            // The area is chosen when the task runs: the current dialog's own panel, or the main
            // window's panel for main-area screens.
            JPanel area = currentMessageArea();
            if (area != null) {
                area.removeAll();
                area.revalidate();
                area.repaint();
            }
        });
    }

    /** Shows a message, translated, in the message area of the current window. */
    public void addMessage(final SBMessage message) {
        onEventThread(() -> {
            JPanel area = currentMessageArea();
            if (area != null) {
                JLabel label = new JLabel(translate(message.getKey(), message.getParams()));
                // Error is dark red, success green, warning orange; any other type is dark blue.
                label.setForeground(message.getType() == SBMessage.ERROR ? Color.RED.darker()
                        : message.getType() == SBMessage.SUCCESS ? new Color(0, 120, 0)
                        : message.getType() == SBMessage.WARNING ? new Color(170, 100, 0) : Color.BLUE.darker());
                area.add(label);
                area.revalidate();
                area.repaint();
            }
        });
    }

    public void setBankContext(BankContext bankContext) {
        // The context line is rebuilt from both contexts, so setting one keeps the other shown.
        this.bankContext = bankContext;
        showContext();
    }

    public BankContext getBankContext() {
        return bankContext;
    }

    public void setCustomerContext(CustomerContext customerContext) {
        this.customerContext = customerContext;
        showContext();
    }

    public CustomerContext getCustomerContext() {
        return customerContext;
    }

    /**
     * Sets the addresses that, once loaded in the named embedded browser, mean it must be built anew.
     */
    public void setListOfURLForReload(String browserKey, List<String> urls) {
        // The map holds the list passed in; a later put for the same browser replaces it.
        reloadURLs.put(browserKey, urls);
    }

    public List<String> getListOfURLForReload(String browserKey) {
        return reloadURLs.get(browserKey);
    }

    /**
     * @return true when the named embedded browser must be (re)built; true for a browser never built
     */
    public boolean getBrowserInitStatus(String browserKey) {
        // A browser never marked gets TRUE, so it is built the first time it is asked for.
        return browserInitStatus.getOrDefault(browserKey, Boolean.TRUE);
    }

    public void reInitializeBrowserPanel(String browserKey, boolean reInitialize) {
        browserInitStatus.put(browserKey, reInitialize);
    }

    private Model getModel(String modelKey) {
        // Created lazily per key; the optional attributes pick the constructor, for example method
        // "load" with refresh "30" gives the six-argument form with 30L. A non-numeric refresh
        // throws NumberFormatException unwrapped, and because computeIfAbsent stores nothing when
        // it throws, a failed key is retried on the next call.
        return models.computeIfAbsent(modelKey, key -> {
            FlowConfiguration.ModelConfig config = configuration.models.get(key);
            if (config == null) {
                throw new IllegalArgumentException("No model " + key + " in the flow configuration");
            }
            try {
                Class<?> type = Class.forName(config.className);
                // Both present: module, function, method, refresh, cacheable and remote.
                if (config.method != null && config.refresh != null) {
                    Constructor<?> constructor = type.getConstructor(String.class, String.class, String.class, long.class, boolean.class, boolean.class);
                    return (Model) constructor.newInstance(config.module, config.function, config.method,
                            Long.parseLong(config.refresh), config.cacheable, config.remote);
                }
                // Method only: cacheable is not passed, remote is.
                if (config.method != null) {
                    Constructor<?> constructor = type.getConstructor(String.class, String.class, String.class, boolean.class);
                    return (Model) constructor.newInstance(config.module, config.function, config.method, config.remote);
                }
                // Refresh only: remote is not passed, cacheable is.
                if (config.refresh != null) {
                    Constructor<?> constructor = type.getConstructor(String.class, String.class, long.class, boolean.class);
                    return (Model) constructor.newInstance(config.module, config.function, Long.parseLong(config.refresh), config.cacheable);
                }
                // Neither present: only module and function, so cacheable and remote are dropped.
                return (Model) type.getConstructor(String.class, String.class).newInstance(config.module, config.function);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create model " + key, e);
            }
        });
    }

    /**
     * Opens a screen: in its own dialog or in the main area, where it hides the screen it was opened
     * from. It is laid out, initialised, and filled with the data its fetch returns; then a
     * Refreshable screen is refreshed.
     */
    private void openScreen(String screenKey) {
        FlowConfiguration.ScreenConfig config = configuration.screens.get(screenKey);
        final OpenScreen open = new OpenScreen();
        open.config = config;
        try {
            // Needs a public no-argument constructor; the class must be both a JComponent and a
            // ScreenComponent, or a cast fails.
            open.component = (JComponent) Class.forName(config.className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create screen " + screenKey, e);
        }
        open.screen = (ScreenComponent) open.component;
        if (config.dialog) {
            // Modal dialog owned by the main window, titled by the menu key when there is one,
            // otherwise by the screen key.
            open.dialog = new JDialog(mainWindow, translate(config.menuKey != null ? config.menuKey : screenKey), true);
            open.dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            // Without a close action the dialog's close button does nothing, so the screen must
            // offer its own way back.
            if (config.closeAction != null) {
                open.dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent event) {
                        fireAction(config.closeAction);
                    }
                });
            }
            open.messageArea = createMessageArea();
            open.dialog.getContentPane().add(open.messageArea, BorderLayout.NORTH);
            open.dialog.getContentPane().add(open.component, BorderLayout.CENTER);
            installGlassPane(open.dialog.getRootPane());
        } else {
            open.messageArea = messageArea;
            // Replaces what the main area showed; the earlier screen stays on the stack for goBack
            // to show again.
            showInScreenArea(open.component);
        }
        // Pushed and made current before resetMessage, so the reset clears the new screen's
        // message area.
        openScreens.push(open);
        current = open;
        resetMessage();
        // Layout, then initialisation, both before the fetched data arrives.
        open.screen.initializeAndLayoutComponents();
        open.screen.initializeScreen();
        // The fetch raises the glass pane until the data is set and a Refreshable screen
        // refreshed, on the event thread.
        runInBackground(() -> open.screen.fetchInitializationData(), data -> {
            open.screen.setInitializationDataOnScreen(data);
            if (open.screen instanceof Refreshable) {
                ((Refreshable) open.screen).refresh();
            }
        });
        // Done last because a modal setVisible(true) does not return until the dialog closes,
        // which would hold back any work placed after it.
        if (open.dialog != null) {
            open.dialog.pack();
            // Never smaller than 600 by 380: a packed size of 450 by 500 becomes 600 by 500.
            open.dialog.setSize(Math.max(open.dialog.getWidth(), 600), Math.max(open.dialog.getHeight(), 380));
            open.dialog.setLocationRelativeTo(mainWindow);
            // Sets the new dialog's glass pane to match the current count before it appears.
            showGlassPanes();
            open.dialog.setVisible(true);
        }
    }

    /**
     * Closes the current screen unless it aborts, and returns to the screen it was opened from,
     * handing on its screen status and telling it the key of the screen that returned.
     */
    private void goBack(OpenScreen open) {
        // The bottom screen is never popped, so back from the home screen does nothing.
        if (open.screen.abortBackEvent() || openScreens.size() < 2) {
            return;
        }
        openScreens.pop();
        final OpenScreen previous = openScreens.peek();
        current = previous;
        if (open.dialog != null) {
            // Disposing the dialog also ends the modal setVisible call that opened it.
            open.dialog.dispose();
        } else {
            // Only a main-area screen had replaced the previous one, so only then is the previous
            // component put back.
            showInScreenArea(previous.component);
        }
        final String returningKey = open.config.key;
        // The status is handed on before notifyReturn, so the previous screen sees it when told of
        // the return.
        previous.screen.setScreenStatus(open.screen.getScreenStatus());
        previous.screen.notifyReturn(returningKey);
        runInBackground(() -> previous.screen.fetchNotifyReturnData(returningKey),
                data -> previous.screen.setNotifyReturnDataOnScreen(returningKey, data));
        // Refreshes right away, before the background fetch's return data reaches the screen.
        if (previous.screen instanceof Refreshable) {
            ((Refreshable) previous.screen).refresh();
        }
    }

    /**
     * Sends the screen's CRUD request through the action's model, lets the screen override the
     * issues, shows what is left, and tells the screen the result.
     */
    private void doCRUD(final OpenScreen open, final FlowConfiguration.ActionConfig action) {
        // Taken on the event thread before the background call, so later edits on the screen do
        // not change the request.
        final AbstractCRUDTO crudTO = open.screen.getCRUDTO();
        final Model model = getModel(action.model);
        runInBackground(() -> model.doCRUD(crudTO), result -> {
            // A null result counts as having no issues but is still treated as a failure below.
            List<IssueTO> issues = result == null ? new ArrayList<IssueTO>() : result.getIssues();
            if (!open.screen.overrideIssues(action.key, issues)) {
                for (IssueTO issue : issues) {
                    // Only the issue type "ERROR" is shown as an error; any other type shows as a
                    // warning, using the message text or, when it is null, the code.
                    addMessage(new SBMessage("ERROR".equals(issue.getIssueType()) ? SBMessage.ERROR : SBMessage.WARNING,
                            issue.getMessage() != null ? issue.getMessage() : issue.getMessageCode()));
                }
            }
            boolean failed = result == null || result.hasErrors();
            // A failed request hands the screen null instead of a transfer object.
            open.screen.setCRUDTO(failed ? null : result.getTransferObject());
            open.screen.notifyActionDone(action.key);
            // Returns only when the action asks for it and the request succeeded.
            if (!failed && action.backOnSuccess) {
                goBack(open);
            }
        });
    }

    /**
     * Runs the task off the event thread behind the glass pane, then hands its result to the
     * consumer on the event thread. An error goes to handleError.
     */
    <T> void runInBackground(final Callable<T> task, final Consumer<T> onDone) {
        // Raised before the worker starts, so input is blocked for the whole task.
        activateGlasspane();
        SwingWorkerExecutor.execute(new SwingWorker<T, Void>() {
            @Override
            protected T doInBackground() throws Exception {
                return task.call();
            }

            @Override
            protected void done() {
                try {
                    // The consumer runs on the event thread, where SwingWorker calls done.
                    onDone.accept(get());
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the consumer is not called.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    // The wrapped cause goes to handleError, so a session expiry still ends the
                    // program.
                    handleError(e.getCause());
                } finally {
                    // In finally, so the count is lowered even when the consumer throws, keeping
                    // activate and deactivate calls balanced.
                    deactivateGlasspane();
                }
            }
        });
    }

    /**
     * @return the rows selected in the first table found in the container, depth first, or null
     */
    private static List<Data> selectedRows(Container container) {
        // Depth first in component order; a branch without a table gives null and the search moves
        // on, so the first table found wins.
        for (Component child : container.getComponents()) {
            if (child instanceof SBScrollableTable3) {
                return ((SBScrollableTable3) child).getSBAbstractTable3().getDataForSelectedRows();
            }
            if (child instanceof Container) {
                List<Data> rows = selectedRows((Container) child);
                if (rows != null) {
                    return rows;
                }
            }
        }
        return null;
    }

    private void showInScreenArea(Component component) {
        // The area holds one screen at a time.
        screenArea.removeAll();
        screenArea.add(component, BorderLayout.CENTER);
        screenArea.revalidate();
        screenArea.repaint();
    }

    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu(translate("INImenuFile"));
        // Items follow the configuration order and only screens with a menu key appear.
        for (final FlowConfiguration.ScreenConfig screen : configuration.screens.values()) {
            if (screen.menuKey != null) {
                JMenuItem item = new JMenuItem(translate(screen.menuKey));
                // The item's name is the screen key, so it can be found by name.
                item.setName(screen.key);
                // Opens the screen directly, without validateScreen or notifyAction on the current
                // screen, unlike fireAction.
                item.addActionListener(event -> openScreen(screen.key));
                menu.add(item);
            }
        }
        menu.addSeparator();
        JMenuItem exit = new JMenuItem(translate("INImenuExit"));
        exit.addActionListener(event -> exit());
        menu.add(exit);
        menuBar.add(menu);
        return menuBar;
    }

    private JPanel createMessageArea() {
        JPanel area = new JPanel();
        area.setName("messageArea");
        area.setLayout(new BoxLayout(area, BoxLayout.Y_AXIS));
        area.setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
        return area;
    }

    private void installGlassPane(JRootPane rootPane) {
        JPanel glassPane = new JPanel();
        glassPane.setOpaque(false);
        // A visible glass pane with a mouse listener, even an empty one, takes mouse events so
        // they do not reach the components below.
        glassPane.addMouseListener(new MouseAdapter() {
        });
        glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        rootPane.setGlassPane(glassPane);
    }

    private void showGlassPanes() {
        // All windows share one count, so a task started from a dialog also blocks the main
        // window.
        boolean active = glassPaneCount > 0;
        if (mainWindow != null) {
            mainWindow.getGlassPane().setVisible(active);
        }
        // Walks the stack so every open dialog, not just the current one, is covered.
        for (OpenScreen open : openScreens) {
            if (open.dialog != null) {
                open.dialog.getGlassPane().setVisible(active);
            }
        }
    }

    private JPanel currentMessageArea() {
        OpenScreen open = current;
        // Falls back to the main window's panel before any screen is open.
        return open != null ? open.messageArea : messageArea;
    }

    private void showContext() {
        onEventThread(() -> {
            // Starts with a space so the label is never empty text.
            StringBuilder text = new StringBuilder(" ");
            if (bankContext != null) {
                text.append(translate("gINIbankContext")).append(": ").append(bankContext.getName())
                        .append(" (").append(bankContext.getBic()).append(")   ");
            }
            if (customerContext != null) {
                text.append(translate("gINIcustomerContext")).append(": ").append(customerContext.getName())
                        .append(" (").append(customerContext.getDisplayCode()).append(")");
            }
            // Before start the text is dropped; start does not call showContext, so a context set
            // earlier shows only after the next set call.
            if (contextLine != null) {
                contextLine.setText(text.toString());
            }
        });
    }

    /**
     * Logs the user out and ends the program.
     */
    private void exit() {
        // Logs out before any window is disposed, then ends the virtual machine with status 0.
        new ClientLogout().logout();
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        System.exit(0);
    }

    private static String translate(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }

    private static String translate(String key, String[] params) {
        // Null parameters fall back to the plain lookup.
        return params == null ? translate(key) : Internationalizer.getInstance().retrieveValue(key, params);
    }

    private static void onEventThread(Runnable runnable) {
        // On the event thread the task runs at once and the caller sees its effects on return;
        // from any other thread it is only queued, so the caller cannot count on it having run.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
