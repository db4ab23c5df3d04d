/*
 * Carries a course's id and name between screens as a Parcelable. It writes the two strings in one
 * fixed order and reads them back the same way. CREATOR is the static factory that Android looks
 * up to rebuild the object from a Parcel.
 */
package pelderix.module.temp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 旧接口(?q=get_courses_list_new)的课程:课程 id 和名称。
 * 打开课程页时整条放进 Bundle,所以是 Parcelable;CourseDataNew 要序列化,所以也是 Serializable。
 */
public class CourseData implements Parcelable, Serializable {

    private String course_id;
    private String name;

    /**
     * Leaves both fields null.
     */
    public CourseData() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, course_id then name; a different order
     * would swap the two values.
     */
    protected CourseData(Parcel in) {
        course_id = in.readString();
        name = in.readString();
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(course_id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are set.
        return 0;
    }

    public static final Creator<CourseData> CREATOR = new Creator<CourseData>() {
        @Override
        public CourseData createFromParcel(Parcel in) {
            return new CourseData(in);
        }

        @Override
        public CourseData[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new CourseData[size];
        }
    };
}
