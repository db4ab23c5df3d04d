/*
 * Wraps a school's extra-major response, reusing MajorListData.InfoBean as its item type.
 */
package pelderix.module.temp;

import java.util.List;

/**
 * 学校的更多专业返回(门户接口 school/getMoreMajor):专业 info 列表。
 */
public class MajorSchoolData {

    private List<MajorListData.InfoBean> info;
}
