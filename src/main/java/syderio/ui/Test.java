/*
 * Prints a start and an end time built with Calendar day 0, which rolls back to the last day of
 * the previous month.
 */
package syderio.ui;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Test {
    public static void main(String []args) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // For MONTH index 5, day 0 of month 4 is the last day of month 3; the end uses day 0 of
        // month 6, which is the last day of month 5.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) - 1, 0, 0, 0, 0);

        String stratTime = simpleDateFormat.format(cal.getTime());

        Calendar ca = Calendar.getInstance();
        ca.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, 0, 23, 59, 59);
        String endTime = simpleDateFormat.format(ca.getTime());

        System.out.println( " 开始时间:" +stratTime);
        System.out.println( " 结束时间:" +endTime);
    }
}
