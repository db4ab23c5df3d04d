/*
 * Shows a swipeable preview of the ImageItem list passed in the intent, starting at the chosen
 * position. GalleryPagerAdapter builds each page on demand. Each page uses a GIF view or a zoom
 * view, and in edit mode it prefers an item's compressed URI. When the title bar is enabled, it
 * shows an "n/total" counter and a delete button. A confirmed delete moves the current item from
 * imageList into mdeltImageItems and rebuilds the pages. Back returns both lists with result code
 * 1005.
 */
package arouter.commact.image.comm;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import arouter.commact.weight.viewpagerindicator.CirclePageIndicator;
import arouter.commact.weight.viewpagerindicator.ZoomImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;

import java.util.ArrayList;

/**
 * @description: 本地图片预览
 */
@Route(path = "/app_service/GuideLocalAct")
public class GuideLocalAct extends FragmentActivity implements View.OnClickListener {
    long start;
    TextView tv_title;
    /**
     * mPosition is the starting page read from the intent. ivPosition tracks the page during
     * scrolling and is the index used by the title counter and by delete.
     */
    int mPosition, ivPosition;
    Button tv_publish;
    ImageView back_iv;
    QuitCourseDialog dialog;
    /**
     * Compared with "true" in instantiateItem; the intent value replaces this default when the
     * extra is present.
     */
    private String isEdite = "false";
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * Holds path-and-name copies of each deleted item. These copies are sent back to the caller
     * under "edit_delet_imagerarray".
     */
    protected ArrayList<ImageItem> mdeltImageItems = new ArrayList<>();
    private boolean isShowTite;
    private ViewPager pager;
    private CirclePageIndicator indicator;
    private GalleryPagerAdapter adapter;
    private RelativeLayout title_rlayout;
    private ArrayList<ImageItem> mGridData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_local_guide);
        initData();
        initGuideGallery();
    }

    private void initData() {
        mPosition = getIntent().getIntExtra("selected_image_position", 0);
        // The launching intent has to carry "extra_image_items", because addAll throws when given
        // a null list.
        imageList.addAll((ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items"));
        isShowTite = getIntent().getBooleanExtra("is_show_del_button", false);
        isEdite = getIntent().getExtras().getString("isEdite", isEdite);
        LogUtils.i("imageList=" + imageList.size());
    }

    private void initGuideGallery() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        tv_publish = (Button) findViewById(R.id.tv_publish);
        title_rlayout = (RelativeLayout) findViewById(R.id.title_rlayout);
        back_iv.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        // The title counter is 1-based: with ivPosition 0 and 4 images it reads "1/4".
        if (isShowTite) {
            title_rlayout.setVisibility(View.VISIBLE);
            tv_title.setText((ivPosition + 1) + "/" + imageList.size());
        } else {
            title_rlayout.setVisibility(View.GONE);
        }
        indicator = ((CirclePageIndicator) findViewById(R.id.indicator));
        indicator.setVisibility(View.VISIBLE);
        pager = ((ViewPager) findViewById(R.id.pager));
        pager.setVisibility(View.VISIBLE);

        adapter = new GalleryPagerAdapter(imageList);
        pager.setAdapter(adapter);
        // The indicator can only be attached after the pager has its adapter, because it takes the
        // page count from the pager.
        indicator.setViewPager(pager);

        indicator.setPadding(30);
        indicator.setRadius(8);
        // Tapping the indicator calls finish directly and skips onBackPressed, so the caller gets
        // no result data from this path.
        indicator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Page events are observed through the indicator, which was attached to the pager above.
        // ivPosition is therefore updated only while this listener is attached.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ivPosition takes the scroll callback's position, which is the left-hand page
                // while the pager is between two pages. Example: swiping from page 2 to page 3 of
                // 5 gives "3/5" and then "4/5" once the scroll settles.
                ivPosition = position;
                tv_title.setText((ivPosition + 1) + "/" + imageList.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This runs after the adapter and listener are set, so the pager opens on the image the
        // caller selected.
        pager.setCurrentItem(mPosition);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.tv_publish) {
            showDeleteDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only to reset the font scale to 1 before the superclass applies
        // the new configuration.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Runs on every call, so text always measures at scale 1 whatever the system font-size
        // setting is.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The result carries the remaining list and the deleted copies under result code 1005.
        // This happens on the back key, the back icon, and deleting the final image.
        Intent intent = new Intent();
        intent.putExtra("extra_image_items", imageList);
        intent.putExtra("edit_delet_imagerarray", mdeltImageItems);
        setResult(1005, intent);
        finish();
        super.onBackPressed();
    }


    /**
     * Pages are keyed by the FrameLayout that instantiateItem returns. Item data is read by
     * position from the list this adapter holds.
     */
    public class GalleryPagerAdapter extends PagerAdapter {
        private ArrayList<ImageItem> imagessss = new ArrayList<>();
        /**
         * Counts down the pages that still have to be forced to rebuild after the latest
         * notifyDataSetChanged.
         */
        private int mChildCount = 0;

        public GalleryPagerAdapter(ArrayList<ImageItem> images) {
            // The reference is kept rather than copied, so removals from the activity's imageList
            // show up here at once.
            this.imagessss = images;
        }

        public void setData(ArrayList<ImageItem> data) {
            imagessss = data;
            notifyDataSetChanged();
        }

        /**
         * Does the same as setData but returns the adapter so calls can be chained.
         */
        public GalleryPagerAdapter loadMore(ArrayList<ImageItem> data) {
            imagessss = data;
            notifyDataSetChanged();
            return this;
        }

        private void callGlideGIF(ImageView itemView, String url) {
            if (itemView != null) {
                Glide
                        .with(GuideLocalAct.this)
                        .load(url)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(itemView);
            }
        }

        /**
         * Only small is loaded; big is just checked for being non-empty. Every caller in
         * instantiateItem passes the same string for both.
         */
        private void callGlide(final ZoomImageView itemView, String big, String small) {
            if (!TextUtils.isEmpty(big) && itemView != null) {
                try {
                    Glide
                            .with(GuideLocalAct.this)
                            .load(small)
                            .crossFade()
                            .error(R.mipmap.coursepic)
                            .into(itemView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Detaches the page's FrameLayout, which is the object instantiateItem returned.
            collection.removeView((View) view);
        }

        @Override
        public void notifyDataSetChanged() {
            // Snapshots the page count before the superclass asks getItemPosition about each page.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // force every current page to be rebuilt after a data change
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            // After mChildCount pages have been sent for rebuild, later calls fall back to
            // PagerAdapter's default of POSITION_UNCHANGED. Example: with 2 items left after a
            // delete, the first 2 pages queried are rebuilt.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return imagessss.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Because instantiateItem returns the page view itself as its key, a simple identity
            // check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, final int position) {
            // Each page is a full-screen frame holding both a ZoomImageView and a plain ImageView,
            // both hidden at first. The item's path suffix decides which one is shown and loaded.
            FrameLayout frameLayout = new FrameLayout(GuideLocalAct.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(params);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.CENTER;
            final ZoomImageView item = new ZoomImageView(GuideLocalAct.this);
            item.setLayoutParams(params2);
            final ImageView item2 = new ImageView(GuideLocalAct.this);
            item2.setLayoutParams(params2);
            frameLayout.addView(item);
            frameLayout.addView(item2);
            item.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);

            if (imagessss.get(position).path.endsWith("gif")) {
                item2.setVisibility(View.VISIBLE);
                // In edit mode, a non-empty compress_uri is loaded in place of path. Outside edit
                // mode, path is always used.
                if (isEdite.equals("true")) {//编辑
                    if (TextUtils.isEmpty(imagessss.get(position).compress_uri)) {
                        callGlideGIF(item2, imagessss.get(position).path);
                        callLongListener(item2, position);
                    } else {
                        callGlideGIF(item2, imagessss.get(position).compress_uri);
                        callLongListener(item2, position);
                    }
                } else {
                    callGlideGIF(item2, imagessss.get(position).path);
                    callLongListener(item2, position);
                }


            } else {
                item.setVisibility(View.VISIBLE);
                if (isEdite.equals("true")) {//编辑
                    if (TextUtils.isEmpty(imagessss.get(position).compress_uri)) {
                        callGlide(item, imagessss.get(position).path, imagessss.get(position).path);
                        callLongListener(item, position);
                    } else {
                        callGlide(item, imagessss.get(position).compress_uri, imagessss.get(position).compress_uri);
                        callLongListener(item, position);
                    }

                } else {
                    callGlide(item, imagessss.get(position).path, imagessss.get(position).path);
                    callLongListener(item, position);
                }
            }

            container.addView(frameLayout);

            // A single tap on either view closes the screen through finish, so no result data is
            // set.
            item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return frameLayout;
        }

        /**
         * The listener returns false, so a long press is not consumed and goes on to any other
         * handling. positiom is not used.
         */
        private void callLongListener(View item, int positiom) {
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

        }
    }


    /**
     * The dialog is created once and reused for later deletes; each call sets its message and
     * callback again.
     */
    private void showDeleteDialog() {
        if (dialog == null) {
            dialog = new QuitCourseDialog(GuideLocalAct.this);
        }
        dialog.putInfo("要删除这张照片吗？").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                // The deleted record copies only path and name; other fields of the removed item
                // are not returned.
                ImageItem imageItem = new ImageItem();
                imageItem.path = imageList.get(ivPosition).path;
                imageItem.name = imageList.get(ivPosition).name;
                mdeltImageItems.add(imageItem);
                // The removal acts on the list the adapter also holds, so the next
                // notifyDataSetChanged sees the shorter list.
                imageList.remove(ivPosition);
                if (imageList.size() > 0) {
                    // After deleting the last page ivPosition moves back onto the new last page.
                    ivPosition = Math.min(ivPosition, imageList.size() - 1);
                    // Example: with 3 images and the third one deleted, ivPosition becomes min(2,
                    // 1) = 1 and the title reads "2/2". loadMore gets the same list back and
                    // triggers the forced rebuild of every page.
                    indicator.notifyDataSetChanged();
                    adapter.loadMore(imageList);
                    tv_title.setText((ivPosition + 1) + "/" + imageList.size());
                } else {
                    // Deleting the last image closes the screen and returns the empty list; the
                    // pager is told first, or a layout pass before the screen goes throws.
                    adapter.notifyDataSetChanged();
                    onBackPressed();
                }

            }
        });
    }


}
