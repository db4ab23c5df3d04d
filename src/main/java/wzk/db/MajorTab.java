/*
 * Plain entity for one MAJOR_TAB row, mapped by MajorTabDao: a nullable Long id plus five nullable
 * columns. The id stays null until the DAO copies the generated row id into it after an insert.
 */
package wzk.db;

public class MajorTab {

    private Long id;
    private String mj_name;
    private String mj_url;
    private String mj_inurl;
    private String school_url;
    /**
     * Boxed so that a NULL HOT column round-trips as null rather than a number.
     */
    private Integer hot;

    public MajorTab() {
    }

    public MajorTab(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the cursor columns MajorTabDao.readEntity passes in, index 0 for id
     * through 5 for hot.
     */
    public MajorTab(Long id, String mj_name, String mj_url, String mj_inurl, String school_url, Integer hot) {
        this.id = id;
        this.mj_name = mj_name;
        this.mj_url = mj_url;
        this.mj_inurl = mj_inurl;
        this.school_url = school_url;
        this.hot = hot;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMj_name() {
        return mj_name;
    }

    public void setMj_name(String mj_name) {
        this.mj_name = mj_name;
    }

    public String getMj_url() {
        return mj_url;
    }

    public void setMj_url(String mj_url) {
        this.mj_url = mj_url;
    }

    public String getMj_inurl() {
        return mj_inurl;
    }

    public void setMj_inurl(String mj_inurl) {
        this.mj_inurl = mj_inurl;
    }

    public String getSchool_url() {
        return school_url;
    }

    public void setSchool_url(String school_url) {
        this.school_url = school_url;
    }

    public Integer getHot() {
        return hot;
    }

    public void setHot(Integer hot) {
        this.hot = hot;
    }

}
