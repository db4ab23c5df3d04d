/*
 * Holds one user's login, numeric id and avatar address; it has setters only, and nothing here
 * reads the values back.
 */
package app_note.module;

/**
 * Json2Bean 解析出的一个用户: 登录名、id、头像地址
 */
public class PersonalData {

    private String login;
    private int id;
    private String avatar_url;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
