/*
 * Lazily created singleton holding two key strings and PathZytm, which pulls fixed-position
 * arguments out of a script-like text and rebuilds them as a query URL on a prefix read from
 * SPUtils.
 */
package app_res2.utls;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.pic.ImagePicker;

public class ResType {

    private static ResType mInstance;
    public String courseItemType_chapter = "courseItemType.chapter";
    public String historykey = "historykey";

    private ResType() {
    }

    public static ResType getInstance() {
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the second check stops two threads that both passed the first from creating two
        // instances.
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ResType();
                }
            }
        }
        return mInstance;
    }

    /**
     * @Param path 不正确的地址
     * @Return 正确的地址
     */
    public String PathZytm(String path) {

        // Both markers become "&", so splitting gives the piece after the first marker at index 1;
        // text without a marker throws ArrayIndexOutOfBoundsException.
        String pathif = path.replace(" if(uid!=''){", "&");
        String pathelse = pathif.replace("}else{", "&");
        String sub = pathelse.trim().split("&")[1];
        String str1 = sub.substring(0, sub.indexOf("("));
        String str2 = sub.substring(str1.length() + 1, sub.length());//截取的括号中的
        // Arguments are read by index up to 10, so at least eleven comma-separated entries are
        // needed; each substring drops a fixed-length leading label and the trailing quote
        // character.
        String[] arras2 = str2.trim().split(",");
        String vr = arras2[0].substring(1, arras2[0].length() - 1);//获取vr 的值
        String authid = arras2[3].substring(9, arras2[3].length() - 1);
        String ocid = arras2[4].substring(6, arras2[4].length() - 1);
        // userid comes from the logged-in User, not from the parsed text.
        String userid = User.getInstance().getUid();
        String playerId = arras2[6].substring(10, arras2[6].length() - 1);
        String cover = arras2[7].substring(7, arras2[7].length() - 1);
        String bgcolor = arras2[8].substring(9, arras2[8].length() - 1);
        String points = arras2[9].substring(8, arras2[9].length() - 1);
        String showresult = arras2[10].substring(11, arras2[10].length() - 3);//获取英文的值可以直接拿除来做参数

        String pathEd = String.format(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "zytmz_res?vr=%s&authid=%s&ocid=%s&userid=%s&playerId=%s&cover=%s&bgcolor=%s&points=%s&showresult=%s", vr, authid, ocid, userid, playerId, cover, bgcolor, points, showresult);
        return pathEd;
    }


}
