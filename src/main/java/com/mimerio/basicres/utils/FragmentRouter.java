/*
 * Builds a support Fragment from a fully qualified class name by reflection, using its public
 * no-argument constructor; any failure becomes a RuntimeException.
 */
package com.mimerio.basicres.utils;

import android.support.v4.app.Fragment;

public class FragmentRouter {
    public static Fragment getFragment(String fm_module) {
        Fragment fragment = null;
        try {
            Class clss = Class.forName(fm_module);
            fragment = (Fragment) clss.newInstance();
        } catch(Exception e){
            throw new RuntimeException(e);
        }
        return fragment;
    }
}
