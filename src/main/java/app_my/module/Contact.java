/*
 * Plain holder for one grouped list row; its public fields are set once by the constructor.
 */
package app_my.module;

/**
 * 按字母分组的列表项(学校、专业):index 是所在的索引字母,name 名称,id 编号。
 */
public class Contact {
    public String index;
    public String name;
    public String id;

    public Contact(String index, String name, String id) {
        this.index = index;
        this.name = name;
        this.id = id;
    }
}
