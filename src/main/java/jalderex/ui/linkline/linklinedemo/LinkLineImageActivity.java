/*
 * Sets up a line-matching view with mock items on the left and targets parsed from JSON kept in
 * SPUtils under "lianxianti". It shows the correct and chosen answers in a text view whenever the
 * view reports a result. onCreate first runs SetDate, which only builds sample nested maps and
 * logs them as JSON.
 */
package jalderex.ui.linkline.linklinedemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import jalderex.ui.linkline.linklinedemo.mock.MockDataUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.foshans.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkLineImageActivity extends AppCompatActivity{
    LinkLineView linkLineView;
    FrameLayout flLinkLine;
    TextView tvResult;



    /**
     * Convenience launcher; the caller's context starts the activity with no extras.
     */
    public static void actionStart(Context context) {
        Intent starter = new Intent(context, LinkLineImageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_line_image);
        linkLineView = (LinkLineView) findViewById(R.id.link_line_view);
        flLinkLine = (FrameLayout) findViewById(R.id.fl_link_line);
        tvResult = (TextView) findViewById(R.id.tv_result);
        SetDate();

        List<LinkDataBean> list = MockDataUtil.getInstance().mockLinkLineData(this, 1);
        // The string stored under "lianxianti" is passed as the tag argument, and getDataList
        // parses that argument itself as the JSON list.
        linkLineView.setData(list, getDataList(SPUtils.getInstance().getString("lianxianti")));
        linkLineView.setOnChoiceResultListener(new LinkLineView.OnChoiceResultListener() {
            @Override
            public void onResultSelected(String correct, String yourctAnswer) {
                StringBuilder sb = new StringBuilder();
                // Shows both strings joined by a colon, for example "A:B".
                tvResult.setText(correct + ":"+yourctAnswer);
            }
        });
    }


    /**
     * Returns an empty list for a null or empty argument. Otherwise the argument is decoded by
     * Gson as a JSON array of LinkLineBean. Malformed text makes Gson throw JsonSyntaxException,
     * and the literal "null" decodes to null rather than an empty list.
     */
    public  List<LinkLineBean> getDataList(String tag){
        List<LinkLineBean> datalist=new ArrayList<>();
        String value=SPUtils.getInstance().getString(tag);
        LogUtils.i("获取一的哟没有是"+tag);

        if (tag == null || "".equals(tag)) {
            return datalist;
        }
        Gson gson = new Gson();

        // 解析
        datalist = gson.fromJson(tag, new TypeToken<List<LinkLineBean>>() {}.getType());
        return datalist;
    }

    /**
     * 构造演示数据并以JSON形式打印
     */
    private void SetDate() {
        List<Map<String, Object>> yuanShuju = new ArrayList<>();
        for (int j = 0; j < 20; j++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Titles by index over 20 entries: 0 to 4 student, 6 to 9 teacher, 11 to 14 resource.
            // Index 5 and index 10 fail every range test and fall into the platform branch, as do
            // 15 to 19. That gives 5 student, 4 teacher, 4 resource and 7 platform entries.
            if (j<5){
                map.put("title","学生");
                map.put("title1","学生内容"+j);
            }else if (j>5&&j<10){
                map.put("title","老师");
                map.put("title1","老师内容"+j);
            }else if (j<15&j>10){
                map.put("title","资源");
                map.put("title1","资源内容"+j);
            }else {
                map.put("title","平台");
                map.put("title1","平台内容"+j);
            }
           yuanShuju.add(map);
        }
        LogUtils.i("我是数据源："+yuanShuju.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        List<Map<String, Object>> jurisdiction = new ArrayList<Map<String, Object>>();
        data.put("role", "管理员哦");
        // Builds four identical role entries for the "jurisdiction" list.
        for (int i = 0; i <4; i++) {
            List<Map<String, Object>> jurisdictionList1 = new ArrayList<Map<String, Object>>();
            Map<String, Object> jurisdictionMap = new HashMap<String, Object>();

            // Each student, teacher or platform entry appends its "title1" text as a name, and
            // resource entries are not matched. With the counts above, each list gets 5 + 4 + 7 =
            // 16 names. The "title" key is overwritten on every match, so it ends as the title of
            // the last match, index 19, platform.
            for (int j = 0; j < yuanShuju.size(); j++) {
                if (yuanShuju.get(j).get("title").equals("学生")) {
                    Map<String, Object> jurisdictionList1Map = new HashMap<String, Object>();//层级例表内数据
                    jurisdictionList1Map.put("name", yuanShuju.get(j).get("title1").toString());
                    jurisdictionList1.add(jurisdictionList1Map);
                    jurisdictionMap.put("title", yuanShuju.get(j).get("title").toString());
                    jurisdictionMap.put("jurisdictionList", jurisdictionList1);//层级待提交数据例表
                } else if (yuanShuju.get(j).get("title").equals("老师")) {
                    Map<String, Object> jurisdictionList1Map = new HashMap<String, Object>();//层级例表内数据
                    jurisdictionList1Map.put("name", yuanShuju.get(j).get("title1").toString());
                    jurisdictionList1.add(jurisdictionList1Map);
                    jurisdictionMap.put("title", yuanShuju.get(j).get("title").toString());
                    jurisdictionMap.put("jurisdictionList", jurisdictionList1);//层级待提交数据例表
                }else if (yuanShuju.get(j).get("title").equals("平台")){
                    Map<String, Object> jurisdictionList1Map = new HashMap<String, Object>();//层级例表内数据
                    jurisdictionList1Map.put("name", yuanShuju.get(j).get("title1").toString());
                    jurisdictionList1.add(jurisdictionList1Map);
                    jurisdictionMap.put("title", yuanShuju.get(j).get("title").toString());
                    jurisdictionMap.put("jurisdictionList", jurisdictionList1);//层级待提交数据例表
                } else if (yuanShuju.get(j).get("title").equals("平台")){
                    Map<String, Object> jurisdictionList1Map = new HashMap<String, Object>();//层级例表内数据
                    jurisdictionList1Map.put("name", yuanShuju.get(j).get("title1").toString());
                    jurisdictionList1.add(jurisdictionList1Map);
                    jurisdictionMap.put("title", yuanShuju.get(j).get("title").toString());
                    jurisdictionMap.put("jurisdictionList", jurisdictionList1);//层级待提交数据例表
                }
            }
            jurisdiction.add(jurisdictionMap);
        }
        data.put("jurisdiction", jurisdiction);
        Gson g = new Gson();
        // The JSON is only logged; nothing is returned or stored.
        String jsonString = g.toJson(data);
        LogUtils.i("执行以下哦"+jsonString);
    }
}
