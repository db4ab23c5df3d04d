/*
 * Holds a JavaScript snippet as a static string. It reads a uid from the page element with id uid
 * and sets it to 0 when empty. It then calls ocplayer.createPlayer with either that uid or
 * 'demo_user' as the userid. main does nothing.
 */
package app_my.ui;

public class Test {

    private static String playerScript = "       \n" +
            "          \n" +
            "       var uid=$('#uid').val();\n" +
            "       \n" +
            "\n" +
            "        if(uid==''){\n" +
            "            uid=0;\n" +
            "        }\n" +
            "        if(uid!=''){\n" +
            "           ocplayer.createPlayer(\"vr7EvI\",\"\",\"\",{authid:\"YOUR_AUTH_ID\",ocid:\"YOUR_OC_ID\",userid:uid,playerId:\"20140714\",cover:\"\",bgcolor:\"000000\",points:\"\",showresult:true});\n" +
            "        }else{\n" +
            "             ocplayer.createPlayer(\"vr7EvI\",\"\",\"\",{authid:\"YOUR_AUTH_ID\",ocid:\"YOUR_OC_ID\",userid:'demo_user',playerId:\"20140714\",cover:\"\",bgcolor:\"000000\",points:\"\",showresult:true});\n" +
            "        }" +
            "";

    public static void main(String[] arg) {
    }

}
