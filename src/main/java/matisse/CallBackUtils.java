/*
 * Stores one listener in a static field so other code can fire its long-click callback later.
 */
package matisse;

public class CallBackUtils {
    private static MatisseViewInterface mCallBack;

    /**
     * 把回调类传进来
     * 然后进行保存
     * @param callBack
     */
    public static void setCallBack(MatisseViewInterface callBack) {
        mCallBack = callBack;
    }


    /**
     * 在这个方法里面执行回调方法
     */
    public static void doCallBackMethod() {
        // mCallBack starts null, so setCallBack must run before this call.
        mCallBack.onViewPageLongCilck();
    }
}
