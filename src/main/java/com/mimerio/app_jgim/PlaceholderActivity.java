/*
 * Holds an empty onCreate(Bundle); the class extends nothing.
 */
package com.mimerio.app_jgim;

import android.os.Bundle;

public class PlaceholderActivity {
    public void onCreate(Bundle savedInstanceState) {
    }

}
