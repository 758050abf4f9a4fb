/*
 * A Swing table that shows rows from a ResultModel built on the owner's ResultData and can copy a
 * rectangular block of selected cells to the system clipboard as tab-separated text. The
 * constructor takes the data from the TableHolder and calls rebuildModel, which installs a fresh
 * model and cell renderer. Because automatic column creation is off, no columns appear until
 * rebuildColumns adds them. The columns vector remembers what was added so the next rebuild can
 * remove it, and mouse releases clear the selection of the owner's table.
 */
package com.brabeza.printsetup;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Provides a customizable table with copy-to-clipboard functionality.
 *
 */
public class CopyTable
        extends JTable
        implements MouseListener
{
    /**
     * Replaced on every rebuildModel call; rebuildColumns and copySelectionToClipboard both read
     * whichever model is current.
     */
    ResultModel model = null;

    ResultData data = null;

    /**
     * Columns added by the last rebuildColumns call, kept so the next call can take exactly those
     * out of the column model before adding new ones.
     */
    Vector columns = null;

    TableHolder owner = null;

    /**
     * Shared by every column built in rebuildColumns. Each rebuildModel makes a new one, so
     * columns built earlier keep the old renderer until columns are rebuilt.
     */
    CellRenderer renderer = null;

    /**
     * Logged by copySelectionToClipboard when the selection is not a single contiguous block.
     */
    private static String noSelectionMessage = decodeString( "".toCharArray() );



    /**
     * XORs each char in place with a key that cycles every five positions, then interns the
     * result; the array passed in is modified.
     */
    private static String decodeString( char[] chars )
    {
        int key;
        int len = chars.length;

        for (int i = 0; i < len; i++)
        {
            switch ( i % 5 )
            {
                case 0:
                    key = 0x2d;

                    break;

                case 1:
                    key = 0xc;

                    break;

                case 2:
                    key = 0x1f;

                    break;

                case 3:
                    key = 0xa;

                    break;

                default:
                    key = 0x6d;
            }

            chars[ i ] ^= key;
        }

        String decoded = new String( chars ).intern();

        return decoded;
    }

    /**
     * The owner must supply ResultData here. The model is built at once, but the table has no
     * columns until rebuildColumns is called.
     */
    public CopyTable( TableHolder owner )
    {
        this.owner = owner;

        data = this.owner.getResultData();

        columns = new Vector();

        rebuildModel();
    }

    /**
     * Initializes the table and model using the current configuration
     * from ResultData.
     *
     * @see com.brabeza.printsetup.ResultData
     */
    public void rebuildModel()
    {
        // A new model is made on each call, while columns from an earlier model stay in the column
        // model until rebuildColumns removes them.
        model = new ResultModel( data  );

        // Turned off so setModel does not generate columns itself; rebuildColumns adds them with
        // the shared renderer and the model's own titles and keys.
        setAutoCreateColumnsFromModel( false );

        setModel( model );

        setRowHeight( 19 );

        setGridColor( UiSupport.defaultBackground );

        setBorder( BorderFactory.createLineBorder( Color.GRAY, 1 ) );

        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        // Cell, row and column selection are all enabled so the user can drag out a block of cells
        // for copying.
        setCellSelectionEnabled( true );

        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        renderer = new CellRenderer( model );

        addMouseListener( this );
    }

    /**
     * Adds columns appropriate to the requested model data.
     *
     * @param initialColumn the requested result set
     * @see com.brabeza.printsetup.ColumnInfo
     */
    public void rebuildColumns( int initialColumn )
    {
        int counterVal = ResultData.counter;

        // The result set must be selected before the model's column count and ColumnInfo are read
        // below.
        model.selectResult( initialColumn );

        removal:
        {
            // Each old column is found again by its identifier, the ColumnInfo key set when it was
            // created. getColumn returns the first column with an equal identifier and throws
            // IllegalArgumentException when there is none.
            for ( int x = 0; x < columns.size(); x++ )
            {
                TableColumn column = ( TableColumn )columns.elementAt( x );

                Object ident = column.getIdentifier();

                TableColumn found = getColumn( ident );

                removeColumn( found );

                if ( counterVal != 0 )
                {
                    break removal;
                }

                if ( counterVal == 0 )
                {
                    continue;
                }
            }

            // The list is cleared only after removal, so it is empty and ready to hold the new
            // columns.
            columns.removeAllElements();
        }

        for ( int z = 0; z < model.getColumnCount(); z++ )
        {
            ColumnInfo info = model.getColumnInfo( z );
            // Each column starts 40 pixels wide and uses the shared renderer. A null editor means
            // JTable falls back to its default editor for the column class.
            TableColumn column = new TableColumn( info.title, 40, renderer, null );

            // This key is the identifier the next rebuild uses to find and remove the column.
            column.setIdentifier( info.key );

            columns.add( column );

            addColumn( column );

            if ( counterVal != 0 )
            {
                return;
            }
        }

        // Relayout and redraw so the changed set of columns shows at once.
        revalidate();

        repaint();
    }


    /**
     * Place the blocked selection area data into the clipboard for paste operations.
     */
    public void copySelectionToClipboard()
    {
        int counterVal = ResultData.counter;

        StringBuffer sbf = new StringBuffer();

        // Check to ensure we have selected only a contiguous block of cells
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();

        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();

        // Refuses anything but a non-empty rectangle: for rows and for columns, the selected
        // indices must span count−1 positions and hold count entries. Example: rows {2,3,4} give
        // 3−1 == 4−2 and pass, while rows {2,4} give 2−1 ≠ 4−2 and are refused.
        if ( rowsselected.length == 0 || colsselected.length == 0 ||
             ! ( ( numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] &&
                   numrows == rowsselected.length ) &&
                 ( numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] &&
                   numcols == colsselected.length ) ) )
        {
            Logger.log( 20, noSelectionMessage );

            return;
        }

        rows:
        for ( int i = 0; i < numrows; i++ )
        {
            for ( int j = 0; j < numcols; j++ )
            {
                // Selected columns are view indices, so converting them keeps the copied values
                // right after the user reorders columns. Row indices are passed as the view
                // reports them.
                int translatedCol = convertColumnIndexToModel( colsselected[ j ] );

                Object o = model.getValueAt( rowsselected[ i ], translatedCol );

                if ( counterVal == 0 )
                {
                    // date values are left out of the copied text
                    if ( o == null )
                    {
                        // A null cell adds no text but still gets its tab below, which keeps later
                        // cells in their columns.
                        sbf.append( "" );
                    }
                    else if ( ! ( o instanceof Date ) || ( counterVal != 0 ) )
                    {
                        sbf.append( o );
                    }

                    // Tabs go only between cells and each row ends with a newline. For example, a
                    // 2×2 block holding a, b, c, d gives "a\tb\nc\td\n".
                    if ( j < numcols - 1 )
                    {
                        sbf.append( "\t" );
                    }
                }

                if ( counterVal != 0 )
                {
                    break rows;
                }
            }  // end inner for

            sbf.append( "\n" );

            if ( counterVal != 0 )
            {
                break;
            }
        }  // end outer for

        StringSelection stsel = new StringSelection( sbf.toString() );

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();

        // StringSelection also implements ClipboardOwner, so the selection serves as its own
        // owner.
        clipboard.setContents( stsel, stsel );
    }

    public void mouseClicked( MouseEvent e )
    {
        // ignore
    }

    public void mouseEntered( MouseEvent e )
    {
        // ignore
    }

    public void mouseExited( MouseEvent e )
    {
        // ignore
    }

    public void mousePressed( MouseEvent e )
    {
        // ignore
    }

    /**
     * Every mouse release over this table clears the selection of the table the owner returns.
     */
    public void mouseReleased( MouseEvent e )
    {
        owner.getTable().clearSelection();
    }
}  // end class
