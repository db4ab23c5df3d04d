/*
 * Holds a detail reply whose data is one note, of the same NoteData.DataBean type that list
 * entries use.
 */
package app_note.module;

import com.mimerio.basiclib.module.BaseData;

/**
 * 笔记详情接口的返回: data 是一条笔记, 与列表里的笔记同一结构
 */
public class NoteDesData extends BaseData {

    private NoteData.DataBean data;

    public NoteData.DataBean getData() {
        return data;
    }
}
