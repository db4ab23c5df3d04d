/*
 * String keys, plus per-module fragment identifiers: each nested class pairs a short fragment key
 * with a fully qualified fragment class name.
 */
package com.mimerio.basicres.utils;

public class FmMangerConfig {

    public static String fm_name = "fm_name";
    public static String key2 = "key2";
    public static String key3 = "key3";
    public static String key4 = "key4";


    /********************************** Module0模块  **********************************/
    public static class Module0 {
        public static String Module0_f1 = "Module0_f1";
        /**
         * A fully qualified class name of the kind FragmentRouter.getFragment instantiates by
         * reflection.
         */
        public static String Module0_ModuleFragmentA = "com.example.administrator.module0.fragment.ModuleFragmentA";
    }

    /********************************** Moduleb模块  **********************************/
    public static class Moduleb {
        public static String Moduleb_f1 = "Moduleb_f1";
        public static String Moduleb_ModulebFragment1 = "com.example.administrator.moduleb.fragment.ModulebFragment1";
    }
}
