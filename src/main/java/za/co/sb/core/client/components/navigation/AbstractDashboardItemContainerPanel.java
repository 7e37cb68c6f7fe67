/*
 * Builds the classic dashboard's link panels in two steps. fetchInitializationData runs off the
 * event thread and gets the current screen's providers from the flow controller once. It fetches
 * data only for the action items and previous login groups, and returns a map in provider order.
 * setInitializationDataOnScreen empties the four panels and refills them from that map, choosing
 * each provider's panel by its group. The panels are created lazily by the protected getters,
 * which subclasses call to place them.
 */
package za.co.sb.core.client.components.navigation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.hyperlink.SBI18NNavHyperLink;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

/**
 * The base of the classic dashboards. It fetches the items of the screen's dashboard item providers
 * and builds four panels from them, which the subclass lays out: the action items (links with the
 * count the server gave), the frequent tasks and the general information (links), and the time of
 * the previous login.
 */
public abstract class AbstractDashboardItemContainerPanel extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = -2675193546106522071L;

    /**
     * These are the values a provider's getGroup is compared with to choose its panel; a provider
     * of any other group is left out of every panel.
     */
    private static final String GROUP_ACTION_ITEMS = "actionItems";
    private static final String GROUP_FREQUENT_TASKS = "frequentTasks";
    private static final String GROUP_GENERAL_INFORMATION = "generalInformation";
    private static final String GROUP_PREVIOUS_LOGIN = "previousLogin";

    /**
     * Loaded on the first fetch and reused by every later one.
     */
    private List<DashboardItemProvider> providers;
    private SBPanel actionItemsPanel;
    private SBPanel frequentTasksPanel;
    private SBPanel generalInformationPanel;
    private SBPanel previousLoginTimePanel;

    /**
     * Fetches the counts of the action items and the previous login time. Runs off the event thread.
     *
     * @return the fetched items by provider
     */
    public Object fetchInitializationData() {
        if (providers == null) {
            providers = FlowFactory.getInstance().getFlowController().getDashboardItemProvidersForCurrentScreen();
        }
        // A LinkedHashMap keeps the provider order, so rows appear in the order the flow
        // controller listed the providers.
        Map<ServerDashboardItemProvider, DashboardItemWrapper> items = new LinkedHashMap<ServerDashboardItemProvider, DashboardItemWrapper>();
        for (DashboardItemProvider provider : providers) {
            // Every provider must be a ServerDashboardItemProvider; any other kind fails here with
            // a ClassCastException.
            ServerDashboardItemProvider serverProvider = (ServerDashboardItemProvider) provider;
            boolean fetched = GROUP_ACTION_ITEMS.equals(serverProvider.getGroup()) || GROUP_PREVIOUS_LOGIN.equals(serverProvider.getGroup());
            // Frequent tasks and general information need only their label and action key, so no
            // fetch is made for them and their value stays null.
            items.put(serverProvider, fetched ? provider.fetchData() : null);
        }
        return items;
    }

    /**
     * Builds the four panels anew from the fetched items.
     */
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // Calling the getters first creates any missing panel, which the loop below relies on
        // because it adds to the fields directly.
        SBPanel[] panels = { (SBPanel) getActionItemsHyperlinkPanel(), (SBPanel) getFrequentTasksHyperlinkPanel(),
                (SBPanel) getGeneralInformationHyperlinkPanel(), (SBPanel) getPreviousLoginTimeHyperlinkPanel() };
        for (SBPanel panel : panels) {
            // Emptying first means a repeated call replaces the rows rather than adding them
            // twice.
            panel.removeAll();
        }
        Map<ServerDashboardItemProvider, DashboardItemWrapper> items = (Map<ServerDashboardItemProvider, DashboardItemWrapper>) dataFromFetch;
        for (Map.Entry<ServerDashboardItemProvider, DashboardItemWrapper> entry : items.entrySet()) {
            ServerDashboardItemProvider provider = entry.getKey();
            if (GROUP_ACTION_ITEMS.equals(provider.getGroup())) {
                SBPanel row = new SBPanel();
                row.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                row.add(new SBI18NNavHyperLink(provider.getLabelKey(), provider.getActionKey()));
                // A count of 3 shows as the link followed by "(3)".
                row.add(new SBLabel("(" + entry.getValue().getLongValue() + ")"));
                // BoxLayout stretches a child up to its maximum size, so the height is capped at
                // the preferred height; the row stays one line tall while it may still widen.
                row.setMaximumSize(new Dimension(Integer.MAX_VALUE, row.getPreferredSize().height));
                actionItemsPanel.add(row);
            } else if (GROUP_FREQUENT_TASKS.equals(provider.getGroup())) {
                frequentTasksPanel.add(new SBI18NNavHyperLink(provider.getLabelKey(), provider.getActionKey()));
            } else if (GROUP_GENERAL_INFORMATION.equals(provider.getGroup())) {
                generalInformationPanel.add(new SBI18NNavHyperLink(provider.getLabelKey(), provider.getActionKey()));
            } else if (GROUP_PREVIOUS_LOGIN.equals(provider.getGroup())) {
                Date previousLogin = entry.getValue().getItem();
                // A missing date shows as "-", giving the translated label, ": " and "-".
                previousLoginTimePanel.add(new SBLabel(Internationalizer.getInstance().retrieveValue(provider.getLabelKey()) + ": "
                        + (previousLogin == null ? "-" : DateConverter2.renderDateAsString(previousLogin, SBDateFormats.LONG, SBDateFormats.LONG, SBTimeZones.USER))));
            }
        }
        for (SBPanel panel : panels) {
            // The children changed, and the panels may already be on screen, so layout and
            // painting are redone.
            panel.revalidate();
            panel.repaint();
        }
    }

    /** Nothing to do on return; the subclasses reload. */
    public Object fetchNotifyReturnData(String notifyReturnData) {
        return null;
    }

    /** Nothing to do on return; the subclasses reload. */
    public void setNotifyReturnDataOnScreen(String notifyReturnData, Object dataFromFetch) {
    }

    public void notifyAction(String actionKey) {
    }

    /**
     * Created on the first call, after which the same panel is always returned, so the subclass's
     * layout and the refill act on one instance.
     */
    protected Component getActionItemsHyperlinkPanel() {
        if (actionItemsPanel == null) {
            actionItemsPanel = createLinkPanel("INIdashboardActionItems");
        }
        return actionItemsPanel;
    }

    protected Component getFrequentTasksHyperlinkPanel() {
        if (frequentTasksPanel == null) {
            frequentTasksPanel = createLinkPanel("INIdashboardFrequentTasks");
        }
        return frequentTasksPanel;
    }

    protected Component getGeneralInformationHyperlinkPanel() {
        if (generalInformationPanel == null) {
            generalInformationPanel = createLinkPanel("INIdashboardGeneralInformation");
        }
        return generalInformationPanel;
    }

    protected Component getPreviousLoginTimeHyperlinkPanel() {
        if (previousLoginTimePanel == null) {
            // A null title key, so this panel gets no titled border.
            previousLoginTimePanel = createLinkPanel(null);
        }
        return previousLoginTimePanel;
    }

    private SBPanel createLinkPanel(String titleKey) {
        SBPanel panel = new SBPanel();
        // A vertical BoxLayout puts each link or row on a line of its own.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        if (titleKey != null) {
            panel.setBorder(new SBI18NTitledBorder(titleKey));
        }
        return panel;
    }
}
