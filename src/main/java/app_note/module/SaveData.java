/*
 * Holds a save or edit reply; NotAllEditePresenter treats code "200" as success and logs toString.
 */
package app_note.module;

/**
 * 保存/修改笔记的返回
 */
public class SaveData {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "SaveData{code=" + code + ", msg=" + msg + "}";
    }
}
