/*
 * Defines the skin columns: each constant pairs a column name (getTag) with a way to read that
 * column from a SkinPluginEntity. Declaration order fixes the column order of the projection from
 * getPluginSkinProjects, which SkinCursor, SkinProvider and SkinDataSource all use. The tag map
 * lets the cursor turn a column name back into its reader. Boolean fields are exposed as the
 * integers 1 or 0 so clients can read them with getInt.
 */
package com.daltedex.smartinput5.provider.skin;

import android.text.TextUtils;

import com.daltedex.smartinput5.func.SkinPluginEntity;

import java.util.ArrayList;
import java.util.HashMap;

public enum PluginSkinProject{

    /**
     * Every reader except installed dereferences the entity without a null check; SkinCursor only
     * calls them with a non-null skin entity.
     */
    version {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.version;
        }

        @Override
        public String getTag() {
            return "version";
        }
    },
    subversionCode {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.subversionCode;
        }

        @Override
        public String getTag() {
            return "subversionCode";
        }
    },
    filePath {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.getFilePath();
        }

        @Override
        public String getTag() {
            // The tag differs from the constant name, so a column lookup must use file_path, not
            // filePath; package_name below works the same way.
            return "file_path";
        }
    },
    packageName {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.getPackageName();
        }

        @Override
        public String getTag() {
            return "package_name";
        }
    },
    identifer {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.getIdentifier();
        }

        @Override
        public String getTag() {
            return "identifer";
        }
    },
    installed {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            // Counts as not installed when the entity or its package info is null, then encodes
            // the flag as 1 or 0.
            boolean isInstalled = false;
            if (entity != null && entity.getPackageInfo() != null) {
                isInstalled = entity.getPackageInfo().isInstalled();
            }
            return isInstalled ? 1 : 0;
        }

        @Override
        public String getTag() {
            return "installed";
        }
    },
    title {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.title;
        }

        @Override
        public String getTag() {
            return "title";
        }
    },
    author {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.author;
        }

        @Override
        public String getTag() {
            return "author";
        }
    },
    incompatible {
        @Override
        public Object getValue(SkinPluginEntity entity) { return entity.incompatible ? 1 : 0; }

        @Override
        public String getTag() {
            return "incompatible";
        }
    },
    dynamicBackgroundStrategy {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.dynamicBackgroundStrategy;
        }

        @Override
        public String getTag() {
            return "dynamicBackgroundStrategy";
        }
    },
    timeInterval {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.timeInterval;
        }

        @Override
        public String getTag() {
            return "timeInterval";
        }
    },
    countInterval {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.countInterval;
        }

        @Override
        public String getTag() {
            return "countInterval";
        }
    },
    switchInTurn {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.switchInTurn ? 1 : 0;
        }

        @Override
        public String getTag() {
            return "switchInTurn";
        }
    },
    firstInstalledTime {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.firstInstalledTime;
        }

        @Override
        public String getTag() {
            return "firstInstalledTime";
        }
    },
    supportTrial {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.supportTrial ? 1 : 0;
        }

        @Override
        public String getTag() {
            return "supportTrial";
        }
    },
    billingInTouchPal {
        @Override
        public Object getValue(SkinPluginEntity entity) {
            return entity.billingInTouchPal ? 1 : 0;
        }

        @Override
        public String getTag() {
            return "billingInTouchPal";
        }
    };

    /**
     * Default for the constants, but all sixteen constants override it, so neither the tag map nor
     * the projection holds a null tag.
     */
    public String getTag() {
        return null;
    }

    /**
     * Static fields of an enum initialize after its constants exist, so the block below can call
     * getTag on every constant.
     */
    private static HashMap<String, PluginSkinProject> sPluginSkinProjectMap = new HashMap<String, PluginSkinProject>();
    private static String[] sPluginSkinProjects;

    static {
        // One pass over values() builds both the lookup and the projection, so the projection
        // follows declaration order, e.g. version is column 0 and the last constant is column 15.
        ArrayList<String> projectTags = new ArrayList<String>();
        PluginSkinProject[] projects = PluginSkinProject.values();
        for (PluginSkinProject item : projects) {
            String tag = item.getTag();
            sPluginSkinProjectMap.put(tag, item);
            projectTags.add(tag);
        }
        sPluginSkinProjects = projectTags.toArray(new String[projectTags.size()]);
    }

    /**
     * Default reader; every constant overrides it.
     */
    public Object getValue(SkinPluginEntity entity) {
        return null;
    }

    /**
     * A null or empty tag returns null before the map lookup; an unknown tag also gives null from
     * the map.
     */
    public static PluginSkinProject getPluginSkinProjectByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return sPluginSkinProjectMap.get(tag);
    }

    /**
     * Returns the shared array itself, so a caller that changed an element would change the column
     * names of every later cursor.
     */
    public static String[] getPluginSkinProjects() {
        return sPluginSkinProjects;
    }
}
