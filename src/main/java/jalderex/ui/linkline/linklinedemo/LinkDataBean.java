/*
 * Immutable item of a matching question: all four values are fixed at construction.
 */
package jalderex.ui.linkline.linklinedemo;

/**
 * 连线题的一项：内容、所在列(0 左列，1 右列)、列内行号，
 * 以及配对编号 q_num(左右两项 q_num 相同即为正确配对)。
 */
public class LinkDataBean {
    private String content;
    private int col;
    /**
     * row sets the display order within a column. LinkLineView sorts each column by it, and the
     * labels 1.. and A.. follow that order.
     */
    private int row;
    private int q_num;

    public LinkDataBean(String content, int col, int row, int q_num) {
        this.content = content;
        this.col = col;
        this.row = row;
        this.q_num = q_num;
    }

    public String getContent() {
        return content;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public int getQ_num() {
        return q_num;
    }
}
