/*
 * Read-only cursor base that copies a list of plugin entities and serves one row per entity.
 * Subclasses supply getValue(columnName), and every typed getter funnels through it by turning the
 * column index into its name. The row is chosen by AbstractCursor's current position through
 * getCurrentItem, so values exist only after the cursor has been moved onto a row.
 */
package com.daltedex.smartinput5.provider;

import android.database.AbstractCursor;

import com.daltedex.smartinput5.func.PluginEntity;

import java.util.ArrayList;

/**
 * Cursor over a list of plugin items; column values are read from the item at the current position.
 */
public abstract class PluginCursor extends AbstractCursor implements ItemCountProvider {

    /**
     * Holds its own list filled from the constructor argument, so adding or removing items in the
     * caller's list later does not change the row count.
     */
    protected ArrayList<PluginEntity> mItems = new ArrayList<PluginEntity>();
    protected String[] mColumnNames;

    public PluginCursor(ArrayList<PluginEntity> items, String[] columnNames) {
        mColumnNames = columnNames;
        mItems.addAll(items);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public String[] getColumnNames() {
        return mColumnNames;
    }

    public abstract Object getValue(String columnName);

    public Object getValue(int columnIndex) {
        return getValue(getColumnName(columnIndex));
    }

    @Override
    public String getString(int columnIndex) {
        Object v = getValue(columnIndex);
        if (v != null) {
            // Non-string values are converted with String.valueOf, e.g. an Integer 1 becomes "1";
            // a missing value gives null.
            return v instanceof String ? (String) v : String.valueOf(v);
        } else {
            return null;
        }
    }

    @Override
    public short getShort(int columnIndex) {
        Object v = getValue(columnIndex);
        // An absent value reads as zero; a present value is cast to the boxed type, so the
        // subclass must return exactly that type for the column. The same rule holds for the other
        // numeric getters below.
        return v != null ? (Short) v : 0;
    }

    @Override
    public int getInt(int columnIndex) {
        Object v = getValue(columnIndex);
        return v != null ? (Integer) v : 0;
    }

    @Override
    public long getLong(int columnIndex) {
        Object v = getValue(columnIndex);
        return v != null ? (Long) v : 0;
    }

    @Override
    public float getFloat(int columnIndex) {
        Object v = getValue(columnIndex);
        return v != null ? (Float) v : 0.0f;
    }

    @Override
    public double getDouble(int columnIndex) {
        Object v = getValue(columnIndex);
        return v != null ? (Double) v : 0.0d;
    }

    @Override
    public boolean isNull(int columnIndex) {
        return getValue(columnIndex) == null;
    }

    @Override
    public abstract int getItemCount();

    /**
     * Returns null before the first move (position -1) or past the last row, so subclasses can
     * treat a null item as no value.
     */
    protected PluginEntity getCurrentItem() {
        int count = getCount();
        int pos = getPosition();
        if (pos >= count || pos < 0) {// invalid position
            return null;
        }
        return mItems.get(pos);
    }
}
