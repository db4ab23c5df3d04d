/*
 * Holds one cached school as five strings: id, which the class comment names as the key, plus
 * pinyin, schoolName, a separate schoolid and schoolTest. Values are stored exactly as passed to
 * the constructors or setters, with no checks, so any of them may be null.
 */
package wzk.db;

/**
 * A school of the cached school list; the key is the school id given by the server.
 */
public class SchoolTab {

    private String id;
    private String pinyin;
    private String schoolName;
    private String schoolid;
    private String schoolTest;

    public SchoolTab() {
    }

    /**
     * Sets only the key and leaves the other four fields null.
     */
    public SchoolTab(String id) {
        this.id = id;
    }

    /**
     * Takes the fields in declaration order and stores each as given.
     */
    public SchoolTab(String id, String pinyin, String schoolName, String schoolid, String schoolTest) {
        this.id = id;
        this.pinyin = pinyin;
        this.schoolName = schoolName;
        this.schoolid = schoolid;
        this.schoolTest = schoolTest;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getSchoolTest() {
        return schoolTest;
    }

    public void setSchoolTest(String schoolTest) {
        this.schoolTest = schoolTest;
    }

}
