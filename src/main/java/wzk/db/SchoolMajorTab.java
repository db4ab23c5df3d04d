/*
 * Plain data holder for one record with a String id and five String fields, all nullable and
 * exposed through getters and setters.
 */
package wzk.db;

public class SchoolMajorTab {

    private String id;
    private String mj_name;
    private String mj_pinyin;
    private String school_id;
    /**
     * The spelling deparment_id is carried into getDeparment_id and setDeparment_id, so renaming
     * the field means renaming both accessors and every caller.
     */
    private String deparment_id;
    private String code;

    public SchoolMajorTab() {
    }

    /**
     * Sets only id and leaves the other five fields null.
     */
    public SchoolMajorTab(String id) {
        this.id = id;
    }

    /**
     * Full constructor. Arguments are assigned in the order id, mj_name, mj_pinyin, school_id,
     * deparment_id, code, so swapped String arguments compile but land in the wrong fields.
     */
    public SchoolMajorTab(String id, String mj_name, String mj_pinyin, String school_id, String deparment_id, String code) {
        this.id = id;
        this.mj_name = mj_name;
        this.mj_pinyin = mj_pinyin;
        this.school_id = school_id;
        this.deparment_id = deparment_id;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMj_name() {
        return mj_name;
    }

    public void setMj_name(String mj_name) {
        this.mj_name = mj_name;
    }

    public String getMj_pinyin() {
        return mj_pinyin;
    }

    public void setMj_pinyin(String mj_pinyin) {
        this.mj_pinyin = mj_pinyin;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getDeparment_id() {
        return deparment_id;
    }

    public void setDeparment_id(String deparment_id) {
        this.deparment_id = deparment_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
