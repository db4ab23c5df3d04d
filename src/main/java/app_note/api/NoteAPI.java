/*
 * Holds query-string templates for the note endpoints. The %s slots are filled with String.format,
 * in the order course id, username, token, page and page size for the list template.
 */
package app_note.api;

import com.mimerio.basiclib.retrofit.API;

/**
 * 笔记
 *
 */
public class NoteAPI extends API{

    /**
     * 获取笔记列表
     */
    public static String course_note_list2 ="?q=get_course_notes_2&course_id=%s&username=%s&token=%s&page=%s&pagesize=%s";
    /**
     * 获取笔记详情
     */
    public static String  course_note_des = "?q=get_note_content/%s";
    /**
     * 获得某条笔记的详情
     */
    public static String course_note_des_2 = "?q=get_note_content_2/%s";   // 参数是nid 笔记ID  ，
    /**
     * 保存笔记
     */
    public static String course_note_save ="?q=save_note";
    public static String course_note_save_file ="?q=save_remote_file";



}
