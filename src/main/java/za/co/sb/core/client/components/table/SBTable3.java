/*
 * Builds a sortable table from an XML definition and keeps whole Data objects as its rows. The
 * constructor parses the definition, builds a private model with one column per key, and sets
 * selection, page size and the optional double-click action. Sorting and column moves change only
 * the view, so the methods that read selections or restore the layout convert between view and
 * model indexes.
 */
package za.co.sb.core.client.components.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;

/**
 * A sortable table of Data rows whose columns are defined in XML:
 *
 * <pre>
 * &lt;table selection="single|multiple" doubleClickAction="DoubleClickAction" pageSize="50"&gt;
 *     &lt;column key="Name" title="gINIbankName"/&gt;
 * &lt;/table&gt;
 * </pre>
 *
 * Each column shows the row value under its key, headed by the translation of its title key. The
 * other values of a row are kept and returned with the selected rows. A double-click on a row
 * fires the doubleClickAction, if given, through the flow controller. Selection is single unless
 * "multiple" is given; pageSize (default 50) is used by paging tables.
 */
public class SBTable3 extends JTable {

    private static final long serialVersionUID = 1L;

    private static final int DEFAULT_PAGE_SIZE = 50;

    private final DataTableModel dataModel;

    private final int pageSize;

    /**
     * @param xml the table definition
     */
    public SBTable3(InputStream xml) {
        super();
        // A definition that cannot be read fails the constructor with an IllegalArgumentException.
        Element table = parse(xml);
        // Column elements are found at any depth, in document order, which fixes the model column
        // order.
        NodeList columnElements = table.getElementsByTagName("column");
        List<String> keys = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < columnElements.getLength(); i++) {
            Element column = (Element) columnElements.item(i);
            keys.add(column.getAttribute("key"));
            // Titles are translated once, here; the model keeps the translated text, not the key.
            titles.add(Internationalizer.getInstance().retrieveValue(column.getAttribute("title")));
        }
        dataModel = new DataTableModel(keys, titles);
        setModel(dataModel);
        // The automatic row sorter gives header-click sorting and is the sorter resetSort clears.
        setAutoCreateRowSorter(true);
        // Any selection value other than exactly "multiple", or none at all, gives single
        // selection.
        setSelectionMode("multiple".equals(table.getAttribute("selection"))
                ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        String pageSizeAttribute = table.getAttribute("pageSize");
        // getAttribute returns an empty string for a missing attribute, so no pageSize gives 50
        // and pageSize="20" gives 20; text that is not a whole number throws
        // NumberFormatException.
        pageSize = pageSizeAttribute.isEmpty() ? DEFAULT_PAGE_SIZE : Integer.parseInt(pageSizeAttribute);
        final String doubleClickAction = table.getAttribute("doubleClickAction");
        // Without a doubleClickAction no mouse listener is added.
        if (!doubleClickAction.isEmpty()) {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    // rowAtPoint returns -1 below the last row, so a double-click on empty space
                    // fires nothing; the action receives only its key, not the row.
                    if (event.getClickCount() == 2 && rowAtPoint(event.getPoint()) != -1) {
                        FlowFactory.getInstance().getFlowController().fireAction(doubleClickAction);
                    }
                }
            });
        }
    }

    private static Element parse(InputStream xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException("Cannot read the table definition", e);
        }
    }

    /**
     * @return the number of rows a page of a paging table holds
     */
    protected int getPageSize() {
        return pageSize;
    }

    /**
     * Shows the rows in place of the current ones; the selection is cleared.
     *
     * @param rows the rows
     */
    public void setData(List<Data> rows) {
        // The list is kept as given, not copied; the model change event clears the selection.
        dataModel.setRows(rows);
    }

    /**
     * @return the rows selected, in the order they are shown
     */
    public List<Data> getDataForSelectedRows() {
        List<Data> selected = new ArrayList<Data>();
        for (int viewRow : getSelectedRows()) {
            // Selected indexes are view indexes; after sorting, view row 0 may be model row 4, so
            // each is converted before the row is read.
            selected.add(dataModel.rows.get(convertRowIndexToModel(viewRow)));
        }
        return selected;
    }

    /**
     * Shows the rows unsorted again.
     */
    public void resetSort() {
        // Null sort keys remove all sorting, so rows show in model order.
        getRowSorter().setSortKeys(null);
    }

    /**
     * Puts columns the user has moved back in the order of the definition.
     */
    public void resetColumnOrder() {
        // Each pass puts model column m at view position m, with the positions before it already
        // in place. Example: with view order C, A, B, pass 0 moves A from 1 to 0 giving A, C, B,
        // pass 1 moves B from 2 to 1, and pass 2 finds C in place.
        for (int modelColumn = 0; modelColumn < getColumnCount(); modelColumn++) {
            int viewColumn = convertColumnIndexToView(modelColumn);
            if (viewColumn != modelColumn) {
                getColumnModel().moveColumn(viewColumn, modelColumn);
            }
        }
    }

    /**
     * The rows, with one column per key of the definition.
     */
    private static final class DataTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private final List<String> keys;
        private final List<String> titles;
        /**
         * Starts empty so the table can be shown before any data is set.
         */
        private List<Data> rows = new ArrayList<Data>();

        private DataTableModel(List<String> keys, List<String> titles) {
            this.keys = keys;
            this.titles = titles;
        }

        private void setRows(List<Data> rows) {
            this.rows = rows;
            // Announces a full change, so the row count, sort and selection are rebuilt.
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return keys.size();
        }

        @Override
        public String getColumnName(int column) {
            return titles.get(column);
        }

        @Override
        public Object getValueAt(int row, int column) {
            return rows.get(row).getValue(keys.get(column));
        }
    }
}
