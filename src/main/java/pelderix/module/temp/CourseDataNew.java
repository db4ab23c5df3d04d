/*
 * Serializable wrapper holding a list of CourseData plus code and message strings.
 */
package pelderix.module.temp;

import java.io.Serializable;
import java.util.List;

public class CourseDataNew implements Serializable{
    public List<CourseData> data;
    public String code;
    public String message;
}
