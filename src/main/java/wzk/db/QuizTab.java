/*
 * Plain entity for one row of QUIZ_TAB. QuizTabDao reads and writes it through the getters, the
 * setters and the full constructor. Every field is a String, including score and difficulty, and
 * any field may be null. The no-argument and id-only constructors leave the remaining fields null.
 */
package wzk.db;

/**
 * A question kept in the wrong-answer book, one row per question and user; the key is the question id
 * followed by the user id.
 */
public class QuizTab {

    /**
     * Primary key. It must be set before insert, because the ID column is NOT NULL and
     * QuizTabDao.hasKey checks it.
     */
    private String id;
    private String courseid;
    private String content;
    private String type;
    private String difficulty;
    /**
     * Kept as text. Nothing in this class parses it as a number.
     */
    private String score;
    private String selected;
    private String file;
    private String answers;
    private String answ_note;
    private String userIds;
    private String remarks;

    public QuizTab() {
    }

    public QuizTab(String id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order from 0 to 11 that QuizTabDao.readEntity passes
     * in. Reordering these parameters would put values into the wrong fields.
     */
    public QuizTab(String id, String courseid, String content, String type, String difficulty, String score, String selected, String file, String answers, String answ_note, String userIds, String remarks) {
        this.id = id;
        this.courseid = courseid;
        this.content = content;
        this.type = type;
        this.difficulty = difficulty;
        this.score = score;
        this.selected = selected;
        this.file = file;
        this.answers = answers;
        this.answ_note = answ_note;
        this.userIds = userIds;
        this.remarks = remarks;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getAnsw_note() {
        return answ_note;
    }

    public void setAnsw_note(String answ_note) {
        this.answ_note = answ_note;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
