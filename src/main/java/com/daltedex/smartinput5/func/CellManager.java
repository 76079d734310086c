/*
 * Builds a cached CellInfo array from the installed ids on first use, marking each one by
 * comparing its stored version with the target string. setCellVersion and uninstall drop the
 * cache, so the next getCells builds it again. Enabled flags and versions live in the inherited
 * preferences under keys made from the id.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.List;

/**
 * The installed cell dictionaries, each enabled or not. A dictionary fits when it was made for the
 * keyboard's dictionary version (R.string.CELLDICT_PACK_TARGET_VERSION). The list is kept once
 * loaded until reload.
 */
public class CellManager extends AttachedPackageManager {
    private CellInfo[] mCells;

    CellManager(Context context) {
        super(context, TYPE_CELL);
    }

    /**
     * Only drops the cache; the next load rebuilds the list.
     */
    public synchronized void reload() {
        mCells = null;
    }

    public synchronized void load() {
        if (mCells != null) {
            return;
        }
        String target = ResourceUtils.getString(mContext, R.string.CELLDICT_PACK_TARGET_VERSION);
        List<String> ids = getInstalledIds();
        mCells = new CellInfo[ids.size()];
        for (int i = 0; i < mCells.length; i++) {
            // Compatible only when the stored "cell_version_<id>" equals the target exactly, so an
            // id with no stored version is not compatible.
            mCells[i] = new CellInfo(ids.get(i), target.equals(getPreferences().getString("cell_version_" + ids.get(i), null)));
        }
    }

    public synchronized CellInfo[] getCells() {
        load();
        // The cached array itself is returned, so callers must not change it.
        return mCells;
    }

    /**
     * A linear search over the loaded list; null when no dictionary has that id.
     */
    public CellInfo getCell(String id) {
        for (CellInfo cell : getCells()) {
            if (cell.packageId.equals(id)) {
                return cell;
            }
        }
        return null;
    }

    public boolean isCellInstalled(String id) {
        return isInstalled(id);
    }

    public boolean isCellEnabled(String id) {
        // A dictionary counts as disabled until it has been enabled once.
        return getPreferences().getBoolean("cell_enabled_" + id, false);
    }

    public void setCellEnabled(String id, boolean enabled) {
        getPreferences().edit().putBoolean("cell_enabled_" + id, enabled).apply();
    }

    /** A downloaded dictionary is for this dictionary version. */
    public void setCellVersion(String id, String version) {
        getPreferences().edit().putString("cell_version_" + id, version).apply();
        // The cache is dropped so that the new version decides compatibility on the next getCells;
        // apply updates the preferences in memory at once, so the rebuild already sees it.
        reload();
    }

    @Override
    public void uninstall(String id) {
        super.uninstall(id);
        reload();
    }
}
