package com.eldedor.android.mediation.impl;

/** STAND-IN for the mediation core's clean-up of a material: its view is let go. */
public final class MaterialDestroyHelper {
    private MaterialDestroyHelper() {
    }

    public static void destroy(MaterialImpl material) {
        if (material instanceof EmbeddedMaterialImpl) {
            ((EmbeddedMaterialImpl) material).unRegisterView();
        }
    }
}
