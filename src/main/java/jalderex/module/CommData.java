/*
 * Generic twelve-slot holder used as one row of a list. Each producer decides what goes in which
 * slot, and each adapter casts the value back. Nothing ties a slot to a type, so producer and
 * consumer must agree on the layout. It is not Serializable, unlike the question beans, so it
 * cannot go into a Bundle as Serializable.
 */
package jalderex.module;

/**
 * 列表行的通用数据容器：每个列表按自己的约定往 value1..value12 里放内容
 * （行类型、标题、题目、答案 bean、题号等），适配器取出后再强转。
 */
public class CommData {

    /**
     * All slots start null, and a slot that a given list never fills stays null, so readers must
     * expect null there.
     */
    private Object value1;
    private Object value2;
    private Object value3;
    private Object value4;
    private Object value5;
    private Object value6;
    private Object value7;
    private Object value8;
    private Object value9;
    private Object value10;
    private Object value11;
    private Object value12;

    /**
     * Returns Object; a cast to the wrong type fails with ClassCastException at the caller, not
     * here.
     */
    public Object getValue1() {
        return value1;
    }

    public void setValue1(Object value1) {
        this.value1 = value1;
    }

    public Object getValue2() {
        return value2;
    }

    public void setValue2(Object value2) {
        this.value2 = value2;
    }

    public Object getValue3() {
        return value3;
    }

    public void setValue3(Object value3) {
        this.value3 = value3;
    }

    public Object getValue4() {
        return value4;
    }

    public void setValue4(Object value4) {
        this.value4 = value4;
    }

    public Object getValue5() {
        return value5;
    }

    public void setValue5(Object value5) {
        this.value5 = value5;
    }

    public Object getValue6() {
        return value6;
    }

    public void setValue6(Object value6) {
        this.value6 = value6;
    }

    public Object getValue7() {
        return value7;
    }

    public void setValue7(Object value7) {
        this.value7 = value7;
    }

    public Object getValue8() {
        return value8;
    }

    public void setValue8(Object value8) {
        this.value8 = value8;
    }

    public Object getValue9() {
        return value9;
    }

    public void setValue9(Object value9) {
        this.value9 = value9;
    }

    public Object getValue10() {
        return value10;
    }

    public void setValue10(Object value10) {
        this.value10 = value10;
    }

    public Object getValue11() {
        return value11;
    }

    public void setValue11(Object value11) {
        this.value11 = value11;
    }

    public Object getValue12() {
        return value12;
    }

    public void setValue12(Object value12) {
        this.value12 = value12;
    }
}
