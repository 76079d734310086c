/*
 * Cursor over skin entities that answers each column by looking up the PluginSkinProject with that
 * tag and letting it read the current row's entity.
 */
package com.daltedex.smartinput5.provider.skin;

import android.text.TextUtils;

import com.daltedex.smartinput5.func.PluginEntity;
import com.daltedex.smartinput5.func.SkinPluginEntity;
import com.daltedex.smartinput5.provider.PluginCursor;

import java.util.ArrayList;

public class SkinCursor extends PluginCursor {

    public SkinCursor(ArrayList<PluginEntity> skins, String[] pluginSkinProjects) {
        super(skins, pluginSkinProjects);
    }

    @Override
    public Object getValue(String columnName) {
        if (TextUtils.isEmpty(columnName)) {
            return null;
        }
        PluginEntity item = getCurrentItem();
        if (item == null) {
            return null;
        }
        if (!(item instanceof SkinPluginEntity)) {
            return null;
        }
        PluginSkinProject project = PluginSkinProject.getPluginSkinProjectByTag(columnName);
        if (project == null) {
            return null;
        }
        return project.getValue((SkinPluginEntity) item);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }
}
