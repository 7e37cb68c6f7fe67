package za.co.sb.core.client.dashboard.javafx.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;

import za.co.sb.core.client.dashboard.javafx.tiles.Tile;
import za.co.sb.framework.dashboard.TileSize;

/**
 * Grid that flows Tiles into rows in position order. The number of columns follows the current
 * width, and MEDIUM and LARGE tiles span two rows.
 */
public class DashboardPane extends GridPane
{
    /**
     * One grid column is allowed per 245 px of pane width.
     */
    public static final int TILE_WIDTH = 245;
    public static final int TILE_HEIGHT = 160;
    /**
     * -2 marks "no height set yet". A computed height is never below 370, so the first layout
     * always applies.
     */
    private double prevHeight = -2;
    public static final int MIN_COLUMNS = 1;
    
    @Override
    protected void layoutChildren()
    {
        int currentRow = 0;

        if(!getChildren().isEmpty())
        {
            /*Filter out the elements and put them in a list to be sorted by position*/
            List<Tile> tiles = new ArrayList<>();
            ObservableList<Node> childs = this.getChildren();
            for(Node node : childs)
            {
                if(node instanceof Tile)
                {
                    tiles.add((Tile)node);
                }
            }
            
            if(!tiles.isEmpty())
            {
                /*Sort the tiles*/
                Collections.sort(tiles, new Comparator<Tile>()
                {
                    @Override
                    public int compare(Tile o1, Tile o2)
                    {
                        // Tiles are sorted by ascending position, so every tile needs a non-null
                        // position.
                        return o1.getPosition().compareTo(o2.getPosition());
                    }
                });

                boolean rowContainsVerticalCard = false;
                int currentColumn = 0;

                /* Calculate maximum number of columns according width */
                int maxColumns = Math.max((int)getWidth() / TILE_WIDTH, MIN_COLUMNS);
                /*Layout the tiles in the grid pane*/
                Tile current = null;
                // i advances inside the body. The row-wrap branch below consumes no tile.
                for(int i = 0; i < tiles.size();)
                {
                    if(currentColumn < maxColumns)
                    {
                        /*Place the tile in the grid pane*/
                        current = tiles.get(i++);
                        switch(current.getPreferredSize())
                        {
                            case SMALL:

                                // Once a row holds a two-row tile, small tiles are stacked in
                                // pairs, one column each.
                                if(rowContainsVerticalCard)
                                {
                                    /*Continue with the element on the same row and the children in the row below*/
                                    GridPane.setConstraints(current, currentColumn, currentRow, 1, 1);

                                    /*Look at the next element if it is small then place it below the current element*/
                                    if(i < tiles.size() && TileSize.SMALL.equals(tiles.get(i).getPreferredSize()))
                                    {
                                        GridPane.setConstraints(tiles.get(i++), currentColumn, currentRow + 1, 1, 1);
                                    }

                                    currentColumn++;
                                }
                                else
                                {
                                    /*Count the consecutive small tiles that could share the current row*/
                                    int span = 1;
                                    // span counts the current tile plus the SMALL tiles right
                                    // after it, capped at maxColumns.
                                    for(int j = i; j < tiles.size() && span < maxColumns; j++)
                                    {
                                        if(TileSize.SMALL.equals(tiles.get(j).getPreferredSize()))
                                        {
                                            span++;
                                        }
                                        else
                                        {
                                            break;
                                        }
                                    }

                                    /*If the small tiles fill the row or are the last tiles, place them horizontally, otherwise stack two of them vertically*/
                                    if((span == maxColumns) || (i - 1) + span == tiles.size())
                                    {
                                        int j = i - 1;
                                        while(j < (i - 1) + span)
                                        {
                                            GridPane.setConstraints(tiles.get(j), currentColumn, currentRow, 1, 1);
                                            currentColumn++;
                                            j++;
                                        }
                                        // Skips the tiles just placed; i was already past the
                                        // current one.
                                        i += (span - 1);
                                    }
                                    else
                                    {
                                        GridPane.setConstraints(current, currentColumn, currentRow, 1, 1);
                                        if(span > 1)
                                        {
                                            GridPane.setConstraints(tiles.get(i++), currentColumn, currentRow + 1, 1, 1);
                                        }
                                        rowContainsVerticalCard = true;
                                        currentColumn++;
                                    }
                                }
                                break;
                            case MEDIUM:
                                GridPane.setConstraints(current, currentColumn, currentRow, 1, 2);
                                currentColumn++;
                                rowContainsVerticalCard = true;
                                break;
                            case LARGE:
                                // A LARGE tile needs two free columns, or the start of a row when
                                // there is only one; otherwise it wraps to the next two-row band.
                                if((currentColumn + 2) <= maxColumns || currentColumn == 0)
                                {
                                    GridPane.setConstraints(current, currentColumn, currentRow, 2, 2);
                                }
                                else
                                {
                                    currentColumn = 0;
                                    currentRow += 2;
                                    GridPane.setConstraints(current, currentColumn, currentRow, 2, 2);
                                }
                                currentColumn += 2;
                                rowContainsVerticalCard = true;
                                break;
                        }
                    }
                    else
                    {
                        /*We are out of space on a row*/
                        currentColumn = 0;
                        // The next row starts two rows down when this row held a two-row tile.
                        currentRow = rowContainsVerticalCard ? currentRow + 2 : currentRow + 1;
                        rowContainsVerticalCard = false;
                    }
                }
            }
        }
        // Reserves two rows beyond the last row's start. For example, a single band gives 160 × 2
        // + 50 = 370 px.
        resize(currentRow + 2);
        super.layoutChildren();
    }

    private void resize(int rowCount)
    {
        final int newHeight = (TILE_HEIGHT * rowCount) + 50;
        // Height is only set when it changes, so repeated layout passes leave it alone.
        if(newHeight != this.prevHeight )
        { 
            this.setHeight(newHeight); 
            this.prevHeight = newHeight; 
        }
    }
}
