package com.brabeza.printsetup;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over ResultData: all its rows, and the columns of the result set selected.
 * A model column is the place of a value in the rows (ColumnInfo.title).
 */
public class ResultModel extends AbstractTableModel {
    private final ResultData data;
    private ColumnInfo[] columns = new ColumnInfo[0];

    public ResultModel(ResultData data) {
        this.data = data;
    }

    public void selectResult(int index) {
        columns = (ColumnInfo[]) data.resultSets.get(index);
        fireTableDataChanged();
    }

    /** the column at this place of the selected result set */
    public ColumnInfo getColumnInfo(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int modelColumn) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].title == modelColumn) {
                return columns[i].key;
            }
        }
        return super.getColumnName(modelColumn);
    }

    public int getRowCount() {
        return data.rows.size();
    }

    public Object getValueAt(int row, int modelColumn) {
        return ((Object[]) data.rows.get(row))[modelColumn];
    }
}
