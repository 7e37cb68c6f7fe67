/*
 * Wraps a table in a scroll pane and, for a paging table, adds previous and next buttons. A click
 * fetches the page off the event thread through PageAction and shows it with setPageDataOnTable;
 * the model change this fires then enables or disables the buttons from the table's page state.
 */
package za.co.sb.core.client.components.table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.paging.SBPagingTable3;
import za.co.sb.core.datamodel.Data;

/**
 * A table in a scroll pane. A paging table gets a bar below it with buttons for the previous and
 * the next page, enabled while such a page exists.
 */
public class SBScrollableTable3 extends JPanel {

    private static final long serialVersionUID = 1L;

    private final SBTable3 table;

    /**
     * @param table the table, an SBTable3 or an SBPagingTable3
     */
    public SBScrollableTable3(SBTable3 table) {
        super(new BorderLayout());
        this.table = table;
        add(new JScrollPane(table), BorderLayout.CENTER);
        if (table instanceof SBPagingTable3) {
            add(createPagingBar((SBPagingTable3) table), BorderLayout.SOUTH);
        }
    }

    private static JPanel createPagingBar(final SBPagingTable3 pagingTable) {
        final JButton previous = new JButton("<");
        final JButton next = new JButton(">");
        // The method references are bound to the table but run on each click, so the next or
        // previous page is counted from the page shown at that moment.
        previous.addActionListener(new PageAction(pagingTable, pagingTable::getPreviousPage));
        next.addActionListener(new PageAction(pagingTable, pagingTable::getNextPage));
        // Both start disabled because no page has been shown yet.
        previous.setEnabled(false);
        next.setEnabled(false);
        // Every change of the model, including each page shown and each reset, updates both
        // buttons.
        pagingTable.getModel().addTableModelListener(event -> {
            previous.setEnabled(pagingTable.hasPreviousPage());
            next.setEnabled(pagingTable.hasNextPage());
        });
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bar.add(previous);
        bar.add(next);
        return bar;
    }

    /**
     * Fetches a page off the event thread and then shows it.
     */
    private static final class PageAction extends ThreadedActionListener {

        private final SBPagingTable3 pagingTable;
        private final Supplier<List<Data>> fetch;

        private PageAction(SBPagingTable3 pagingTable, Supplier<List<Data>> fetch) {
            this.pagingTable = pagingTable;
            this.fetch = fetch;
        }

        @Override
        public Object performBackgroundTask(ThreadedActionContext actionContext) {
            return fetch.get();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void updateScreen(ThreadedActionContext actionContext) {
            // The result is the row list the supplier returned, so the cast holds.
            pagingTable.setPageDataOnTable((List<Data>) actionContext.getResultOfBackgroundTask());
        }
    }

    /**
     * @return the table
     */
    public SBTable3 getSBTable3() {
        return table;
    }

    /**
     * @return the table, which must be a paging table
     */
    public SBPagingTable3 getSBPaginTable3() {
        // The cast throws a ClassCastException when the table is a plain SBTable3.
        return (SBPagingTable3) table;
    }

    /**
     * @return the table
     */
    public SBTable3 getSBAbstractTable3() {
        return table;
    }

    /**
     * Empties the table and, for a paging table, forgets its page.
     */
    public void resetTable() {
        // The page state is reset before the rows are emptied, so the model change that follows
        // disables both paging buttons.
        if (table instanceof SBPagingTable3) {
            ((SBPagingTable3) table).reset();
        }
        table.setData(new ArrayList<Data>());
    }
}
