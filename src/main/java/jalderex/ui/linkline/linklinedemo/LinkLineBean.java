/*
 * Immutable pair of row indices, both zero-based positions in LinkLineView's sorted left and right
 * columns.
 */
package jalderex.ui.linkline.linklinedemo;

/**
 * 一条连线：左列行号连到右列行号(以 JSON 数组形式保存作答)。
 */
public class LinkLineBean {
    private int leftRow;
    private int rightRow;

    public LinkLineBean(int leftRow, int rightRow) {
        this.leftRow = leftRow;
        this.rightRow = rightRow;
    }

    public int getLeftRow() {
        return leftRow;
    }

    public int getRightRow() {
        return rightRow;
    }
}
