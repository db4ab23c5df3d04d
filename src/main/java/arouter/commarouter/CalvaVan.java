/*
 * Two route paths in the /basezbar/ group: a ZBar barcode capture screen and a character
 * recognition screen.
 */
package arouter.commarouter;

public class CalvaVan {
    public static final String ZBarCaptureActivity = "/basezbar/ZBarCaptureActivity";
    public static final String ScanCharactersActivity = "/basezbar/ScanCharactersActivity";//识别字符
}
